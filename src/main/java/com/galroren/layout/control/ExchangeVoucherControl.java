/*
 * Redeems a voucher code for the currently logged-in user in the background. exchangeVoucher
 * stores the callback, cancels any unfinished task, and runs RequestApi.exchangeVoucher with the
 * code and the user name from UserHelper. Code 1 calls onActionResult(1, null). Other codes show a
 * toast with the server message or a fallback, then call onActionResult(2, null).
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;

import java.lang.reflect.Type;

public class ExchangeVoucherControl extends BaseControl {
    private BaseAsyncTask mBaseAsyncTask;
    /**
     * Read in onResponse when the result arrives, so it is the callback given to the latest
     * exchangeVoucher call.
     */
    private ActionCallBack mActionCallBack;
    public ExchangeVoucherControl(Context context) {
        super(context);
    }

    /**
     * 兑换点点券
     * @param voucherCode
     * @param actionCallBack
     */
    public void exchangeVoucher(String voucherCode, ActionCallBack actionCallBack){
        mActionCallBack=actionCallBack;
        cancelTask();
        mBaseAsyncTask=new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public Object doInBackground() throws ApiException2 {
                ResultWrapper baseResponse;
                try {
                    Type type = new TypeToken<ResultWrapper>(){}.getType();
                    // The user name is read on the worker thread when the request runs; any
                    // exception here, including one from reading the user, becomes the
                    // ApiException2 below.
                    baseResponse = RequestApi.exchangeVoucher(type, voucherCode, UserHelper.getUserInfo().getUserName());
                    return baseResponse;
                } catch (Exception e) {
                    // Uses the same KvStore exchange-failure key as the fallback toast.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_exchange_fail"));
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1){
                    ResultWrapper resultVo=(ResultWrapper) data;
                    mActionCallBack.onActionResult(1,null);

                }else {
                    // TextUtils.isEmpty covers both null and "", so either one gets the KvStore
                    // fallback text.
                    if (TextUtils.isEmpty(msg)){
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_exchange_fail"),Toast.LENGTH_SHORT);
                    }else {
                        ToastUtil.showToast(mContext, msg,Toast.LENGTH_SHORT);
                    }
                    if (mActionCallBack != null){
                        mActionCallBack.onActionResult(2,null);
                    }
                }
            }
        });

        // With hasHoneycomb true the task uses the shared parallel pool; otherwise execute() is
        // used.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    public void cancelTask() {
        if (null != mBaseAsyncTask && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED)
            mBaseAsyncTask.onCancel();
    }

}
