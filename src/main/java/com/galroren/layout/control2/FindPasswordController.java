/*
 * Resets a password using the user name, new password, adversion value and verification code,
 * running the request on a LoginTask. findPassword cancels any unfinished earlier reset and sends
 * the request in doInBackground. In onResponse it either removes the locally stored record for
 * that account, clears the isNoAutoLogin flag and reports code 1, or shows a toast and reports
 * code 2. Each call overwrites the callback and task fields.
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

public class FindPasswordController extends BaseControl2 {
    /**
     * Callback from the latest findPassword call, read when the response arrives.
     */
    private ActionCallBack callBack;
    private LoginTask findTask;

    public FindPasswordController(Context context) {
        super(context);
    }

    /**
     * Does nothing when no task was started or the last one already finished.
     */
    public void cancelTask() {
        if (findTask != null && findTask.getStatus() != AsyncTask.Status.FINISHED) {
            findTask.cancelRequest();
        }
    }

    public void findPassword(final String userName, final String password, final String adversion, final String code, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;
        cancelTask();
        findTask = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // All four arguments are final parameters captured by the anonymous callback,
                    // so the background thread sends the values from this call.
                    return ServerApi.findPassword(type, userName, password, adversion, code);
                } catch (Exception e) {
                    // Every failure becomes ApiException2 carrying the localized reset-failure
                    // text; the cause is not kept.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_find_fail"));
                }
            }

            @Override
            public void onResponse(int reason, String message, Object response) {
                if (reason == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) response;
                    // After a successful reset, the saved entry for this account is deleted so the
                    // old stored password is no longer available locally; the DAO is closed
                    // straight after.
                    UserInfoDao2 userInfoDAO = new UserInfoDao2(mContext);
                    userInfoDAO.deleteUserByAccount(userName);
                    userInfoDAO.close();
                    // Setting isNoAutoLogin to false reverses the true value that LoginController
                    // writes after a successful login.
                    SpHelper.getInstance(mContext).putBoolean("isNoAutoLogin", false);
                    if (callBack != null) {
                        callBack.onActionResult(1, null);
                    }
                } else {
                    // Shows the server's message when there is one, otherwise the localized
                    // fallback text.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_find_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, message, Toast.LENGTH_SHORT);
                    }
                    if (callBack != null) {
                        callBack.onActionResult(2, null);
                    }
                }
            }
        });
        // Uses the thread pool when the check passes and the default executor otherwise, the same
        // choice the other controllers make.
        if (DeviceUtil2.isHoneycombOrLater()) {
            findTask.executeOnExecutor(LoginTask.THREAD_POOL_EXECUTOR);
        } else {
            findTask.execute();
        }
    }

}
