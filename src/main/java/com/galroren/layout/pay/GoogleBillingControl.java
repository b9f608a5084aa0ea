/*
 * Sends a finished Google Billing purchase (token, order id and purchase token) to the server
 * through ServerApi.saveGooglePayResult on a LoginTask. It reports 1 with "SUCCESS", or 2 with the
 * error message, to the given ActionCallBack. Starting a request first cancels any unfinished
 * earlier task.
 */
package com.galroren.layout.pay;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;

import java.lang.reflect.Type;

public class GoogleBillingControl extends BaseControl2 {
    private LoginTask requestTask;

    public void cancelTask() {
        // Only a task that exists and has not finished is cancelled; a finished one has already
        // delivered its result.
        if (requestTask != null && requestTask.getStatus() != LoginTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    public void requestGoogleBillingOrder(final String token, final String orderId, final String purchaseToken, final ActionCallBack actionCallBack) {
        cancelTask();
        requestTask = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<String>>() {
                    }.getType();
                    return ServerApi.saveGooglePayResult(type, token, orderId, purchaseToken);
                } catch (Exception e) {
                    // Any failure is rethrown as ApiException2, the only checked exception this
                    // doInBackground declares, with a fixed message.
                    throw new ApiException2("Google billing err");
                }
            }

            @Override
            public void onResponse(int responseCode, String errorMsg, Object result) {
                // Only code 1 counts as success, and the returned wrapper is not examined further.
                if (responseCode == 1) {
                    ResultWrapper<?> resultWrapper = (ResultWrapper<?>) result;
                    actionCallBack.onActionResult(1, "SUCCESS");
                } else {
                    if (actionCallBack != null) {
                        actionCallBack.onActionResult(2, errorMsg);
                    }
                }
            }
        });
        // On Honeycomb and later the task starts on THREAD_POOL_EXECUTOR rather than through plain
        // execute.
        if (DeviceUtil2.isHoneycombOrLater()) {
            requestTask.executeOnExecutor(LoginTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }
    }

    public GoogleBillingControl(Context mContext) {
        super(mContext);
    }
}
