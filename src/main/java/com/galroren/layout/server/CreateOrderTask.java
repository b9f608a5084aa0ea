/*
 * Creates a payment order on the server in the background and reports the DeepCreateResponse
 * through an ActionCallBack. createOrder stores the callback and cancels any unfinished earlier
 * request. It then wraps one RequestCallBack in an AccountLoginTask or a PhoneLoginTask, chosen by
 * YLGame.isV2JHState, and starts it. Both run the same ServerApi.createDeepOrder call and map the
 * result to code 1 with the response or code 2 with the message.
 */
package com.galroren.layout.server;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.layout.base.AccountLoginTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.BaseRequestTask;
import com.galroren.layout.base.PhoneLoginTask;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.response.DeepCreateResponse;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

public class CreateOrderTask extends BaseControl2 {

    /**
     * Declared as BaseRequestTask so either subclass chosen in createOrder can be held and
     * cancelled the same way.
     */
    private BaseRequestTask task;

    /**
     * onResponse reads this field when the result arrives, so results go to the callback from the
     * latest createOrder call.
     */
    private ActionCallBack callback;

    public CreateOrderTask(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        if (null != task && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void createOrder(final PayOrderInfo payOrderInfo, ActionCallBack getCodeCallBack) {
        this.callback = getCodeCallBack;
        cancelTask();

        RequestCallBack callBack = new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The amount becomes text by concatenation with an empty string; the other
                    // order fields are sent as they are.
                    return (DeepCreateResponse) ServerApi.createDeepOrder(DeepCreateResponse.class,payOrderInfo.getOrder(),payOrderInfo.getUserName(),payOrderInfo.getAmount()+"",payOrderInfo.getExtra(),payOrderInfo.getServerNum(),payOrderInfo.getServerName(),payOrderInfo.getPlayerName(),payOrderInfo.getPlayerId(),payOrderInfo.getCurrency(),payOrderInfo.getProductId(),payOrderInfo.getProductName());
                } catch (Exception e) {
                    // Any failure is replaced by a localized pay-failure message from KvStore.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_pay_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int type, String message, Object object) {
                // Code 1 hands on the whole DeepCreateResponse, not only part of it.
                if (type == 1) {
                    DeepCreateResponse response = (DeepCreateResponse) object;
                    if (null != callback) {
                        callback.onActionResult(1, response);
                    }
                } else {
                    if (null != callback)
                        callback.onActionResult(2, message);
                }
            }
        };

        // The flag decides only which task subclass runs; the request and result handling are the
        // same for both.
        if (YLGame.isV2JHState()) {
            task = new AccountLoginTask(mContext, callBack);
        } else {
            task = new PhoneLoginTask(mContext, callBack);
        }
        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


}
