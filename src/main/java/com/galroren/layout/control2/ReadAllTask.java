/*
 * Sends the read-all request through ServerApi.readAllMessages on a background task and reports
 * whether it succeeded. readAll stores the callback, cancels an unfinished earlier request, then
 * starts a LoginTask. Its onResponse reports code 1 with null on success, or code 2 with an error
 * message otherwise.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

public class ReadAllTask extends BaseControl2 {
    private LoginTask task;
    /**
     * Read by onResponse on delivery, so it is the callback from the latest readAll call.
     */
    private ActionCallBack callback;

    public ReadAllTask(Context mContext) {
        super(mContext);
    }

    /**
     * Only a task that exists and has not finished is asked to cancel.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void readAll(ActionCallBack getKeyCallBack) {
        this.callback = getKeyCallBack;
        cancelTask();
        task = new LoginTask(mContext,new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    // The reply is parsed as a ResultWrapper<String>; TypeToken keeps that generic
                    // type at runtime.
                    Type type = new TypeToken<ResultWrapper<String>>(){}.getType();
                    return ServerApi.readAllMessages(type);

                } catch (Exception e) {
                    // Any exception is replaced by the localized read-all failure text.
                    throw new ApiException2(KvStore.getInstance().getString(mContext, "galroren_java_control_read_all_fail"));
                }
            }


            @Override
            public void onResponse(int state, String errMsg, Object data) {
                if (state == 1) {
                    // The parsed wrapper is not used; success is signalled by the code alone.
                    ResultWrapper<String> result = (ResultWrapper<String>) data;
                    if (callback != null) {
                        callback.onActionResult(1, null);//参数1表示成功
                    }
                } else {
                    // With no server message, the localized read-all failure text is reported
                    // instead.
                    if (TextUtils.isEmpty(errMsg))
                        errMsg = KvStore.getInstance().getString(mContext, "galroren_java_control_read_all_fail");

                    if (callback != null) {
                        callback.onActionResult(2, errMsg);
                    }
                }
            }
        });
        // Runs on the thread pool when the device check allows it, otherwise through execute().
        if (DeviceUtil2.useThreadPoolExecutor())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }
}
