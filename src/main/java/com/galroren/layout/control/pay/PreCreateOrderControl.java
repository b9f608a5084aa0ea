/*
 * Creates a pre-order on the server in a background task. It sends the order fields and the
 * deduction amount. On success it URL-decodes the text fields of the returned PreOrderInfo before
 * passing it to the callback with code 1; a failure gives code 2 with the message. Each instance
 * tracks one request, and every call cancels the previous one if it has not finished.
 */
package com.galroren.layout.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.PreOrderInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.concurrent.Executors;

public class PreCreateOrderControl extends BaseControl {

    /**
     * onResponse reads this field when the reply arrives, not when the request starts, so an
     * earlier task that finishes uncancelled reports to the newest callback.
     */
    private ActionCallBack mActionCallBack;

    private BaseAsyncTask mBaseAsyncTask;

    public PreCreateOrderControl(Context mContext) {
        super(mContext);
    }

    /**
     * 创建预订单
     *
     * @param mPayOrderInfo 订单信息
     */
    public void preCreateOrder(final PayOrderInfo mPayOrderInfo,final String deductionMoney, ActionCallBack getCodeCallBack) {
        this.mActionCallBack = getCodeCallBack;
        // Runs before the new task is assigned, so it acts on the previous request.
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<PreOrderInfo>>() {
                    }.getType();

                    ResultWrapper<PreOrderInfo> resultWrapper = (ResultWrapper<PreOrderInfo>) RequestApi.preCreateOrder(type,
                            mPayOrderInfo.getOrder(),
                            mPayOrderInfo.getAmount(),
                            mPayOrderInfo.getProductName(),
                            mPayOrderInfo.getServerNum(),
                            mPayOrderInfo.getServerName(),
                            mPayOrderInfo.getPlayerId(),
                            mPayOrderInfo.getPlayerName(),
                            mPayOrderInfo.getExtra(),
                            mPayOrderInfo.getCurrency(),
                            mPayOrderInfo.getProductId(),
                            deductionMoney
                    );
                    return resultWrapper;
                } catch (Exception e) {
                    // The cause is dropped. The message comes from the
                    // "galroren_java_control_pre_order_fail" config entry.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_pre_order_fail"));
                }
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {//成功
                    // resultVo.getData() and its five decoded fields must be non-null, because
                    // URLDecoder.decode throws on null.
                    ResultWrapper<PreOrderInfo> resultVo = (ResultWrapper<PreOrderInfo>) data;
                    if (mActionCallBack != null) {
                        PreOrderInfo preOrderInfo ;
                        preOrderInfo = resultVo.getData();
                        // The one-argument decode uses the platform default charset and turns "+"
                        // into a space. For example, "Gold%20Pack+1" becomes "Gold Pack 1".
                        preOrderInfo.setProductName(URLDecoder.decode(preOrderInfo.getProductName()));
                        preOrderInfo.setServerNum(URLDecoder.decode(preOrderInfo.getServerNum()));
                        preOrderInfo.setServerName(URLDecoder.decode(preOrderInfo.getServerName()));
                        preOrderInfo.setPlayerId(URLDecoder.decode(preOrderInfo.getPlayerId()));
                        preOrderInfo.setPlayerName(URLDecoder.decode(preOrderInfo.getPlayerName()));
                        mActionCallBack.onActionResult(1, preOrderInfo);
                    }
                } else {//失败
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(2, msg);
                }

            }
        });
        if (TelephoneUtil.hasHoneycomb()) {
            // Each call runs on a new cached thread pool instead of the shared AsyncTask executor.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * Only unfinished tasks are cancelled. What onCancel does is left to BaseAsyncTask.
     */
    public void cancelTask() {
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
            mBaseAsyncTask.onCancel();
    }

}
