/*
 * Asks the server to pre-create an order from a PayOrderInfo and a pay way by running
 * ServerApi.preCreateOrder on a LoginTask. On success, the PreOrderInfo in the response has five
 * text fields URL-decoded and goes to the caller with code 1. Any other outcome sends code 2 with
 * the error message. The callback lives in a field, so responses go to the one set by the most
 * recent call. Starting a request first cancels any unfinished earlier task.
 */
package com.galroren.layout.pay;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.concurrent.Executors;

public class PreOrderControl extends BaseControl2 {
    private LoginTask requestTask;
    private ActionCallBack callBack;

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != LoginTask.Status.FINISHED) {
            requestTask.cancelRequest();
        }
    }

    public void requestPreOrder(final PayOrderInfo payOrderInfo, final String payWay, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;
        cancelTask();
        requestTask = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<PreOrderInfo>>() {
                    }.getType();
                    return ServerApi.preCreateOrder(type, payOrderInfo.getOrder(), payOrderInfo.getAmount(), payOrderInfo.getProductName(),
                            payOrderInfo.getServerNum(), payOrderInfo.getServerName(), payOrderInfo.getPlayerId(), payOrderInfo.getPlayerName(), payOrderInfo.getExtra(), payOrderInfo.getCurrency(), payOrderInfo.getProductId(), payWay);
                } catch (Exception e) {
                    // Any failure becomes ApiException2 carrying the localized pre-order-fail
                    // text, which the task can surface as the error message.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_pre_order_fail"));
                }
            }

            @Override
            public void onResponse(int responseCode, String errorMsg, Object result) {
                if (responseCode == 1) {
                    ResultWrapper<?> resultWrapper = (ResultWrapper<?>) result;
                    if (callBack != null) {
                        // The data is cast to PreOrderInfo, matching the TypeToken above. Only
                        // product name, server number, server name, player id and player name are
                        // decoded; other fields stay as received.
                        PreOrderInfo preOrderInfo = (PreOrderInfo) resultWrapper.getData();
                        // URLDecoder.decode(String) uses the platform default charset and turns
                        // '+' into a space, so "Gem+Pack%21" becomes "Gem Pack!".
                        preOrderInfo.setProductName(URLDecoder.decode(preOrderInfo.getProductName()));
                        preOrderInfo.setServerNum(URLDecoder.decode(preOrderInfo.getServerNum()));
                        preOrderInfo.setServerName(URLDecoder.decode(preOrderInfo.getServerName()));
                        preOrderInfo.setPlayerId(URLDecoder.decode(preOrderInfo.getPlayerId()));
                        preOrderInfo.setPlayerName(URLDecoder.decode(preOrderInfo.getPlayerName()));
                        callBack.onActionResult(1, preOrderInfo);
                    }
                } else {
                    if (PreOrderControl.this.callBack != null) {
                        PreOrderControl.this.callBack.onActionResult(2, errorMsg);
                    }
                }
            }
        });
        if (DeviceUtil2.isHoneycombOrLater()) {
            // On Honeycomb and later each request runs on a new cached thread pool from Executors
            // rather than a shared executor.
            requestTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }
    }

    public PreOrderControl(Context mContext) {
        super(mContext);
    }
}
