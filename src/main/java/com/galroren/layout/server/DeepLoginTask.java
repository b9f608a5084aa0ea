/*
 * Sends a token, user id and app id to the server in the background and passes the returned
 * DeepLoginResponse to an ActionCallBack. requestDeepLogin stores the callback and cancels any
 * unfinished earlier request. It picks AccountLoginTask or PhoneLoginTask from YLGame.isV2JHState
 * to run the shared RequestCallBack, then starts it. The response maps to code 1 with the response
 * object or code 2 with the message.
 */
package com.galroren.layout.server;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.layout.base.AccountLoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.BaseRequestTask;
import com.galroren.layout.base.PhoneLoginTask;
import com.galroren.layout.bean.response.DeepLoginResponse;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.Executors;

public class DeepLoginTask extends BaseControl2 {

    private BaseRequestTask task;

    /**
     * onResponse reads this field when the response arrives, so the callback from the latest
     * requestDeepLogin call receives it.
     */
    private ActionCallBack callback;

    public DeepLoginTask(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        if (null != task && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void requestDeepLogin(final String token, final String userId, final String appId, ActionCallBack getCodeCallBack) {
        this.callback = getCodeCallBack;
        // Keeps at most one unfinished login request for each instance.
        cancelTask();

        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    return (DeepLoginResponse) ServerApi.loginDeep(DeepLoginResponse.class,token,userId,appId);
                } catch (Exception e) {
                    // Any failure is replaced by a localized login-failure message from KvStore,
                    // so the callback never sees the original exception.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_deep_login_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int type, String message, Object object) {
                if (type == 1) {
                    DeepLoginResponse response = (DeepLoginResponse) object;
                    if (null != callback) {
                        callback.onActionResult(1, response);
                    }
                } else {
                    if (null != callback)
                        callback.onActionResult(2, message);
                }
            }
        };

        // Only the subclass changes with this flag; both run the same callBack.
        if (YLGame.isV2JHState()) {
            task = new AccountLoginTask(mContext, callBack);
        } else {
            task = new PhoneLoginTask(mContext, callBack);
        }
        if (DeviceUtil2.isHoneycombOrLater()) {
            // Creates a new cached thread pool for every request on API 11 and later; older
            // devices use execute.
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }
    }

}
