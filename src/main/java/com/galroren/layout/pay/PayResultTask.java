/*
 * Sends a payment order to the server through ServerApi.buildOrder in a background RequestTask and
 * forwards the raw outcome to an ActionCallBack. The caller chooses the response class. onResponse
 * passes the task's type code through unchanged, with the response object when present and the
 * message otherwise.
 */
package com.galroren.layout.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.task.RequestTask;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.concurrent.Executors;

public class PayResultTask extends BaseControl2 {
    private RequestTask task;

    private ActionCallBack callback;

    public PayResultTask(Context mContext) {
        super(mContext);
    }

    public void cancelTask() {
        // A finished task is left alone; an unfinished RequestTask is stopped with abort.
        if (null != task && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.abort();
        }
    }

    public void requestPayResult(final PayInfoWrapper payInfoWrapper, final Class<?> responseType, ActionCallBack actionCallBack) {
        this.callback = actionCallBack;
        cancelTask();
        task = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // responseType is passed straight through, so the callback receives whatever
                    // ServerApi.buildOrder parsed into that class.
                    return ServerApi.buildOrder(responseType,payInfoWrapper);
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_pay_result_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int type, String message, Object object) {
                if (null != callback) {
                    // For example, success with a parsed object gives (type, object), while a
                    // failure with a null object gives (type, message).
                    callback.onActionResult(type, object != null ? object : message);
                }
            }
        });

        if (DeviceUtil2.isHoneycombOrLater()) {
            task.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            task.execute();
        }
    }
}
