/*
 * Fetches the server time in the background and hands the parsed ServerTimeInfo to the callback
 * passed into getServerTime. Unlike its sibling tasks, it keeps no callback field: the anonymous
 * RequestCallBack captures the argument, so each response goes to the callback of the call that
 * started it. Failures are reported as result 2 with a message instead of being shown as a toast.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.ServerTimeInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.Executors;

/**
 * 获取 服务器时间
 */
public class ServerTimeTask extends BaseControl2 {

    /**
     * The most recent request, replaced on every getServerTime call after cancelTask has been
     * given the chance to stop it.
     */
    private LoginTask  task;

    public ServerTimeTask(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    /**
     * 获取服务器时间
     */
    public void getServerTime(final ActionCallBack callBack) {

        //同一时间只发送同一个请求
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    return ServerApi.fetchServerTime(
                            new TypeToken<ResultWrapper<ServerTimeInfo>>() {
                            }.getType());
                } catch (Exception e) {
                    // Any exception from the request or the parsing into
                    // ResultWrapper<ServerTimeInfo> becomes ApiException2 with the localized
                    // server-time-fail text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getServerTime_fail"));
                }
            }

            @Override
            public void onResponse(int state, String errorString, Object result) {
                if (state == 1) {
                    ResultWrapper<ServerTimeInfo> bean = (ResultWrapper<ServerTimeInfo>) result;
                    // The whole ServerTimeInfo data object is passed on with result 1.
                    callBack.onActionResult(1, bean.getData());
                } else {
                    // 失败
                    if (TextUtils.isEmpty(errorString)) {
                        // An empty error text falls back to the server-time-fail string, so result
                        // 2 always carries non-empty text.
                        errorString = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getServerTime_fail");
                    }
                    if (callBack != null) {
                        callBack.onActionResult(2, errorString);
                    }
                }
            }
        });

        if (DeviceUtil2.isHoneycombOrLater()) {
            // When isHoneycombOrLater holds, a new cached thread pool is created for this call;
            // otherwise execute() is used.
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }

    }

}
