/*
 * Reports a Google Play purchase result to the server on a background BaseAsyncTask and returns
 * the unwrapped GoogleBillingCallBackInfo to the caller. The result includes the purchase data,
 * signature, package, product, token and order numbers. Unlike the deep controls there is no
 * callback field: the callBack argument is captured by the anonymous RequestCallBack, so each task
 * answers only the call that started it. A new call cancels an unfinished previous task first.
 */
package com.galroren.layout.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.callback.GoogleBillingCallBackInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.TelephoneUtil;

import java.lang.reflect.Type;

/**
 * @ClassName: CallServerGoogleResultControl
 */
public class CallServerGoogleResultControl extends BaseControl {

    private BaseAsyncTask mBaseAsyncTask;

    public CallServerGoogleResultControl(Context mContext) {
        super(mContext);
    }

    /**
     * 将google返回的支付结果回调给服务器
     */
    public void callServerPayResult(final ActionCallBack callBack,final String purchaseData,final String dataSignature,final String packageName,final String productId,
                                    final String purchaseToken,final String orderNum,final String googleOrderId) {
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResultWrapper<GoogleBillingCallBackInfo>, which a plain class literal would
                    // lose to erasure, and this Type is what RequestApi receives.
                    Type type = new TypeToken<ResultWrapper<GoogleBillingCallBackInfo>>() {
                    }.getType();

                    ResultWrapper<GoogleBillingCallBackInfo> baseResponse =
                            RequestApi.callServerGoogleResult(type,purchaseData,dataSignature,packageName,productId,purchaseToken
                                    ,orderNum,googleOrderId);
                    return baseResponse;
                } catch (Exception e){
                    // The stack trace is printed, and the caller sees only the fixed text "Google
                    // billing err".
                    e.printStackTrace();
                    throw new ApiException2("Google billing err");
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int code,String msg, Object data) {
                // On code 1 only the wrapper's data part is delivered, not the wrapper itself;
                // other codes deliver 2 with the message.
                if(code==1){
                    ResultWrapper<GoogleBillingCallBackInfo> content = (ResultWrapper<GoogleBillingCallBackInfo>) data;
                    callBack.onActionResult(1,content.getData());
                }else{
                    if(callBack!=null)callBack.onActionResult(2,msg);
                }
            }
        });

        // Runs on the shared AsyncTask pool when hasHoneycomb is true, otherwise through plain
        // execute.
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
