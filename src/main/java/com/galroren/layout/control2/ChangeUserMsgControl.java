/*
 * Changes a profile field of the current user, given as field and value, through the server on a
 * background task. changeUserMsg stores the callback, cancels any unfinished request, and starts a
 * LoginTask that calls ServerApi.changeUserMsg. When the response arrives, code 1 sends result 1
 * with null. Any other code shows a bottom toast with the server message or a keyed fallback, then
 * sends result 2 with that same text. Unlike updateUserMsg, no user id is passed.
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
import com.galroren.layout.util.ToastUtil2;

import java.lang.reflect.Type;

public class ChangeUserMsgControl extends BaseControl2 {

    /**
     * Latest request task, or null before the first call; the next call cancels it if it is still
     * active.
     */
    private LoginTask task;
    /**
     * Read in onResponse when the reply comes, so results go to the callback from the newest
     * changeUserMsg call.
     */
    private ActionCallBack callback;

    public ChangeUserMsgControl(Context mContext) {
        super(mContext);
    }

    /**
     * Calls cancelRequest only when a task exists and is not FINISHED.
     */
    public void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancelRequest();
            }
        }
    }

    /**
     * callBack must be non-null, since the success branch calls it without checking. field and
     * value are final so the anonymous callback can use them.
     */
    public void changeUserMsg(ActionCallBack callBack, final String field, final String value) {
        this.callback = callBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // TypeToken keeps the ResultWrapper<String> type argument available at
                    // runtime.
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    return ServerApi.changeUserMsg(type, field, value);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance()
                            .getStringOrResource(mContext, "galroren_java_control_change_usermsg_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper wrapper = (ResultWrapper) response;
                    callback.onActionResult(1, null);
                } else {
                    // The fallback is assigned to msg before the toast, so the user and the caller
                    // see the same text: code 0 with msg "" toasts and reports fallbackText.
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance()
                                .getStringOrResource(mContext, "galroren_java_control_change_usermsg_fail");
                    }
                    // The toast runs before the null check, so it appears even when no callback is
                    // set.
                    ToastUtil2.showBottomToast(msg, mContext);
                    if (callback != null) {
                        callback.onActionResult(2, msg);
                    }
                }
            }
        });
        // executeOnExecutor only exists from Honeycomb on; THREAD_POOL_EXECUTOR lets the request
        // run in parallel.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute();
        }

    }
}
