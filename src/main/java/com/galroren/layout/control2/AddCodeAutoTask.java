/*
 * Sends a request for the given account name in the background and passes the audit days from the
 * response to the caller's callback. getAddCodeAuto stores the callback in a field and cancels any
 * unfinished earlier task. It then builds a LoginTask whose doInBackground calls
 * ServerApi.requestCancellation and whose onResponse reports result 1 with the audit days, or
 * shows a toast and reports result 2 with null. Because onResponse reads the field rather than the
 * argument, a response is delivered to whichever callback the latest call stored.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.AddCodeAuto;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.util.concurrent.Executors;

/**
 * 提交请求，回调审核天数
 */
public class AddCodeAutoTask extends BaseControl2 {

    /**
     * The request most recently started by getAddCodeAuto, kept so cancelTask can stop it before a
     * replacement starts; null until the first call.
     */
    private LoginTask task;
    private ActionCallBack callBack;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public AddCodeAutoTask(Context context) {
        super(context);
    }

    /**
     * 提交请求，成功时回调审核天数
     * */
    public void getAddCodeAuto(final ActionCallBack actionCallBack, final String accountName) {
        callBack = actionCallBack;

        // Cancelling before task is replaced keeps one request per instance. An older task left
        // running would also deliver its response to the callback just stored, since onResponse
        // reads the field.
        cancelTask();

        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    return ServerApi.requestCancellation(
                            new TypeToken<ResultWrapper<AddCodeAuto>>() {
                            }.getType(),accountName);
                } catch (Exception e) {
                    // Any exception from the request or from parsing into
                    // ResultWrapper<AddCodeAuto> is rethrown as ApiException2 carrying the
                    // localized load-fail text, so the underlying cause is not passed on.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail"));
                }
            }

            @Override
            public void onResponse(int state, String errorString, Object result) {
                // State 1 is the only branch that casts result, and the cast type must match the
                // TypeToken given to requestCancellation; every other state is handled as a
                // failure.
                if (state == 1) {
                    ResultWrapper<AddCodeAuto> bean = (ResultWrapper<AddCodeAuto>) result;
                    callBack.onActionResult(1, bean.getData().getAuditDays());
                } else {
                    // 失败
                    if (TextUtils.isEmpty(errorString)) {
                        // An empty or null error text is replaced by the localized load-fail
                        // string before the toast, so the toast never shows blank text.
                        errorString = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_tip_load_fail");
                        ToastUtil2.showBottomToastWithDuration(mContext, errorString, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, errorString, Toast.LENGTH_SHORT);
                    }
                    if (callBack != null) {
                        callBack.onActionResult(2, null);
                    }
                }
            }
        });

        // When isHoneycombOrLater reports true, the task runs on a cached thread pool created for
        // this call; otherwise it uses plain execute().
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }
    }
}
