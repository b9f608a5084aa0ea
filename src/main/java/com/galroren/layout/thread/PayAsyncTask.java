/*
 * Adapts the generic BaseAsyncTask result to the pay codes. The caller's callback is wrapped:
 * preparation and the background request are forwarded unchanged, and onResponse renumbers the
 * state. Every task instance has its own wrapper, so mFailMsg belongs to one request only.
 */
package com.galroren.layout.thread;

import android.content.Context;

import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.callback.function.RequestCallBack;

/**
 * BaseAsyncTask for the pay-parameter request (GetPayParamsControl). The request runs with the
 * same network check, state test and token handling; the outcome reaches the callback with the
 * pay codes: 5 parameters received (obj is the parsed response), 6 failed (obj is the response;
 * without one, msg is the text the request failed with), 3 no network or cancelled.
 */
public class PayAsyncTask extends BaseAsyncTask {

    public PayAsyncTask(Context context, final RequestCallBack callBack) {
        super(context, new RequestCallBack() {
            /**
             * The text of the exception the request ended with; it replaces the general load-fail
             * text when no response came back.
             */
            private String mFailMsg;

            @Override
            public void onPreExecute() {
                callBack.onPreExecute();
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    return callBack.doInBackground();
                } catch (ApiException2 e) {
                    mFailMsg = e.getMessage();
                    // Rethrown after the message is kept, so the base task still handles the
                    // failure as before.
                    throw e;
                }
            }

            @Override
            public void onResponse(int state, String msg, Object obj) {
                // State 1 becomes 5 and 3 stays 3; every other state becomes 6.
                if (state == 1) {
                    callBack.onResponse(5, msg, obj);
                } else if (state == 3) {
                    callBack.onResponse(3, msg, obj);
                } else {
                    // Example: if the request threw with text T and no response object came back,
                    // the callback gets 6 with T instead of the base text.
                    callBack.onResponse(6, obj == null && mFailMsg != null ? mFailMsg : msg, obj);
                }
            }
        });
    }
}
