/*
 * Asks the server for a code tied to an email address through RequestApi.getCode and reports the
 * outcome both as a toast and to an ActionCallBack. getCode stores the email and the callback in
 * fields, cancels any unfinished earlier task, then starts a BaseAsyncTask. Success shows a stored
 * success text and reports code 1. Failure shows the server message or a stored fallback and
 * reports code 2. In both cases the callback receives null as data, so the returned string is not
 * passed on.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;

public class GetCodeControl extends BaseControl {
    private ActionCallBack mActionCallBack;
    private BaseAsyncTask mBaseAsyncTask;
    /**
     * Read by the background step through GetCodeControl.this, so it holds whatever the most
     * recent getCode call stored, not necessarily the value that call's task started with.
     */
    private String email;


    public GetCodeControl(Context mContext) {
        super(mContext);

    }

    /**
     * Fields are set before cancelTask runs, so even a task that is still running reads the new
     * email and callback from this point on.
     */
    public void getCode(final String email, final ActionCallBack getCodeCallBack) {
        this.email = email;
        mActionCallBack = getCodeCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<String>>() {

                    }.getType();
                    // Reads the field, not the email parameter. The two agree unless getCode is
                    // called again before this line runs.
                    ResultWrapper<String> baseResponse = RequestApi.getCode(type, GetCodeControl.this.email);
                    return baseResponse;
                } catch (Exception e) {
                    // Uses the same key as the failure toast in onResponse, so a thrown failure
                    // and a failed response with no message show identical text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getcode_fail"));
                }

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                // Code 1 triggers a short success toast before the callback is told. The toast and
                // the callback both run in onResponse.
                if (code == 1) {
                    ResultWrapper content = (ResultWrapper) data;
                    ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getcode_success"), Toast.LENGTH_SHORT);
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(1, null);

                } else {
                    // A null or "" server message falls back to the stored failure text. Otherwise
                    // the server's own message is shown.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getcode_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(2, null);
                }

            }
        });
        // When hasHoneycomb() is true the thread-pool executor is used. Otherwise execute() is
        // called.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        // Only a task that exists and has not FINISHED is cancelled.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

}
