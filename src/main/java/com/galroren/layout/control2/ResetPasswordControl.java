/*
 * Changes the current password from an old value to a new one through the server on a background
 * task. resetPassword stores the callback, cancels any request still running, and starts a
 * LoginTask whose doInBackground calls ServerApi.resetPassword. Its onResponse sends result 1 with
 * null for code 1, and result 2 with the server message or a keyed fallback for any other code. No
 * toast is shown here, so the caller handles presenting the outcome.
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

import java.lang.reflect.Type;

public class ResetPasswordControl extends BaseControl2 {

    /**
     * Latest reset task, or null before the first call; the next reset cancels it if it has not
     * finished.
     */
    private LoginTask task;
    /**
     * Read in onResponse when the reply arrives, so the callback of the most recent resetPassword
     * call is used.
     */
    private ActionCallBack callback;

    public ResetPasswordControl(Context mContext) {
        super(mContext);
    }

    /**
     * Calls cancelRequest only when a task exists and its status is not FINISHED.
     */
    public void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancelRequest();
            }
        }
    }

    /**
     * callBack must be non-null, because the success branch calls it without a check. Both
     * passwords are final so the background callback can capture them.
     */
    public void resetPassword(ActionCallBack callBack, final String oldPassword,
            final String newPassword) {
        this.callback = callBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // TypeToken preserves the ResultWrapper<String> type argument for ServerApi.
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    return ServerApi.resetPassword(type, oldPassword, newPassword);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance()
                            .getStringOrResource(mContext, "galroren_java_control_reset_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper wrapper = (ResultWrapper) response;
                    callback.onActionResult(1, null);
                } else {
                    // For example, code 0 with msg "" reports (2, fallbackText), while code 0 with
                    // msg "Wrong password" reports (2, "Wrong password").
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_reset_fail");
                    }
                    if (callback != null) {
                        callback.onActionResult(2, msg);
                    }
                }
            }
        });
        // executeOnExecutor only exists from Honeycomb on; the thread pool lets the reset run
        // alongside other tasks instead of queuing.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute();
        }

    }
}
