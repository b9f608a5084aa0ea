/*
 * Reports a completed Google Play purchase to the game server on a background task and passes the
 * server's answer to an ActionCallBack. requestBilling cancels any unfinished earlier request and
 * builds a LoginTask whose doInBackground calls ServerApi.notifyGooglePurchase. It then starts
 * that task. onResponse maps the outcome to code 1 with the parsed data or code 2 with the
 * message.
 */
package com.galroren.layout.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.callback.GoogleBillingCallBackInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;

import java.lang.reflect.Type;

public class GoogleBillingTask extends BaseControl2 {
    private LoginTask task;

    public GoogleBillingTask(Context mContext) {
        super(mContext);
    }

    public void requestBilling(final ActionCallBack callback,final String purchaseData,final String dataSignature,final
    String packageName,final String productId,final String purchaseToken,final String orderId, final String googleOrderId) {
        // Keeps at most one unfinished request for each instance.
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type at runtime,
                    // which erasure takes from a class literal, so the reply parses into a
                    // ResultWrapper of GoogleBillingCallBackInfo.
                    Type type = new TypeToken<ResultWrapper<GoogleBillingCallBackInfo>>() {
                    }.getType();
                    return ServerApi.notifyGooglePurchase(type, purchaseData, dataSignature,
                            packageName, productId, purchaseToken, orderId,googleOrderId);
                } catch (Exception e) {
                    // Any failure, network or parsing, becomes this one ApiException2, so callers
                    // see the same message whatever the cause.
                    throw new ApiException2("Google billing err");
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int type, String message, Object object) {
                // Type 1 means success; the object is then the ResultWrapper from doInBackground,
                // and only its data is passed on.
                if (type == 1) {
                    ResultWrapper<GoogleBillingCallBackInfo> callBackInfoResponse = (ResultWrapper<GoogleBillingCallBackInfo>) object;
                    callback.onActionResult(1, callBackInfoResponse.getData());
                } else {
                    if (callback != null)
                        callback.onActionResult(2, message);
                }
            }
        });
        // executeOnExecutor needs API 11; the shared pool lets this run beside other tasks instead
        // of queuing on the default serial executor.
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }
}
