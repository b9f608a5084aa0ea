/*
 * Drives a payment: startPay picks the response class for the pay method, hands the request to
 * PayResultTask and routes its result through payCallBack. Code 5 from the task dispatches by pay
 * method to a success report, a web pay page or a Google Billing flow. Codes 3, 4 and 6 become
 * error, success and failure. The caller's ActionCallBack receives 5 for success, 6 for failure
 * and 3 for error. payInfo and callBack are fields set by startPay, so later steps read the values
 * of the most recent call.
 */
package com.galroren.layout.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.raldanor.log.Logger;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.bean.PayInfoWrapper;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.bean.response.pay.AliPayGFH5PayParamsResponse;
import com.galroren.layout.bean.response.pay.AliPayParamsResponse;
import com.galroren.layout.bean.response.pay.GoogleBillingResponse;
import com.galroren.layout.bean.response.pay.OverseasH5PayParamsResponse;
import com.galroren.layout.bean.response.pay.PayParamsResponse;
import com.galroren.layout.bean.response.pay.WXGFH5PayParamsResponse;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.googlebilling.GoogleBillingPayFlow;
import com.galroren.layout.util.googlebilling.GoogleBillingUtil;

public class PayControl2 extends BaseControl2 {
    private PayResultTask payTask;
    private ActionCallBack callBack;
    /**
     * Replaced by startPay before the earlier task is cancelled; dispatchPayResult reads its pay
     * method, sku id and amount.
     */
    private PayInfoWrapper payInfo;

    public void cancelTask() {
        if (payTask != null) {
            payTask.cancelTask();
        }
    }

    /**
     * A String is shown as a bottom toast and a ResultWrapper's errcMsg goes through ToastUtils.
     * For these and any other data the caller then gets 6.
     */
    private void onPayFailed(Object data) {
        if (data instanceof String)
            ToastUtil2.showBottomToast((String) data, mContext);
        if (data instanceof ResultWrapper) {
            ResultWrapper resultWrapper = (ResultWrapper) data;
            ToastUtils.show(resultWrapper.getErrcMsg());
        }

        if (callBack != null) {
            callBack.onActionResult(6, null);
        }
    }

    private void launchHtmlPay(String html) {
        String pHtml = html.replaceAll(" ", "");
        if (pHtml.contains("<html>") && pHtml.contains("</html>")) {
            new HtmlDataLoader(mContext, html).loadHtml();
        } else {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_pay_result_fail"), mContext);
            callBack.onActionResult(6, null);
        }
    }

    private void launchWXH5Pay(WXGFH5PayParamsResponse wxgfPayParamsResponse) {
        WXGFH5Opener wxgfH5Opener = new WXGFH5Opener(mContext, wxgfPayParamsResponse.getPayUrl());
        wxgfH5Opener.launch();
    }

    private void launchAliPayH5(AliPayGFH5PayParamsResponse aliPayParamsResponse) {
        new PayUrlLoader(mContext, aliPayParamsResponse.getPayUrl()).loadUrl();
    }

    private void launchOverseasH5Pay(OverseasH5PayParamsResponse overseasH5PayParamsResponse) {
        // If the external pay URL cannot be opened, the failure path runs with the pay-fail text,
        // so the caller hears 6.
        H5PayLauncher h5PayLauncher = new H5PayLauncher(mContext, overseasH5PayParamsResponse);
        try {
            h5PayLauncher.openExternalPayUrl();
        } catch (Exception e) {
            onPayFailed(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_pay_result_fail"));
        }
    }

    private void dispatchWrapperResult(Object data) {
        ResultWrapper<?> resultWrapper = (ResultWrapper<?>) data;
        // Method 5 succeeds only when the wrapper's state is "0"; a null wrapper or any other
        // state reports 6.
        if (resultWrapper != null && resultWrapper.getState().equals("0")) {
            callBack.onActionResult(5, null);
        } else {
            callBack.onActionResult(6, null);
        }
    }


    private void dispatchPayResult(Object data) {
        // Each cast below relies on the class startPay requested for the same method, so the two
        // tables must stay in step: 3 to WXGFH5PayParamsResponse, 1 and 2 to
        // OverseasH5PayParamsResponse, 6 to GoogleBillingResponse. Method 0 needs no client step,
        // and method 4 always reports 6.
        int payMethod = payInfo.getPayMethod();
        Logger.i("PayControl--Method:payToWXGF--paySuccess=" + payMethod);
        if (payMethod == 4) {
            Log.e("PUDDING_Logger-2", "google game has removed alipay!");
            if (callBack != null) {
                callBack.onActionResult(6, "no pay type alipay!");
            }
        } else if (payMethod == 5) {
            dispatchWrapperResult(data);
        } else if (payMethod == 0) {
            notifySuccess();
        } else if (payMethod == 3) {
            launchWXH5Pay((WXGFH5PayParamsResponse) data);
        } else if (payMethod == 1) {
            launchOverseasH5Pay((OverseasH5PayParamsResponse) data);
        } else if (payMethod == 2) {
            launchOverseasH5Pay((OverseasH5PayParamsResponse) data);
        } else if (payMethod == 6) {
            // The utility is reset before this order's flow is added. The server's order number
            // becomes the flow's order id.
            GoogleBillingUtil.reset();
            GoogleBillingResponse googleBillingResponse = (GoogleBillingResponse) data;

            payWithGoogleBilling(payInfo.getSukID(), googleBillingResponse.getOrderNumber(), payInfo.getAmount());
        }
    }

    public void startPay(PayInfoWrapper payInfo, ActionCallBack callBack1) {
        this.payInfo = payInfo;
        this.callBack = callBack1;

        cancelTask();
        Class<?> cls = null;
        Logger.i("mPayInfoWrapper.getPayMethod():" + this.payInfo.getPayMethod());
        // The class tells PayResultTask how to parse the pay parameters. Methods 0 and 5 share
        // PayParamsResponse, and 1 and 2 share OverseasH5PayParamsResponse. An unknown method
        // shows a toast and dismisses the message dialog without notifying the caller.
        if (this.payInfo.getPayMethod() == 4) {
            cls = AliPayParamsResponse.class;
        } else if (this.payInfo.getPayMethod() == 3) {
            cls = WXGFH5PayParamsResponse.class;
        } else if (this.payInfo.getPayMethod() == 5) {
            cls = PayParamsResponse.class;
        } else if (this.payInfo.getPayMethod() == 0) {
            cls = PayParamsResponse.class;
        } else if (this.payInfo.getPayMethod() == 1) {
            cls = OverseasH5PayParamsResponse.class;
        } else if (this.payInfo.getPayMethod() == 2) {
            cls = OverseasH5PayParamsResponse.class;
        } else if (this.payInfo.getPayMethod() == 6) {
            cls = GoogleBillingResponse.class;
        } else {
            ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_paytype_null"), mContext);
            DialogManager2.getInstance().dismissMessageDialog();
            return;
        }

        payTask = new PayResultTask(mContext);
        payTask.requestPayResult(this.payInfo, cls, payCallBack);
    }

    private void notifySuccess() {
        if (callBack != null) {
            callBack.onActionResult(5, null);
        }
    }

    // 3: error, 4: success, 5: pay params received, 6: failed
    private ActionCallBack payCallBack = new ActionCallBack() {

        @Override
        public void onActionResult(int action, Object data) {
            // The field is built with the object, so it exists before any startPay passes it on.
            // Codes other than 3, 4, 5 and 6 are ignored, and the caller gets no result for them.
            switch (action) {
                case 3:
                    onPayError(data);
                    break;
                case 6:
                    onPayFailed(data);
                    break;
                case 4:
                    notifySuccess();
                    break;
                case 5:
                    dispatchPayResult(data);
                    break;
                default:
                    break;
            }
        }
    };


    private void payWithGoogleBilling(final String sukId, final String orderId, double amount) {
        Logger.i("toGoogleBilling-->:sukId=" + sukId + ";orderId=" + orderId);
        // A null sku or order id shows a toast and reports 3 with a fixed message. Otherwise
        // mContext must be an Activity, since the flow and builder receive it by cast.
        if (sukId == null || orderId == null) {
            String error_params = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_google_billing_pay_params_error");
            ToastUtil2.showBottomToastWithDuration(mContext, error_params, Toast.LENGTH_SHORT);
            callBack.onActionResult(3, "支付参数异常！");
        } else {
            GoogleBillingPayFlow googleBillCheckFlow = new GoogleBillingPayFlow((Activity) mContext, sukId, orderId, amount) {
            };
            GoogleBillingUtil.getInstance().addPayFlow((Activity) mContext, googleBillCheckFlow).build((Activity) mContext);
        }
    }

    private void startOverseasH5Pay(OverseasH5PayParamsResponse overseasH5PayParamsResponse) {
        H5PayLauncher h5PayLauncher = new H5PayLauncher(mContext, overseasH5PayParamsResponse);
        try {
            h5PayLauncher.openPayUrl();
        } catch (Exception e) {
            onPayFailed("支付失败");
        }
    }

    private void onPayError(Object data) {
        // Unlike onPayFailed, only String data is shown, and the caller gets 3.
        if (data instanceof String)
            ToastUtil2.showBottomToast((String) data, mContext);
        if (callBack != null) {
            callBack.onActionResult(3, null);
        }
    }

    public PayControl2(Context cxt) {
        super(cxt);
    }
}
