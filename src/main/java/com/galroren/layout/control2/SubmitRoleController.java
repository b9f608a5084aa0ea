/*
 * Sends a role's details for an openId to the server on a LoginTask and reports only success or
 * failure. submitRole cancels any unfinished submission and calls ServerApi.submitRole in the
 * background. It then passes code 1 with the ResultWrapper, or code 2 with null, to the callback.
 * Unlike the other controllers it shows no toast.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.bean.response.RoleInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;

public class SubmitRoleController extends BaseControl2 {
    private LoginTask submitTask;
    /**
     * Callback from the latest submitRole call, read when the response arrives.
     */
    private ActionCallBack callBack;

    public SubmitRoleController(Context context) {
        super(context);
    }

    /**
     * Cancels only a task that exists and has not finished.
     */
    public void cancelTask() {
        if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
            submitTask.cancelRequest();
        }
    }

    public void submitRole(final String openId, final RoleInfo roleInfo, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;
        cancelTask();
        submitTask = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // openId and roleInfo are final parameters captured by the callback, so the
                    // background thread sends this call's values.
                    return ServerApi.submitRole(type, openId, roleInfo);
                } catch (Exception e) {
                    // Any failure becomes ApiException2 carrying the localized submit-failure
                    // text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_submit_fail"));
                }
            }

            @Override
            public void onResponse(int reason, String message, Object response) {
                // Reason 1 passes the whole wrapper to the caller; any other reason gives code 2
                // with null and no message for the user.
                if (reason == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) response;
                    if (callBack != null) {
                        callBack.onActionResult(1, resultWrapper);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onActionResult(2, null);
                    }
                }
            }
        });
        // Runs on the shared thread pool when the check passes, otherwise on the default executor.
        if (DeviceUtil2.isHoneycombOrLater()) {
            submitTask.executeOnExecutor(LoginTask.THREAD_POOL_EXECUTOR);
        } else {
            submitTask.execute();
        }
    }
}
