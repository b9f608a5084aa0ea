/*
 * Runs a payment in two steps. pay maps the pay method number to the response class the server
 * reply is parsed into and hands the fetch to GetPayParamsControl. The codes it reports are routed
 * to voucher, success, failure or cancel handlers. On success the handler branches again by pay
 * method: methods 0 and 5 are decided from the wrapper state, H5 methods open a URL, and method 6
 * starts a Google Billing flow. Results reach the caller's callback as 5 for success, 6 for
 * failure and 3 for cancel. One instance holds the current order and callback, so a new pay call
 * replaces them.
 */
package com.galroren.layout.control.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.raldanor.log.Logger;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.bean.response.pay.AliPayGFH5PayParamsResponse;
import com.galroren.layout.bean.response.pay.AliPayParamsResponse;
import com.galroren.layout.bean.response.pay.GoogleBillingResponse;
import com.galroren.layout.bean.response.pay.OverseasH5PayParamsResponse;
import com.galroren.layout.bean.response.pay.PayParamsResponse;
import com.galroren.layout.bean.response.pay.WXGFH5PayParamsResponse;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.util.googlebilling.GoogleBillingPayCallBack;
import com.galroren.layout.util.googlebilling.GoogleBillingUtil;

/**
 * 1 要调用相应的参数获取
 * 2 获取完调用结果
 */
public class PayControl extends BaseControl {

    /**
     * The payToLB and toGoogleBilling paths call this without a null check, so pay needs a
     * non-null callback for pay methods 0, 5 and 6.
     */
    private ActionCallBack mActionCallBack;

    private GetPayParamsControl mGetPayParamsControl;

    private PayInfoWrapper mPayInfoWrapper;

    /**
     * Translates GetPayParamsControl codes: 4 voucher, 5 parameters fetched, 6 failure, 3 cancel.
     * Any other code is ignored, and the caller hears nothing.
     */
    private ActionCallBack getPayParamsCallBack = new ActionCallBack() {
        @Override
        public void onActionResult(int actionCode, final Object data) {
            if (actionCode == 4) {
                voucherPaySuccess();
            } else if (actionCode == 5) {
                paySuccess(data);
            } else if (actionCode == 6) {
                payFail(data);
            } else if (actionCode == 3) {
                payCancel(data);
            }
        }
    };

    public PayControl(Context mContext) {
        super(mContext);
    }

    public void pay(PayInfoWrapper payInfoWrapper, ActionCallBack mCallBack) {
        this.mPayInfoWrapper = payInfoWrapper;
        this.mActionCallBack = mCallBack;
        // Cancels any fetch still running from an earlier call before mGetPayParamsControl is
        // replaced.
        cancelTask();
        Class<?> classes = null;
        Logger.i("mPayInfoWrapper.getPayMethod():"+mPayInfoWrapper.getPayMethod());
        // 4 maps to AliPayParamsResponse, 3 to WXGFH5PayParamsResponse, 0 and 5 to
        // PayParamsResponse, 1 and 2 to OverseasH5PayParamsResponse, and 6 to
        // GoogleBillingResponse. paySuccess casts the data to the same type, so the two mappings
        // must stay in step.
        if (mPayInfoWrapper.getPayMethod() == 4) {
            classes = AliPayParamsResponse.class;
        } else if (mPayInfoWrapper.getPayMethod() == 3) {
            classes = WXGFH5PayParamsResponse.class;
        } else if (mPayInfoWrapper.getPayMethod() == 5) {
            classes = PayParamsResponse.class;
        }else if (mPayInfoWrapper.getPayMethod() == 0) {
            classes = PayParamsResponse.class;
        }else if (mPayInfoWrapper.getPayMethod() == 1) {
            classes = OverseasH5PayParamsResponse.class;
        }else if (mPayInfoWrapper.getPayMethod() == 2) {
            classes = OverseasH5PayParamsResponse.class;
        }else if (mPayInfoWrapper.getPayMethod() == 6) {
            classes = GoogleBillingResponse.class;
        }else {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_paytype_null"),mContext);
            DialogManager.getInstance().closeLoadingDialog();
            return;
        }
        mGetPayParamsControl = new GetPayParamsControl(mContext);
        mGetPayParamsControl.getPayParams(mPayInfoWrapper, classes, getPayParamsCallBack);
    }

    /**
     * Reported to the caller as success code 5 with no data.
     */
    private void voucherPaySuccess() {
        if (mActionCallBack != null) {
            mActionCallBack.onActionResult(5, null);
        }
    }

    /**
     * 支付成功
     *
     * @param data 用于不同支付方式返回不同数据
     */
    private void paySuccess(Object data) {
        // Reads the method from the stored wrapper, so a pay call made while a fetch is running
        // changes how that fetch's result is handled.
        int payType = mPayInfoWrapper.getPayMethod();
        Logger.i("PayControl--Method:payToWXGF--paySuccess=" + payType);
        // Method 4 still fetches parameters in pay, but here it ends with failure code 6 and a
        // message instead of paying.
        if (payType == 4) {
            Log.e("PUDDING_Logger-2", "google game has removed alipay!");
            if (mActionCallBack != null) {
                mActionCallBack.onActionResult(6, "no pay type alipay!");
            }
        } else if (payType == 5) {
            payToLB(data);
        } else if (payType == 0) {
            payToLB(data);
        } else if (payType == 3) {
            WXGFH5PayParamsResponse payParamsResponse = (WXGFH5PayParamsResponse) data;
            payToWXGFTH5(payParamsResponse);
        } else if (payType == 1) {
            OverseasH5PayParamsResponse payParamsResponse = (OverseasH5PayParamsResponse) data;
            payToOverseas(payParamsResponse);
        }else if (payType == 2) {
            OverseasH5PayParamsResponse payParamsResponse = (OverseasH5PayParamsResponse) data;
            payToOverseas(payParamsResponse);
        }else if (payType == 6) {
            // Closes any earlier billing connection before a new listener is added and the client
            // is built.
            GoogleBillingUtil.endConnection();
            GoogleBillingResponse googleBilling = (GoogleBillingResponse) data;
            toGoogleBilling(mPayInfoWrapper.getSukID(), googleBilling.getOrderNumber(),mPayInfoWrapper.getAmount());
        }
    }

    /**
     * Needs both ids to be non-null. Otherwise it shows a toast and reports code 3, the cancel
     * code, with a message string. mContext is cast to Activity, so this path needs an Activity
     * context.
     */
    private void toGoogleBilling(String sukId, String orderId, double amount) {
        Logger.i("toGoogleBilling-->:sukId=" + sukId + ";orderId=" + orderId);
        if (sukId != null && orderId != null) {
            GoogleBillingUtil.getInstance().addOnGoogleBillingListener((Activity) mContext, new GoogleBillingPayCallBack((Activity) mContext,sukId, orderId,amount) {
            })
                    .build((Activity) mContext);
        } else {
            String msg = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_google_billing_pay_params_error");
            ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
            mActionCallBack.onActionResult(3, "支付参数异常！");
        }
    }

    /**
     * 支付失败
     */
    private void payFail(Object data) {
        // A String is shown as is, and a ResultWrapper shows its errcMsg. Other data shows no
        // toast. Every case reports 6 with null.
        if (data instanceof String) {
            ToastUtil.showToast((String) data, mContext);
        } else if (data instanceof ResultWrapper) {
            ToastUtils.show(((ResultWrapper) data).getErrcMsg());
        }
        if (mActionCallBack != null) {
            mActionCallBack.onActionResult(6, null);
        }
    }
    /**
     * 支付取消
     */
    private void payCancel(Object data) {
        // Only String data is shown. The caller always gets 3 with null.
        if (data instanceof String) {
            ToastUtil.showToast((String) data, mContext);
        }
        if (mActionCallBack != null) {
            mActionCallBack.onActionResult(3, null);
        }
    }

    private void payToH5(AliPayGFH5PayParamsResponse payParamsResponse) {
        AliPayGFH5PayControl aliPayGFH5PayControl = new AliPayGFH5PayControl(mContext, payParamsResponse.getPayUrl());
        aliPayGFH5PayControl.performPay();
    }

    private void payToCard(String htmlData) {
        String htmlStr = htmlData.replaceAll(" ","");
        if(htmlStr.contains("<html>") && htmlStr.contains("</html>")){
            CardPayControl mCardPayControl = new CardPayControl(mContext, htmlData);
            mCardPayControl.performPay();
        }else{
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_control_pay_result_fail"),mContext);
            mActionCallBack.onActionResult(6, null);
        }
    }

    /**
     * Success requires a non-null wrapper whose state is exactly "0". For example, state "1"
     * reports 6.
     */
    private void payToLB(Object data) {
        ResultWrapper baseResponse = (ResultWrapper) data;
        if (baseResponse != null && baseResponse.getState().equals("0")) {
            mActionCallBack.onActionResult(5, null);
        }else {
            mActionCallBack.onActionResult(6, null);
        }
    }

    private void payToWXGFTH5(WXGFH5PayParamsResponse payParamsResponse) {

        WXGFH5PayControl wxPayControl = new WXGFH5PayControl(mContext, payParamsResponse.getPayUrl());
        wxPayControl.performPay();
    }

    /**
     * An exception thrown while opening the page becomes payFail with the configured failure text,
     * so the caller gets code 6.
     */
    private void payToOverseas(OverseasH5PayParamsResponse payParamsResponse) {
        OverseasH5PayControl overseasH5PayControl = new OverseasH5PayControl(mContext,payParamsResponse);
        try {
            overseasH5PayControl.performPay();
        }catch (Exception e){
            e.printStackTrace();
            payFail(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_pay_result_fail"));
        }
    }

    private void payToChrome(OverseasH5PayParamsResponse payParamsResponse) {
        OverseasH5PayControl overseasH5PayControl = new OverseasH5PayControl(mContext,payParamsResponse);
        try {
            overseasH5PayControl.performIntentView();
        }catch (Exception e){
            e.printStackTrace();
            payFail("支付失败");
        }
    }

    /**
     * Safe to call before any pay, since it does nothing while no fetch has been started.
     */
    public void cancelTask() {
        if (mGetPayParamsControl != null)
            mGetPayParamsControl.cancelTask();
    }
}
