/*
 * Requests a verification code for an email address on a background task and reports whether the
 * send succeeded. sendCode stores the email and callback in fields, cancels any unfinished earlier
 * request, and starts a LoginTask. Its doInBackground reads the email field and calls
 * ServerApi.sendEmailCode. Both outcomes show a bottom toast: on success a keyed success text
 * followed by result 1, and on failure the server message or a keyed fallback followed by result
 * 2. Both results carry null data.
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
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.lang.reflect.Type;

public class GetCodeControl2 extends BaseControl2 {

    /**
     * Latest send task; null before the first call and cancelled by the next call if it has not
     * finished.
     */
    private LoginTask task;
    /**
     * Read when the response arrives, so the callback from the most recent sendCode call is
     * notified.
     */
    private ActionCallBack callback;
    /**
     * Address the background call reads. It is set before the task starts, so a call that replaces
     * it also replaces what a not-yet-run task would send.
     */
    private String email;

    public GetCodeControl2(Context mContext) {
        super(mContext);
    }

    /**
     * Calls cancelRequest only for a task that exists and whose status is not FINISHED.
     */
    public void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancelRequest();
            }
        }
    }

    public void sendCode(String email, ActionCallBack callBack) {
        this.email = email;
        this.callback = callBack;
        // Cancels only after the email and callback fields have already been overwritten for the
        // new request.
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    // Reads the email field at run time, not the email parameter.
                    return ServerApi.sendEmailCode(type, GetCodeControl2.this.email);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance()
                            .getStringOrResource(mContext, "galroren_java_control_getcode_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper wrapper = (ResultWrapper) response;
                    // The success toast uses a keyed text and ignores any message from the server.
                    ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance()
                            .getStringOrResource(mContext, "galroren_java_control_getcode_success"), Toast.LENGTH_SHORT);
                    if (callback != null) {
                        callback.onActionResult(1, null);
                    }
                } else {
                    // For example, code 0 with msg "" toasts the keyed failure text; with msg "Too
                    // many requests" that message is toasted. The callback then gets (2, null).
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance()
                                .getStringOrResource(mContext, "galroren_java_control_getcode_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }
            }
        });
        // Uses executeOnExecutor from Honeycomb on, where it exists, so the send does not queue
        // behind other tasks.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute();
        }

    }
}
