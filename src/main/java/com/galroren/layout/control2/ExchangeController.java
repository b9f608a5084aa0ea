/*
 * Exchanges a token for the current session user on a background LoginTask and reports the outcome
 * through an ActionCallBack. exchangeToken stores the callback and cancels any unfinished earlier
 * exchange. It then builds a RequestCallBack whose doInBackground calls ServerApi and whose
 * onResponse maps the result to code 1 for success or 2 for failure. Only one exchange is tracked
 * per controller, because each call replaces exchangeTask.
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
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;

import java.lang.reflect.Type;

public class ExchangeController extends BaseControl2 {
    /**
     * Last task started by exchangeToken; cancelTask uses it to stop a request that is still in
     * flight.
     */
    private LoginTask exchangeTask;

    /**
     * Read when the response arrives, so it always holds the callback from the most recent
     * exchangeToken call.
     */
    private ActionCallBack callBack;


    public ExchangeController(Context context) {
        super(context);
    }

    /**
     * Cancels only when a task exists and has not reached FINISHED, so calling it with no task or
     * with a finished one does nothing.
     */
    public void cancelTask() {
        if (exchangeTask != null && exchangeTask.getStatus() != AsyncTask.Status.FINISHED) {
            exchangeTask.cancelRequest();
        }
    }

    public void exchangeToken(final String token, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;
        // Cancelling first keeps an earlier request from running alongside the new one.
        cancelTask();
        exchangeTask = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // The user name is read from UserSession when the request runs on the
                    // background thread, not when exchangeToken is called.
                    return ServerApi.exchange(type, token, UserSession.getCurrentUser().getUserName());
                } catch (Exception e) {
                    // Any failure, including network or parse errors, is rethrown as ApiException2
                    // with the localized exchange-failure text, so the original exception detail
                    // is dropped.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_exchange_fail"));
                }
            }

            @Override
            public void onResponse(int reason, String message, Object response) {
                // Reason 1 marks success; the parsed body is not passed on and the callback always
                // receives null data.
                if (reason == 1) {
                    ResultWrapper resultWrapper = (ResultWrapper) response;
                    if (callBack != null) {
                        callBack.onActionResult(1, null);
                    }
                } else {
                    // An empty server message falls back to the localized failure text, so the
                    // toast is never blank.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_exchange_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, message, Toast.LENGTH_SHORT);
                    }
                    if (callBack != null) {
                        callBack.onActionResult(2, null);
                    }
                }
            }
        });
        // When the check passes, the task runs on the shared thread pool rather than the default
        // executor, so it does not queue behind other AsyncTasks.
        if (DeviceUtil2.isHoneycombOrLater()) {
            exchangeTask.executeOnExecutor(LoginTask.THREAD_POOL_EXECUTOR);
        } else {
            exchangeTask.execute();
        }
    }

}
