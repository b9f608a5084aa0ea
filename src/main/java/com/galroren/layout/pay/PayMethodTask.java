/*
 * Fetches the payment methods available for an order from the server in a background LoginTask and
 * reports them through an ActionCallBack. requestPayMethods stores the callback and cancels any
 * unfinished earlier request. It then sends the order's amount, user name and currency through
 * ServerApi.fetchPayMethods. On response it passes code 1 with the list or code 2 with the
 * message.
 */
package com.galroren.layout.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.PayMethodList;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Executors;

public class PayMethodTask extends BaseControl2 {

    private LoginTask task;

    /**
     * onResponse reads this field when the result arrives, not when the request starts, so results
     * go to whichever callback the latest requestPayMethods call stored.
     */
    private ActionCallBack callback;

    public PayMethodTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (null != task && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public void requestPayMethods(final PayOrderInfo payOrderInfo, ActionCallBack getCodeCallBack) {
        this.callback = getCodeCallBack;
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The TypeToken subclass keeps the nested generic type, so the body parses as
                    // a ResultWrapper holding a List of PayMethodList.
                    Type type = new TypeToken<ResultWrapper<List<PayMethodList>>>() {
                    }.getType();
                    return ServerApi.fetchPayMethods(type,payOrderInfo.getAmount(), payOrderInfo.getUserName(),payOrderInfo.getCurrency());
                } catch (Exception e) {
                    // Every exception is replaced by one localized message that KvStore looks up
                    // by key.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_pre_order_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int type, String message, Object object) {
                if (type == 1) {
                    ResultWrapper<List<PayMethodList>> response = (ResultWrapper<List<PayMethodList>>) object;
                    if (null != callback) {
                        callback.onActionResult(1, response.getData());
                    }
                } else {
                    if (null != callback)
                        callback.onActionResult(2, message);
                }
            }
        });

        if (DeviceUtil2.isHoneycombOrLater()) {
            // Each call creates a new cached thread pool instead of reusing AsyncTask's shared
            // one; devices before API 11 use execute.
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }
    }
}
