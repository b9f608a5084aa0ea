/*
 * Sends a device activation report to the server on a background task and only logs the outcome.
 * reportActiveInfo cancels any unfinished earlier request, then builds a LoginTask whose callback
 * calls ServerApi.fetchActiveInfo in the background and logs the result code and message when the
 * response arrives. No caller is notified of the result.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

/**
 * Class: 设备激活信息上报
 */
public class ActiveInfoReporter extends BaseControl2 {
    /**
     * The latest request only. Each report replaces it, so cancelTask can only reach the most
     * recent one.
     */
    private LoginTask task;

    public ActiveInfoReporter(Context context) {
        super(context);
    }

    /**
     * 取消请求
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    /**
     * 上报设备激活信息
     */
    public void reportActiveInfo() {
        // Cancelling first keeps at most one report pending per instance. A task that has already
        // finished is left untouched.
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {


            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Object json = ServerApi.fetchActiveInfo(
                            new TypeToken<ResultWrapper>() {
                            }.getType()
                    );
                    return json;
                } catch (Exception e) {
                    // Any exception from the call, parsing included, becomes an ApiException2
                    // carrying the message KvStore holds under this key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_java_control_read_all_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String errorMsg, Object result) {
                Log.d("activeInfo", "设备激活信息上报 msg=" + errorMsg+" code = "+resultCode);
                // Only a code of 1 counts as success. Every other code is logged above and
                // otherwise ignored.
                if(resultCode == 1)
                {
                    Log.d("activeInfo", "设备激活信息上报成功" );
                }
            }
        });
        // On newer platforms the task runs on the shared thread pool instead of the serial queue
        // that execute() uses.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }
}
