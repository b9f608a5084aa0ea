/*
 * Sends a create-order request built from a PayOrderInfo on a background task and reports the
 * outcome through an ActionCallBack. deepCreateOrder stores the callback and cancels any
 * unfinished earlier task. It then builds a RequestCallBack whose doInBackground calls RequestApi
 * and whose onResponse maps the result, and finally picks the V2 or V1 task class and starts it.
 * The task and callback fields are shared across calls, so each call replaces both.
 */
package com.galroren.layout.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.BaseDeepAsyncTask;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.V1BaseDeepAsyncTask;
import com.galroren.layout.base.V2BaseDeepAsyncTask;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.response.DeepCreateResponse;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

/**
 * @ClassName: DeepCreateOrderControl
 */
public class DeepCreateOrderControl extends BaseControl {

    /**
     * Latest task started; cancelTask acts on it only while its status is not FINISHED.
     */
    private BaseDeepAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public DeepCreateOrderControl(Context mContext) {
        super(mContext);
    }

    /**
     * 向服务器发起一个创建订单的请求
     * 异步任务，getCodeCallBack：结果回调
     */
    public void deepCreateOrder(final PayOrderInfo mPayOrderInfo, ActionCallBack getCodeCallBack) {
        // Set before cancelTask and read only when a response is delivered, so any response
        // arriving after this point goes to the newest callback.
        mActionCallBack = getCodeCallBack;
        cancelTask();
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    String order = mPayOrderInfo.getOrder();
                    String userName = mPayOrderInfo.getUserName();
                    double amount = mPayOrderInfo.getAmount();

                    // The amount is sent as text by string concatenation, so 6.0 becomes "6.0" and
                    // 0.99 becomes "0.99".
                    DeepCreateResponse baseResponse = (DeepCreateResponse) RequestApi.deepCreateOrder(DeepCreateResponse.class,
                            order, userName, amount + "",
                            mPayOrderInfo.getExtra(), mPayOrderInfo.getServerNum(),
                            mPayOrderInfo.getServerName(), mPayOrderInfo.getPlayerName(),
                            mPayOrderInfo.getPlayerId(), mPayOrderInfo.getCurrency(),
                            mPayOrderInfo.getProductId(),mPayOrderInfo.getProductName());

                    return baseResponse;
                }catch (Exception e){
                    // Any failure, including a ClassCastException from the cast above, becomes an
                    // ApiException2 carrying only the localized pay-fail text; the original
                    // exception is not attached.
                    throw new ApiException2(
                            KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_pay_fail")
                    );
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int code,String msg, Object data) {
                // Code 1 yields (1, the DeepCreateResponse); any other code yields (2, the
                // message).
                if(code==1){
                    DeepCreateResponse resultVo = (DeepCreateResponse) data;
                    if(mActionCallBack!=null){
                        mActionCallBack.onActionResult(1,resultVo);
                    }
                }else{
                    if(mActionCallBack!=null){
                        mActionCallBack.onActionResult(2,msg);
                    }
                }
            }
        };

        // The task class is chosen from the global YLGame state at each call.
        if(YLGame.isV2JHState()){
            mBaseAsyncTask = new V2BaseDeepAsyncTask(mContext, requestCallBack);
        }else{
            mBaseAsyncTask = new V1BaseDeepAsyncTask(mContext, requestCallBack);
        }

        // When hasHoneycomb is true the task runs on the shared AsyncTask pool; otherwise plain
        // execute is used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
        } else {
            mBaseAsyncTask.execute(new Void[] {});
        }
    }

    public void cancelTask(){
        if(mBaseAsyncTask!=null&&mBaseAsyncTask.getStatus()!= AsyncTask.Status.FINISHED){
            mBaseAsyncTask.onCancel();
        }
    }
}
