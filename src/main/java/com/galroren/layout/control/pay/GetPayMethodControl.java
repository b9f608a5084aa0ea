/*
 * Fetches the list of payment methods for an order's amount, user name and currency on a
 * background BaseAsyncTask, then reports the list or an error message through an ActionCallBack.
 * getPayMethodList stores the callback, cancels an unfinished earlier task and builds the request
 * with a TypeToken for ResultWrapper<List<PayMethodList>>. It then starts the task. The callback
 * field is shared between calls, so onResponse reports to whichever callback was stored last.
 */
package com.galroren.layout.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.PayMethodList;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * @ClassName: GetPayMethodControl
 * @Description:
 * 获取支付方式
 */
public class GetPayMethodControl extends BaseControl {

    private BaseAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public GetPayMethodControl(Context context) {
        super(context);
    }

    /**
     * 获取支付方式列表
     */
    public void getPayMethodList(final PayOrderInfo mPayOrderInfo,ActionCallBack getCodeCallBack) {
        mActionCallBack = getCodeCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // TypeToken preserves the nested List<PayMethodList> inside ResultWrapper, so
                    // the response keeps its element type despite erasure.
                    Type type = new TypeToken<ResultWrapper<List<PayMethodList>>>() {
                    }.getType();
                    // Only the amount, user name and currency of the order are sent; its other
                    // fields are ignored here.
                    ResultWrapper<List<PayMethodList>> resultWrapper = RequestApi.getPayMethod(type,
                            mPayOrderInfo.getAmount(),mPayOrderInfo.getUserName(),mPayOrderInfo.getCurrency());
                    return resultWrapper;
                }  catch (Exception e) {

                    // Errors become an ApiException2 with the localized pre-order-fail text, and
                    // the original exception is dropped.
                    throw new ApiException2(
                            KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_pre_order_fail")
                    );
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int code,String msg, Object data) {
                // Code 1 delivers resultWrapper.getData(), the bare list; other codes deliver 2
                // with the message.
                if(code==1){
                    ResultWrapper<List<PayMethodList>> resultWrapper = (ResultWrapper<List<PayMethodList>>) data;
                    if(mActionCallBack!=null) mActionCallBack.onActionResult(1,resultWrapper.getData());
                }else{
                    if(mActionCallBack!=null) mActionCallBack.onActionResult(2, msg);
                }
            }
        });

        if (TelephoneUtil.hasHoneycomb()) {
            // A new cached thread pool is created on each call for this task.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
        } else {
            mBaseAsyncTask.execute(new Void[] {});
        }
    }

    public void cancelTask(){
        if(mBaseAsyncTask!=null&&mBaseAsyncTask.getStatus()!=AsyncTask.Status.FINISHED){
            mBaseAsyncTask.onCancel();
        }
    }
}
