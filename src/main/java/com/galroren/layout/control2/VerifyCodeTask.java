/*
 * Submits a real name and ID number for identity verification in the background and reports the
 * outcome to the caller's callback. verify stores the callback in a field, cancels any unfinished
 * earlier task, and starts a LoginTask that calls ServerApi.submitIdentityVerification. State 1
 * reports result 1 with no payload. Any other state reports result 2 with the error text, falling
 * back to the localized verify-fail string when that text is empty.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

/**
 * 提交验证
 */
public class VerifyCodeTask extends BaseControl2 {
    /**
     * The request in flight, stopped through cancelTask before a new verify call replaces it.
     */
    private LoginTask task;
    private ActionCallBack callBack;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public VerifyCodeTask(Context mContext) {
        super(mContext);
    }


    /**
     * 提交验证
     */
    public void verify(ActionCallBack callBack,final String realName,final String idNumber) {
        // Read by onResponse rather than captured, so a response from an earlier task still
        // running would reach this newest callback.
        this.callBack=callBack;
        //同一时间只发送同一个请求
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    return ServerApi.submitIdentityVerification(
                            new TypeToken<ResultWrapper<String>>() {
                            }.getType(),realName,idNumber);
                } catch (Exception e) {
                    // Request or parsing failures become ApiException2 with the localized
                    // verify-fail text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_verify_fail"));
                }
            }

            @Override
            public void onResponse(int state, String errorString, Object result) {
                if (state == 1) {
                    ResultWrapper<String> bean = (ResultWrapper<String>) result;
                    // The cast wrapper is not read; result 1 only tells the callback that the
                    // request returned state 1, and its payload is null.
                    VerifyCodeTask.this.callBack.onActionResult(1, null);
                } else {
                    // 失败
                    if (TextUtils.isEmpty(errorString)) {
                        // The fallback ensures result 2 carries text even when the request gives
                        // no error message.
                        errorString = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_verify_fail");
                    }
                    if (VerifyCodeTask.this.callBack != null) {
                        VerifyCodeTask.this.callBack.onActionResult(2, errorString);
                    }
                }
            }
        });

        if (DeviceUtil2.isHoneycombOrLater()) {
            // Uses the shared AsyncTask.THREAD_POOL_EXECUTOR when isHoneycombOrLater holds;
            // otherwise execute() is used.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }

}
