/*
 * Requests the parameters for one chosen payment method on a PayAsyncTask and forwards the raw
 * result to an ActionCallBack. The response type is not fixed here: the caller passes the Class
 * that RequestApi.getPayParams should produce. Each call cancels an unfinished earlier task and
 * replaces the shared callback field.
 */
package com.galroren.layout.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.thread.PayAsyncTask;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;

import java.util.concurrent.Executors;

/**
 * @ClassName: GetPayParamsControl
 * @Description:
 * 获取不同支付方式的支付参数
 */
public class GetPayParamsControl extends BaseControl {

    private PayAsyncTask mBaseAsyncTask;
    private ActionCallBack mActionCallBack;

    public GetPayParamsControl(Context mContext) {
        super(mContext);
    }

    public void getPayParams(final PayInfoWrapper mPayInfoWrapper,final  Class<?> classes,ActionCallBack actionCallBack){
        mActionCallBack = actionCallBack;
        cancelTask();
        mBaseAsyncTask = new PayAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The result is passed on without a cast, so its type depends on the classes
                    // argument.
                    Object baseResponse = RequestApi.getPayParams(classes,mPayInfoWrapper);
                    return baseResponse;
                }catch (Exception e){
                    e.printStackTrace();
                    // After the stack trace is printed, any failure becomes an ApiException2 with
                    // the localized pay-result-fail text.
                    throw new ApiException2(
                            KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_pay_result_fail")
                    );
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(int code,String msg, Object data) {
                // Unlike the other controls, the code is forwarded unchanged and data is replaced
                // by msg only when null. For example, code 1 with a response gives (1, response),
                // while code 0 with null data and msg "x" gives (0, "x").
                if(mActionCallBack!=null) mActionCallBack.onActionResult(code,data==null?msg:data);
            }
        });

        if (TelephoneUtil.hasHoneycomb()) {
            // A fresh cached thread pool is built for each call.
            mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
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
