/*
 * Updates one field of a specific user's profile, identified by userId, key and value, through the
 * server on a background task. updateUserMsg keeps the callback, cancels any request still
 * running, and launches a LoginTask that calls ServerApi.updateUserMsg. Its onResponse maps code 1
 * to result 1 with null and any other code to result 2 with the server message or a keyed
 * fallback. Nothing is shown to the user here; the caller decides how to present the outcome.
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

public class ChangeUserInfoControl extends BaseControl2 {

    /**
     * Latest update task; null before the first call. It is cancelled if a new update starts
     * first.
     */
    private LoginTask task;
    /**
     * Stored per call and read at response time, so the most recent caller's callback receives the
     * result.
     */
    private ActionCallBack callback;

    public ChangeUserInfoControl(Context mContext) {
        super(mContext);
    }

    /**
     * Only a task that exists and has not FINISHED gets cancelRequest; otherwise the method has no
     * effect.
     */
    public void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancelRequest();
            }
        }
    }


    /**
     * callBack must be non-null, because the success branch calls it unchecked. userId, key and
     * value are final so the background callback can capture them.
     */
    public void updateUserMsg(ActionCallBack callBack,
                              final String userId, final String key, final String value) {
        this.callback = callBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // TypeToken records ResultWrapper<String> with its type argument for
                    // ServerApi.
                    Type type = new TypeToken<ResultWrapper<String>>() {}.getType();
                    return ServerApi.updateUserMsg(type, userId, key, value);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance()
                            .getStringOrResource(mContext, "galroren_java_control_change_usermsg_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper wrapper = (ResultWrapper) response;
                    // Success passes null rather than the wrapper's data, so the caller learns
                    // only that the update succeeded.
                    callback.onActionResult(1, null);
                } else {
                    // For example, code 0 with msg "" sends (2, fallbackText), while code 0 with
                    // msg "Name taken" sends (2, "Name taken").
                    if (TextUtils.isEmpty(msg)) {
                        msg = KvStore.getInstance()
                                .getStringOrResource(mContext, "galroren_java_control_change_usermsg_fail");
                    }
                    if (callback != null) {
                        callback.onActionResult(2, msg);
                    }
                }
            }
        });
        // executeOnExecutor is available only from Honeycomb on; the thread pool keeps this
        // request from waiting on the serial executor.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute();
        }

    }
}
