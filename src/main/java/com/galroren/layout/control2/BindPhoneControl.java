/*
 * Binds a phone number with an area code and a verification code to an account through the server,
 * using a background task. bindPhone stores the callback, cancels any request still running, and
 * starts a LoginTask that passes all five strings to ServerApi.bindPhone. When the response code
 * is 1, the caller gets result 1 with the account. For any other code, a bottom toast shows the
 * server message or a keyed fallback, and the caller gets result 2 with null.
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

public class BindPhoneControl extends BaseControl2 {

    /**
     * Latest request task; null before the first bind, replaced on each call after the old one is
     * cancelled.
     */
    private LoginTask task;
    /**
     * Read by onResponse when the reply arrives, so results follow the callback of the most recent
     * bindPhone call.
     */
    private ActionCallBack callback;
    private String phone;

    public BindPhoneControl(Context mContext) {
        super(mContext);
    }

    /**
     * Calls cancelRequest only when a task exists and its status is not FINISHED; otherwise it
     * does nothing.
     */
    public void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancelRequest();
            }
        }
    }

    /**
     * All string arguments are final so the anonymous RequestCallBack can capture them. Each call
     * sends its own values, even if another call comes later.
     */
    public void bindPhone(final String account, final String password,
            final String phone, final String areaCode, final String code, ActionCallBack callBack) {
        this.callback = callBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The raw ResultWrapper type is passed, so the response is parsed without a
                    // typed data field.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ServerApi.bindPhone(type, account, password, phone, areaCode, code);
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
                        // Reports the account argument captured from this call, not the phone
                        // number and not anything the server returned.
                        callback.onActionResult(1, account);
                    }
                } else {
                    // For example, code 0 with an empty msg toasts the bind-phone fallback text,
                    // while a non-empty msg is toasted as is; the callback then gets (2, null).
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance()
                                .getStringOrResource(mContext, "galroren_java_control_bind_phone_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }

            }
        });
        // executeOnExecutor only exists from Honeycomb onward; THREAD_POOL_EXECUTOR lets this
        // request run in parallel with other tasks.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute();
        }

    }
}
