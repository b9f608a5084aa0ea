/*
 * Fetches the voucher list for an account id and server id in the background and passes it to the
 * caller's callback. getPayVouchers stores the callback, cancels any unfinished earlier task, and
 * starts a LoginTask that calls ServerApi.searchUserVoucher. A request that completes with state 1
 * always reports result 1: the voucher list when the wrapper's state is "0", otherwise null. A
 * request with any other state reports result 2 with the raw error text.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;

import java.util.ArrayList;

/**
 * 拉取用户代金券列表
 */
public class PayVoucherListTask extends BaseControl2 {
    /**
     * The request in flight, if any, so cancelTask can stop it before the next getPayVouchers call
     * replaces it.
     */
    private LoginTask task;
    private ActionCallBack callBack;

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    public PayVoucherListTask(Context mContext) {
        super(mContext);
    }


    /**
     * 拉取用户代金券列表
     */
    public void getPayVouchers(final String accountId, final String userName, final String serverId, ActionCallBack callBack) {
        // The field is read by onResponse, so a response from an earlier task that is still
        // running would reach this callback.
        this.callBack=callBack;
        //同一时间只发送同一个请求
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {

                try {
                    return ServerApi.searchUserVoucher(
                            new TypeToken<ResultWrapper<ArrayList<PayVoucher>>>() {
                            }.getType(), accountId, serverId);
                } catch (Exception e) {
                    // All request or parsing failures become ApiException2 with the localized
                    // voucher-fetch-fail text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_getvoucher_fail"));
                }
            }

            @Override
            public void onResponse(int state, String errorString, Object result) {
                if (state == 1) {
                    ResultWrapper<ArrayList<PayVoucher>> bean = (ResultWrapper<ArrayList<PayVoucher>>) result;
                    // A null wrapper, or a wrapper state other than "0", still reports result 1
                    // but with null data. Result 2 comes only from a non-1 request state. For
                    // example, wrapper state "0" with three vouchers reports result 1 and that
                    // three-element list, while wrapper state "1" reports result 1 and null.
                    if (bean == null || !bean.getState().equals("0")) {
                        if (PayVoucherListTask.this.callBack != null) {
                            PayVoucherListTask.this.callBack.onActionResult(1, null);
                        }
                    } else {
                        if (PayVoucherListTask.this.callBack != null) {
                            PayVoucherListTask.this.callBack.onActionResult(1, bean.getData());
                        } else if(bean.getData().size() < 1){

                        }
                    }
                } else {
                    if (PayVoucherListTask.this.callBack != null) {
                        // errorString is passed as is, with no fallback text, so it may be empty.
                        PayVoucherListTask.this.callBack.onActionResult(2, errorString);
                    }
                }
            }
        });

        if (DeviceUtil2.isHoneycombOrLater()) {
            // Runs on the shared AsyncTask.THREAD_POOL_EXECUTOR instead of a pool created per
            // call.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }

}
