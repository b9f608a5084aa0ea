/*
 * Binds an account with a password and code through the server on a background task, then reports
 * the outcome. bindAccount remembers the callback and account, cancels any unfinished earlier
 * request, and starts a LoginTask that calls ServerApi.bindAccount. On success the caller receives
 * result 1 with the account. On failure a bottom toast shows the server message or a fallback
 * text, and the caller receives result 2 with null, so the message never reaches the caller.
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

public class BindAccountControl extends BaseControl2 {

    /**
     * Current request task; null before the first bind. A new bind cancels it if it has not
     * finished.
     */
    private LoginTask task;
    /**
     * Shared with onResponse, which reads it when the reply arrives, so the callback from the
     * latest call is used.
     */
    private ActionCallBack callback;
    /**
     * Reported back to the caller on success. Because it is a field, onResponse sends the value
     * stored by the most recent bindAccount call.
     */
    private String account;

    public BindAccountControl(Context mContext) {
        super(mContext);
    }

    /**
     * Only a task that exists and is not FINISHED gets cancelRequest; a finished or absent task is
     * left alone.
     */
    public void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancelRequest();
            }
        }
    }

    public void bindAccount(final String account, final String password,
            final String code, ActionCallBack callBack) {
        this.callback = callBack;
        this.account = account;
        // Cancels before creating the new task, because the assignment below overwrites the only
        // reference to the old one.
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The raw ResultWrapper type is used here, so no data type is specified for
                    // parsing.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ServerApi.bindAccount(type, account, password, code);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance()
                            .getStringOrResource(mContext, "galroren_java_control_bind_success"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper wrapper = (ResultWrapper) response;
                    if (callback != null) {
                        // The account comes from the field rather than the final parameter, so a
                        // later call that changes the field changes what is reported.
                        callback.onActionResult(1, BindAccountControl.this.account);
                    }
                } else {
                    // For example, code 0 with msg "" toasts the keyed fallback text; code 0 with
                    // msg "Invalid code" toasts that message. Either way the callback then gets
                    // (2, null).
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance()
                                .getStringOrResource(mContext, "galroren_java_control_bind_success"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }

            }
        });
        // executeOnExecutor is Honeycomb-only; the thread pool stops this request from queuing
        // behind other tasks on the serial executor.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute();
        }

    }
}
