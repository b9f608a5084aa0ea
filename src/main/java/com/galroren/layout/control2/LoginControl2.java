/*
 * Submits an account, password and code to ServerApi.findPassword on a background task, then
 * updates local state when the server accepts. login stores the callback, cancels any unfinished
 * request, and starts a LoginTask. On code 1, onResponse deletes the stored user row for that
 * account, closes the DAO, and writes false to the isNoAutoLogin preference, all before reporting
 * result 1. On any other code it shows a bottom toast with the server message or a keyed fallback
 * and reports result 2. Both results carry null.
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
import com.galroren.layout.database2.UserInfoDao2;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SpHelper;
import com.galroren.layout.util.ToastUtil2;

import java.lang.reflect.Type;

public class LoginControl2 extends BaseControl2 {

    /**
     * Latest request task; null before the first call and cancelled by the next call if it is
     * still active.
     */
    private LoginTask task;
    /**
     * Read at response time, so the callback from the most recent login call receives the result.
     */
    private ActionCallBack callback;

    public LoginControl2(Context mContext) {
        super(mContext);
    }

    /**
     * Only a task that exists and is not FINISHED gets cancelRequest; otherwise the method does
     * nothing.
     */
    public void cancelTask() {
        if (task != null) {
            if (task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancelRequest();
            }
        }
    }

    /**
     * The final parameters are captured by the background callback, so each request sends, and
     * later deletes the stored row for, its own account.
     */
    public void login(final String account, final String password,
            final String code, ActionCallBack callBack) {
        this.callback = callBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The raw ResultWrapper type is passed, so no data type is given for parsing.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ServerApi.findPassword(type, account, password, code);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance()
                            .getStringOrResource(mContext, "galroren_java_control_find_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object response) {
                if (code == 1) {
                    ResultWrapper wrapper = (ResultWrapper) response;
                    // A fresh UserInfoDao2 is opened for this one deletion and closed right after,
                    // so no database handle outlives the response.
                    UserInfoDao2 userInfoDao = new UserInfoDao2(mContext);
                    userInfoDao.deleteUserByAccount(account);
                    userInfoDao.close();
                    // Runs after the row is deleted and before the callback, so the caller sees
                    // the preference already set to false.
                    SpHelper.getInstance(mContext).putBoolean("isNoAutoLogin", false);

                    if (callback != null) {
                        callback.onActionResult(1, null);
                    }
                } else {
                    // For example, code 0 with msg "" toasts the keyed failure text; a non-empty
                    // msg is toasted as given. The callback then receives (2, null).
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance()
                                .getStringOrResource(mContext, "galroren_java_control_find_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                }

            }
        });
        // executeOnExecutor is available only from Honeycomb on; THREAD_POOL_EXECUTOR keeps this
        // request from waiting on the serial executor.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute();
        }

    }
}
