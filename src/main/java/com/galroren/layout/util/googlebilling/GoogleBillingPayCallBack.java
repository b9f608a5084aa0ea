/*
 * Runs one Google Play in-app purchase and reports its outcome to the pay callback and to a
 * verification server. onSetupSuccess first consumes any old unconsumed purchases, then starts the
 * new purchase. onPurchaseSuccess stores the first returned purchase in purchaseNow, records it
 * locally and starts a 180-second timeout on mConsumeHandler. onConsumeSuccess and onFail then
 * verify purchaseNow and the stored old purchases with the server. Every outcome either calls
 * endGoogleBillingPay or runs the same teardown with a success result: it cancels the timeout,
 * closes dialogs and finishes all stacked activities.
 */
package com.galroren.layout.util.googlebilling;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.raldanor.log.Logger;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.callback.GoogleBillingCallBackInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.control.pay.CallServerGoogleResultControl;
import com.galroren.layout.control.pay.GoogleOrderLinkedControl;
import com.galroren.layout.control.pay.SaveGooglePayOrderControl;
import com.galroren.layout.database.GoogleOrderDao;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.util.FileUtil;
import com.galroren.layout.util.LineUpTaskHelp;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil;
import com.galroren.monitor.sdk.MonitorManage;

import java.util.List;

/**
 * 功能描述：
 * 谷歌计费支付回调
 */
public class GoogleBillingPayCallBack extends OnGoogleBillingListener {

    /**
     * Holds the list handed to onPurchaseSuccess; only its first element is used, to set
     * purchaseNow.
     */
    private List<Purchase> mPurchaseList;
    /**
     * Filled in onSetupSuccess before the purchase starts, and read later by onConsumeSuccess to
     * verify each old purchase and by onFail to match a failed token.
     */
    private List<Purchase> mListConsumeTemp;//历史未消耗订单列表
    /**
     * Created lazily by the timeout and onFail paths, and replaced with a new instance on each run
     * of onConsumeSuccess.
     */
    private CallServerGoogleResultControl mCallServerGoogleResultControl;
    /**
     * Reassigned on each loop pass in onConsumeSuccess; the server callbacks read this field when
     * they run, not a per-iteration copy.
     */
    private Purchase purchaseOld;//历史订单
    private SaveGooglePayOrderControl mSaveGooglePayOrderControl;
    /**
     * Stays null until onPurchaseSuccess gets a non-empty list; every path that reads it checks it
     * for null first.
     */
    private Purchase purchaseNow;//当前订单

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this object; message 1 is the consume timeout.
     */
    @SuppressLint("HandlerLeak")
    private Handler mConsumeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1 arrives only if neither the consume-result path nor endGoogleBillingPay
            // removed it within 180 seconds of onPurchaseSuccess.
            if (msg.what == 1) {
                Logger.i("Google Billing：购买成功会后，长时间未响应，当失败处理！");
                mSaveGooglePayOrderControl = new SaveGooglePayOrderControl(mContext);
                // Runs whether or not purchaseNow is set; its callback always ends with
                // endGoogleBillingPay, so a timeout reports failure even if the upload succeeds.
                mSaveGooglePayOrderControl.saveGoogleOrder(mSukId, mOrderId, mGoogleOrderId, new ActionCallBack() {
                    @Override
                    public void onActionResult(int state, Object data) {
                        if (state == 1) {
                            if (purchaseNow != null) {
                                FileUtil.writeToFile(mOrderId, purchaseNow.getOrderId(),
                                        purchaseNow.getPurchaseTime(), "501");
                            }
                            Logger.i("Google Billing：长时间未响应,消耗失败:上传成功" + mOrderId);
                        } else {
                            if (purchaseNow != null) {
                                FileUtil.writeToFile(mOrderId, purchaseNow.getOrderId(),
                                        purchaseNow.getPurchaseTime(), "502");
                            }
                            Logger.i("Google Billing：长时间未响应，消耗失败:上传失败;" + data.toString());
                        }
                        endGoogleBillingPay();
                    }
                });
                try {
                    // This early return skips only the server verification below; the save request
                    // above has already been sent.
                    if (GoogleBillingPayCallBack.this.purchaseNow == null) {
                        Log.e("TAG", "google handleMessage purchaseNow is null");
                        return;
                    }
                    // Reuses the controller if an earlier path created one.
                    if (mCallServerGoogleResultControl == null) {
                        mCallServerGoogleResultControl = new CallServerGoogleResultControl(mContext);
                    }
                    mCallServerGoogleResultControl.callServerPayResult(new ActionCallBack() {
                        @Override
                        public void onActionResult(int state, Object data) {
                            if (state == 1) {
                                GoogleBillingCallBackInfo cb = (GoogleBillingCallBackInfo) data;
                                if (cb != null && cb.isFirstOrder()) {
                                    MonitorManage.getInstance().onEventFirstPurchase(mAmount);
                                }
                                // The local order row and its queued tasks are removed only when
                                // the server reports payState "SUCCESS"; any other state leaves
                                // them for a later retry.
                                if (cb != null && "SUCCESS".equals(cb.getPayState())) {
                                    deleteOrderId(mOrderId);
                                }
                                Logger.i("Google Billing：上传成功" + mOrderId);
                            } else {
                                Logger.i("Google Billing：上传失败;" + data.toString());
                            }
                        }
                    }, purchaseNow.getOriginalJson(), purchaseNow.getSignature(),
                            mContext.getPackageName(), mSukId, purchaseNow.getPurchaseToken(), mOrderId, purchaseNow.getOrderId());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG", "google handleMessage err:" + e.getMessage());
                }
            }
        }
    };

    /**
     * Passes the activity, product id, order id and amount to the base listener, which exposes
     * them as mContext, mSukId, mOrderId and mAmount.
     */
    protected GoogleBillingPayCallBack(Activity context, String sukId, String orderId, double amount) {
        super(context, sukId, orderId, amount);
    }

    @Override
    public void onSetupSuccess(boolean isSelf) {
        super.onSetupSuccess(isSelf);
        // Both steps below run on every successful connection. The query runs first so that
        // mListConsumeTemp is set before any consume result arrives.
        Logger.i("Google Billing：连接服务器成功;;"
                + "mSukId=" + mSukId + ";;"
                + "mOrderId=" + mOrderId);
        //先处理历史未消耗订单列表！
        mListConsumeTemp = GoogleBillingUtil.getInstance()
                .queryAndConsume(mContext.getLocalClassName(), "inapp");
        Logger.i("Google Billing：未消耗订单列表长度=" + (mListConsumeTemp != null ? mListConsumeTemp.size() : 0));
        //开始新的订单！
        Logger.i("Google Billing：前往内购1");
        // Launches the purchase flow for mSukId and attaches mOrderId to it.
        GoogleBillingUtil.getInstance().purchaseInApp(mContext, mSukId, mOrderId);
    }

    @Override
    public void onPurchaseSuccess(@NonNull List<Purchase> purchases, boolean isSelf) {
        super.onPurchaseSuccess(purchases, isSelf);
        Logger.i("Google Billing：购买成功，未消耗;;"
                + "mSukId=" + mSukId + ";;"
                + "mOrderId=" + mOrderId);
        //验证中提示文案
        DialogManager.getInstance().setOrderBeforeDialogMsg(KvStore.getInstance()
                .getStringOrResource(mContext, "galroren_java_google_billing_pay_verify_result"));
        // An empty list leaves purchaseNow and mGoogleOrderId unchanged, but the timeout below
        // still starts, so the flow ends after 180 seconds.
        mPurchaseList = purchases;
        //赋值，此次订单！
        if (purchases.size() > 0) {
            // Only the first purchase is taken; mGoogleOrderId feeds SaveGooglePayOrderControl on
            // the timeout and consume-failure paths.
            mGoogleOrderId = (purchaseNow = mPurchaseList.get(0)).getOrderId();
        }
        //开始计时！180秒后没有回调，则认定为此次消耗结束！
        mConsumeHandler.sendEmptyMessageDelayed(1, 180 * 1000L);
        // The purchase is saved to GoogleOrderDao before verification; deleteOrderId removes the
        // row only after the server returns SUCCESS.
        if (purchaseNow != null) {
            UserInfo user = UserHelper.getUserInfo();
            // With no logged-in user, an empty UserInfo supplies the user name for the row.
            if (user == null) {
                user = new UserInfo();
            }
            GoogleOrderDao dao = new GoogleOrderDao(mContext);
            dao.insert(user.getUserName(), mOrderId, mSukId,
                    purchaseNow.getOriginalJson(),
                    purchaseNow.getSignature(),
                    purchaseNow.getPurchaseToken(),
                    purchaseNow.getOrderId());
            // Writes a per-order status code to the file log; later steps write other codes for
            // the same mOrderId.
            FileUtil.writeToFile(mOrderId, purchaseNow.getOrderId(),
                    purchaseNow.getPurchaseTime(), "001");
        }

    }

    @Override
    public void onAcknowledgePurchaseSuccess(boolean isSelf) {
        super.onAcknowledgePurchaseSuccess(isSelf);
        Logger.i("Google Billing：确认购买成功，未消耗;;"
                + "mSukId=" + mSukId + ";;"
                + "mOrderId=" + mOrderId);
        // An acknowledged purchase ends the connection and reports success at once, with no server
        // verification or teardown in this method.
        GoogleBillingUtil.endConnection();
        //支付成功
        if (CallBackManager.getInstance().getPayCallBack() != null) {
            CallBackManager.getInstance().getPayCallBack().onPaySuccess();
        }
    }

    @Override
    public void onConsumeSuccess(@NonNull String purchaseToken, boolean isSelf) {
        super.onConsumeSuccess(purchaseToken, isSelf);
        Logger.i("Google Billing：消耗成功;;"
                + "mSukId=" + mSukId + ";;"
                + "mOrderId=" + mOrderId);
        // The current order is verified only if onPurchaseSuccess stored one; the loop over old
        // purchases below runs in either case.
        if (purchaseNow != null) {
            Logger.i("Google Billing：本次消耗成功" + mOrderId);
            mCallServerGoogleResultControl = new CallServerGoogleResultControl(mContext);
            // Sends the purchase event to the monitor SDK before the server reply, so it fires
            // even when the upload fails.
            MonitorManage.getInstance().onEventPurchase("", purchaseNow.getPackageName(), "", 1, "",
                    true, mAmount);
            Logger.i("Google Billing：消耗成功,关闭连接");
            // The billing connection is closed before the server call; the server request needs
            // only the purchase fields passed below.
            GoogleBillingUtil.endConnection();
            mCallServerGoogleResultControl.callServerPayResult(new ActionCallBack() {
                @Override
                public void onActionResult(int state, Object data) {
                    // State 1 means the upload succeeded. The pay callback gets onPaySuccess only
                    // then; any other state shows a toast and calls onPayFailed.
                    if (state == 1) {
                        GoogleBillingCallBackInfo cb = (GoogleBillingCallBackInfo) data;
                        if (cb != null && cb.isFirstOrder()) {
                            MonitorManage.getInstance().onEventFirstPurchase(mAmount);
                        }
                        if (cb != null && "SUCCESS".equals(cb.getPayState())) {
                            deleteOrderId(mOrderId);
                        }
                        Logger.i("Google Billing：首次消耗成功:上传成功" + mOrderId);
                        //支付成功
                        if (CallBackManager.getInstance().getPayCallBack() != null) {
                            CallBackManager.getInstance().getPayCallBack().onPaySuccess();
                        }
                        FileUtil.writeToFile(mOrderId, purchaseNow.getOrderId(),
                                purchaseNow.getPurchaseTime(), "101");
                    } else {
                        Logger.i("Google Billing：首次消耗成功:上传失败;" + data.toString());
                        String text = KvStore.getInstance()
                                .getStringOrResource(mContext, "galroren_java_google_billing_pay_upload_fail");
                        Toast.makeText(mContext, "" + text, Toast.LENGTH_LONG).show();
                        if (CallBackManager.getInstance().getPayCallBack() != null) {//支付失败
                            Log.e("Google Billing", "首次消耗成功:上传失败");
                            CallBackManager.getInstance().getPayCallBack().onPayFailed();
                        }
                        FileUtil.writeToFile(mOrderId, purchaseNow.getOrderId(),
                                purchaseNow.getPurchaseTime(), "102");
                    }
                    // Cancels the 180-second timeout so that it cannot later save the order again
                    // and report failure.
                    if (mConsumeHandler != null && mConsumeHandler.hasMessages(1)) {
                        mConsumeHandler.removeMessages(1);
                    }
                    // Same teardown as endGoogleBillingPay but without its onPayFailed call, so a
                    // success result is not followed by a failure.
                    DialogManager.getInstance().closeOrderBeforeDialog();
                    FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
                    DialogManager.getInstance().closeAllDialog();
                    ActivityStack.getInstance().finishAll();
                }
            }, purchaseNow.getOriginalJson(), purchaseNow.getSignature(),
                    mContext.getPackageName(), mSukId, purchaseToken, mOrderId, purchaseNow.getOrderId());
        }
        //应用之前历史消耗
        if (mListConsumeTemp != null && mListConsumeTemp.size() > 0) {
            // Old purchases are re-verified on every consume success, and the success-path results
            // here are only logged, never sent to the pay callback.
            Logger.i("Google Billing：历史消耗成功1");
            mCallServerGoogleResultControl = new CallServerGoogleResultControl(mContext);
            for (int i = 0; i < mListConsumeTemp.size(); i++) {
                purchaseOld = mListConsumeTemp.get(i);
                Logger.i("Google Billing：历史消耗成功2=" + purchaseOld.getOrderId());
                // For old purchases the order-id argument is the purchase's developer payload
                // instead of mOrderId, and the status codes written are 201 or 202.
                mCallServerGoogleResultControl.callServerPayResult(new ActionCallBack() {
                    @Override
                    public void onActionResult(int state, Object data) {
                        if (state == 1) {
                            GoogleBillingCallBackInfo cb = (GoogleBillingCallBackInfo) data;
                            if (cb != null && cb.isFirstOrder()) {
                                MonitorManage.getInstance().onEventFirstPurchase(mAmount);
                            }
                            if (cb != null && "SUCCESS".equals(cb.getPayState())) {
                                deleteOrderId(mOrderId);
                            }
                            FileUtil.writeToFile(mOrderId, purchaseOld.getOrderId(),
                                    purchaseOld.getPurchaseTime(), "201");
                            Logger.i("Google Billing：二次消耗成功:上传成功" + mOrderId);
                        } else {
                            FileUtil.writeToFile(mOrderId, purchaseOld.getOrderId(),
                                    purchaseOld.getPurchaseTime(), "202");
                            Logger.i("Google Billing：二次消耗成功:上传失败;" + data.toString());
                        }
                    }
                }, purchaseOld.getOriginalJson(), purchaseOld.getSignature(),
                        mContext.getPackageName(), mSukId,
                        purchaseOld.getPurchaseToken(), purchaseOld.getDeveloperPayload(), purchaseOld.getOrderId());
            }
        }
    }

    /**
     * Branches on the tag string. Each branch ends the flow except the consume branch, which ends
     * it only when purchaseNow is null or when the save request returns.
     */
    @Override
    public void onFail(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag,
                       int responseCode, boolean isSelf, String purchaseToken) {
        super.onFail(tag, responseCode, isSelf, purchaseToken);
        Logger.i("Google Billing：失败回调=" + tag.tag + ";;"
                + "code=" + responseCode);
        // The tag alone picks this branch, so a failed consume of an old token also runs the
        // current-order steps below whenever purchaseNow is set.
        if (tag.tag.equals(GoogleBillingUtil.GoogleBillingListenerTag.COMSUME.tag)) {//消耗失败
            try {
                // No current purchase means there is nothing to verify or save, so the flow ends
                // here as a failure.
                if (purchaseNow == null) {
                    Log.e("TAG", "google purchaseNow is null");
                    endGoogleBillingPay();
                    return;
                }
                if (mCallServerGoogleResultControl == null) {
                    mCallServerGoogleResultControl = new CallServerGoogleResultControl(mContext);
                }
                // Verification and the save request below are both started without waiting for
                // each other; only the save callback ends the flow.
                mCallServerGoogleResultControl.callServerPayResult(new ActionCallBack() {
                    @Override
                    public void onActionResult(int state, Object data) {
                        if (state == 1) {
                            GoogleBillingCallBackInfo cb = (GoogleBillingCallBackInfo) data;
                            if (cb != null && cb.isFirstOrder()) {
                                MonitorManage.getInstance().onEventFirstPurchase(mAmount);
                            }
                            if (cb != null && "SUCCESS".equals(cb.getPayState())) {
                                deleteOrderId(mOrderId);
                            }
                            Logger.i("Google Billing：上传成功" + mOrderId);
                        } else {
                            Logger.i("Google Billing：上传失败;" + data.toString());
                        }
                    }
                }, purchaseNow.getOriginalJson(), purchaseNow.getSignature(),
                        mContext.getPackageName(), mSukId, purchaseNow.getPurchaseToken(), mOrderId, purchaseNow.getOrderId());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "google err:" + e.getMessage());
            }
            Logger.i("Google Billing：消耗失败");
            // purchaseNow is known to be non-null here, because a null value already returned
            // above.
            if (purchaseNow != null) {
                Logger.i("Google Billing：本次消耗失败，准备通知服务端");
                mSaveGooglePayOrderControl = new SaveGooglePayOrderControl(mContext);
                mSaveGooglePayOrderControl.saveGoogleOrder(mSukId, mOrderId, mGoogleOrderId, new ActionCallBack() {
                    @Override
                    public void onActionResult(int state, Object data) {
                        if (state == 1) {
                            FileUtil.writeToFile(mOrderId, purchaseNow.getOrderId(),
                                    purchaseNow.getPurchaseTime(), "301");
                            Logger.i("Google Billing：本次消耗失败，通知服务端成功");
                        } else {
                            FileUtil.writeToFile(mOrderId, purchaseNow.getOrderId(),
                                    purchaseNow.getPurchaseTime(), "302");
                            Logger.i("Google Billing：本次消耗失败，通知服务端失败");
                        }
                        // Reached for either save result, so a consume failure always reports
                        // onPayFailed once the save request answers.
                        endGoogleBillingPay();
                    }
                });
            }
            // Only the old purchase whose token equals the failed token gets a log entry; nothing
            // is retried.
            if (mListConsumeTemp != null && mListConsumeTemp.size() > 0) {
                //历史消耗失败，只做记录！不影响当前！
                for (int i = 0; i < mListConsumeTemp.size(); i++) {
                    Purchase ppp = mListConsumeTemp.get(i);
                    // If several old purchases share the token, each one gets an entry.
                    if (ppp.getPurchaseToken().equals(purchaseToken)) {
                        FileUtil.writeToFile(mOrderId, ppp.getOrderId(),
                                ppp.getPurchaseTime(), "401");
                        Logger.i("Google Billing：二次消耗失败，不进行任何操作");
                    }
                }
            }
        } else if (tag.tag.equals(GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE.tag)) {//购买失败
            Logger.i("Google Billing：购买失败");
            // Response code 7 adds a toast; every purchase failure code then ends the flow.
            if (responseCode == 7) {//购买失败，提示已拥有！
                String hint = KvStore.getInstance()
                        .getStringOrResource(mContext, "galroren_java_google_billing_pay_error_a");
                ToastUtil.showToast(mContext, hint, Toast.LENGTH_SHORT);
            }
            endGoogleBillingPay();
        } else if (tag.tag.equals(GoogleBillingUtil.GoogleBillingListenerTag.SETUP.tag)) {//连接失败
            // Setup, query and unknown failures each show their own localized toast before ending
            // the flow.
            Logger.i("Google Billing：连接失败");
            String connectFailText = KvStore.getInstance()
                    .getStringOrResource(mContext, "galroren_java_google_billing_pay_connent_fail");
            ToastUtil.showToast(mContext, connectFailText, Toast.LENGTH_SHORT);
            endGoogleBillingPay();
        } else if (tag.tag.equals(GoogleBillingUtil.GoogleBillingListenerTag.QUERY.tag)) {//查询失败
            Logger.i("Google Billing：查询失败");
            String text = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_google_billing_pay_query_fail");
            ToastUtil.showToast(mContext, text, Toast.LENGTH_SHORT);
            endGoogleBillingPay();
        } else {//未知失败
            Logger.i("Google Billing：未知失败");
            String text = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_google_billing_pay_unknow_fail");
            ToastUtil.showToast(mContext, text, Toast.LENGTH_SHORT);
            endGoogleBillingPay();
        }
    }

    @Override
    public void onError(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf) {
        // Every error tag gets the same connection-failure toast and ends the flow as a failure.
        super.onError(tag, isSelf);
        Logger.i("Google Billing：返回异常");
        String connectFailText = KvStore.getInstance().getStringOrResource(mContext, "galroren_java_google_billing_pay_connent_fail");
        ToastUtil.showToast(mContext, connectFailText, Toast.LENGTH_SHORT);
        endGoogleBillingPay();
    }

    /**
     * 结束支付
     */
    private void endGoogleBillingPay() {
        // Shared failure exit. It closes the connection, calls onPayFailed, cancels the timeout
        // and tears down the UI; the timeout path and the consume-save path can both call it for
        // one order.
        GoogleBillingUtil.endConnection();
        if (CallBackManager.getInstance().getPayCallBack() != null) {
            //支付失败
            CallBackManager.getInstance().getPayCallBack().onPayFailed();
        }
        // Without this removal a pending timeout would later run the save-and-fail sequence a
        // second time.
        if (mConsumeHandler != null && mConsumeHandler.hasMessages(1)) {
            mConsumeHandler.removeMessages(1);
        }
        DialogManager.getInstance().closeOrderBeforeDialog();
        // The float window is shown again before all dialogs close and every activity in
        // ActivityStack finishes.
        FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
        DialogManager.getInstance().closeAllDialog();
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Runs after a server SUCCESS. It drops the local order row, interrupts
     * GoogleOrderLinkedControl and deletes queued tasks for the order; any exception is only
     * logged.
     */
    private void deleteOrderId(String orderId) {
        try {
            GoogleOrderDao dao = new GoogleOrderDao(mContext);
            dao.deleteByOrderId(orderId);
            // Sets the interrupt flag before the queued tasks for this order are deleted.
            GoogleOrderLinkedControl.getInstance().setInterrupt(true);
            //删除排队任务！
            LineUpTaskHelp.getInstance().deleteTaskNoAll(orderId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "delete err:" + e.getMessage());
        }
    }
}
