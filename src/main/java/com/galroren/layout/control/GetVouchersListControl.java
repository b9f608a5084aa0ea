/*
 * Queries the server for payment vouchers for a server number and currency, and reports the list
 * through an ActionCallBack. getVoucherList stores the callback, cancels any unfinished earlier
 * task, then runs RequestApi.searchVoucher on a BaseAsyncTask. The response handler checks both
 * the task state and the wrapper's own state field. A request that completes but carries a wrapper
 * state other than "0" is still reported with code 1, only with null data.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.PayVoucher;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetVouchersListControl extends BaseControl {

    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public GetVouchersListControl(Context mContext) {
        super(mContext);
    }

    public void getVoucherList(String serverNum, String userName, String currency, ActionCallBack callBack) {
        mActionCallBack = callBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<ArrayList<PayVoucher>>>() {
                    }.getType();
                    // The method parameters are captured by the anonymous callback, so Java
                    // requires them to be effectively final in getVoucherList.
                    ResultWrapper<ArrayList<PayVoucher>> baseResponse = RequestApi.searchVoucher(type, serverNum, currency);
                    return baseResponse;
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(
                            mContext, "galroren_java_control_getvoucher_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int state, String msg, Object vo) {
                if (state == 1) {
                    ResultWrapper<ArrayList<PayVoucher>> content = (ResultWrapper<ArrayList<PayVoucher>>) vo;
                    // A completed request with a null wrapper, or a state other than "0", is
                    // reported as code 1 with null, not as an error. For example, a wrapper state
                    // of "1" gives onActionResult(1, null), so callers must null-check the data to
                    // tell this case apart from a real list.
                    if (content == null || !content.getState().equals("0")) {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, null);
                        }
                        return;
                    }
                    // With no callback there is nothing to deliver, so the list is dropped.
                    if (mActionCallBack == null) {
                        return;
                    }
                    mActionCallBack.onActionResult(1, content.getData());
                } else {
                    // Task failures pass the message as given, with code 2 and no default text.
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, msg);
                    }
                }
            }
        });
        // Runs on the shared AsyncTask pool where hasHoneycomb holds, otherwise on the default
        // executor.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            mBaseAsyncTask.execute(new Void[]{});
        }
    }

    /**
     * Stops the latest task only if it exists and is not FINISHED.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
