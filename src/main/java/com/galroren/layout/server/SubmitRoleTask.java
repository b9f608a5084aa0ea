/*
 * Submits a player's role information to the server with a token in the background and reports the
 * outcome through an ActionCallBack. submitRole stores the callback and cancels any unfinished
 * earlier request. It chooses AccountLoginTask or PhoneLoginTask from YLGame.isV2JHState to run
 * the shared RequestCallBack. It then starts the task on AsyncTask's shared pool where the API
 * allows.
 */
package com.galroren.layout.server;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.layout.base.AccountLoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.BaseRequestTask;
import com.galroren.layout.base.PhoneLoginTask;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.bean.response.RoleInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

public class SubmitRoleTask extends BaseControl2{

    private ActionCallBack callback;
    private BaseRequestTask task;

    public SubmitRoleTask(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        if (null != task && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void submitRole(final String token, final RoleInfo roleInfo, ActionCallBack getCodeCallBack) {
        this.callback = getCodeCallBack;
        // Keeps at most one unfinished submission for each instance.
        cancelTask();
        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The raw ResultWrapper class is used because no typed data is read from the
                    // reply; the whole wrapper is passed on.
                    return ServerApi.submitDeepRole(ResultWrapper.class,token,roleInfo);
                } catch (Exception e) {
                    // Any failure is replaced by a localized submit-failure message from KvStore.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_submit_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int type, String message, Object object) {
                if (type == 1) {
                    ResultWrapper response = (ResultWrapper) object;
                    if (null != callback) {
                        callback.onActionResult(1, response);
                    }
                } else {
                    // On failure the callback gets code 2 with null instead of the message, so
                    // callers have no reason text to show.
                    if (null != callback)
                        callback.onActionResult(2, null);
                }
            }
        };

        if (YLGame.isV2JHState()) {
            task = new AccountLoginTask(mContext, callBack);
        } else {
            task = new PhoneLoginTask(mContext, callBack);
        }
        if (DeviceUtil2.isHoneycombOrLater()) {
            // THREAD_POOL_EXECUTOR is shared with other tasks; devices before API 11 use execute
            // instead.
            task.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

}
