/*
 * Drives one in-app purchase through Google Play billing and reports it to the game server. Setup
 * success records still-unconsumed INAPP purchases and then launches the purchase; purchase
 * success keeps the first purchase, stores it in GoogleOrderDao2 and a pay-record file, and arms a
 * 180-second timeout. Consume success uploads the current and every earlier unconsumed purchase
 * through GoogleBillingTask, while consume failure re-uploads and notifies the server through
 * GoogleBillingControl. Each outcome writes a status code to the pay-record file, and the ending
 * paths cancel the timeout, close the pay dialogs and clear the activity stack.
 */
package com.galroren.layout.util.googlebilling;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.raldanor.log.Logger;
import com.galroren.layout.pay.GoogleBillingControl;
import com.galroren.layout.pay.GoogleBillingTask;
import com.galroren.layout.pay.GoogleOrderRetrier;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.callback.GoogleBillingCallBackInfo;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.dialogs.FloatViewManager;
import com.galroren.layout.dialogs.SdkCallbacks;
import com.galroren.layout.database2.GoogleOrderDao2;
import com.galroren.layout.util.LineUpTaskHelp;
import com.galroren.layout.util.FileUtils;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.monitor.sdk.MonitorManage;

import java.util.List;

/**
 * 支付流程相关
 */
public class GoogleBillingPayFlow extends GoogleBillingListener{
    private List<Purchase> purchaseList;//当前订单的列表
    private List<Purchase> historyPurchases;//历史未消耗订单列表
    private Purchase currentPurchase;//当前订单
    private Purchase historyPurchase;//历史订单
    /**
     * Created on demand or replaced per upload; the timeout and consume-failure paths reuse an
     * existing one.
     */
    private GoogleBillingTask uploadHelper;//上传用
    /**
     * Holds the GoogleBillingControl from the latest server notification; each notification
     * creates a new one.
     */
    private GoogleBillingControl serverNotifier;//通知服务端用


    /**
     * Protected, so instances come from subclasses or from code in this package.
     */
    protected GoogleBillingPayFlow(Activity activity, String skuId, String orderId, double amount) {
        super(activity, skuId, orderId, amount);
    }

    @Override
    public void onSetupSuccess(boolean isSelf) {
        super.onSetupSuccess(isSelf);
        Logger.i("Google Billing：连接服务器成功;;mSukId=" + skuId + ";;mOrderId=" + orderId);
        // Queried before the purchase so that onConsumeSuccess and onFail can work on these
        // earlier unconsumed purchases; null means none were returned, and the size log treats it
        // as zero.
        historyPurchases = GoogleBillingUtil.getInstance().queryPurchases(activity.getLocalClassName(), BillingClient.SkuType.INAPP);
        Logger.i("Google Billing：未消耗订单列表长度=" + (historyPurchases == null?0:historyPurchases.size()));

        Logger.i("Google Billing：前往内购1");
        // historyPurchases is already set when the purchase starts, because queryPurchases returns
        // its list directly.
        GoogleBillingUtil.getInstance().purchase(activity, skuId, orderId);
    }

    @Override
    public void onPurchaseSuccess(List<Purchase> list, boolean isSelf) {
        super.onPurchaseSuccess(list, isSelf);
        Logger.i("Google Billing：购买成功，未消耗;;mSukId=" + skuId + ";;mOrderId=" + orderId);
        // The loading text is a KvStore string; it stays up until finishPayFlow or the consume
        // upload callback dismisses it.
        DialogManager2.getInstance().showLoading(KvStore.getInstance().getString(activity, "galroren_java_google_billing_pay_verify_result"));
        // The list must be non-null, because size() is called on it directly.
        purchaseList = list;
        //如果购买成功的订单列表有数据，则取第一条 并 更新订单到数据库 及 文件缓存
        if(purchaseList.size() > 0){
            // Only the first purchase is tracked; any others in the list are neither stored nor
            // uploaded by this class.
            currentPurchase = purchaseList.get(0);
            // googleOrderId is what the server-notification calls send; it stays null if the list
            // was empty.
            googleOrderId = currentPurchase.getOrderId();
        }
        //询单计时：购买成功后开启180s计时，超时按失败处理
        timeoutHandler.sendEmptyMessageDelayed(1, 180*1000);
        //本地化数据：插入订单
        if(currentPurchase != null){
            //取当前账号，无账号时使用空的UserInfo
            String account = "";
            UserInfo userInfo = UserSession.getCurrentUser();
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            account = userInfo.getUserName();
            // Stores the signed purchase data under the game orderId, so removeOrder can delete it
            // once the server reports SUCCESS.
            new GoogleOrderDao2(activity).insertOrder(account,
                    orderId, skuId,
                    currentPurchase.getOriginalJson(),
                    currentPurchase.getSignature(),
                    currentPurchase.getPurchaseToken(),
                    currentPurchase.getOrderId());
            //写入本地文件
            FileUtils.writePayRecord(orderId,currentPurchase.getOrderId(),currentPurchase.getPurchaseTime(),"001");
        }
    }

    /**
     * 询单计时器
     * 若 购买成功 到了回调 但长时间没有响应：
     *  则进行 支付失败通知 服务端 ，及 不同的询单机制、
     */
    private Handler timeoutHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Message 1 is the only one sent, by onPurchaseSuccess after 180*1000 ms = 180 s. The
            // consume upload callback and finishPayFlow remove it, so it fires only if neither ran
            // in time. The no-argument Handler binds to the Looper of the thread that builds this
            // object, so the object must be created on such a thread.
            if (msg.what == 1)
            {
                Logger.i("Google Billing：购买成功会后，长时间未响应，当失败处理！");
                //通知服务端
                serverNotifier = new GoogleBillingControl(activity);
                // The server notification and the re-upload below run side by side; only this
                // callback ends the flow, through finishPayFlow, which reports the payment as
                // failed.
                serverNotifier.requestGoogleBillingOrder(skuId,orderId, googleOrderId, new ActionCallBack() {
                    @Override
                    public void onActionResult(int tag, Object result) {
                        // The code treats tag 1 as success and any other value as failure; 501 and
                        // 502 record which one happened.
                        if(tag ==1){
                            if(currentPurchase != null){
                                FileUtils.writePayRecord(orderId,currentPurchase.getOrderId(), currentPurchase.getPurchaseTime(),"501");
                            }
                            Logger.i("Google Billing：长时间未响应,消耗失败:上传成功"  + orderId);
                        }else{
                            if(currentPurchase != null){
                                FileUtils.writePayRecord(orderId,currentPurchase.getOrderId(), currentPurchase.getPurchaseTime(),"502");
                            }
                            Logger.i("Google Billing：长时间未响应，消耗失败:上传失败;" + result.toString());
                        }
                        //关闭刷新
                        finishPayFlow();
                    }
                });

                try{
                    //漏单补单机制
                    if(currentPurchase == null){
                        Log.e("TAG", "google handleMessage purchaseNow is null");
                        return;
                    }
                    if(uploadHelper == null) uploadHelper = new GoogleBillingTask(activity);
                    // Re-sends the purchase data with the game orderId; a SUCCESS pay state
                    // deletes the stored order.
                    uploadHelper.requestBilling(new ActionCallBack() {
                        @Override
                        public void onActionResult(int tag, Object result)
                        {
                            if(tag ==1){
                                // result is cast to GoogleBillingCallBackInfo only when tag is 1;
                                // a first order also fires the first-purchase event with this
                                // flow's amount.
                                GoogleBillingCallBackInfo callBackInfo = (GoogleBillingCallBackInfo) result;
                                if (callBackInfo != null) {
                                    if(callBackInfo.isFirstOrder()){
                                        MonitorManage.getInstance().onEventFirstPurchase(amount);
                                    }
                                    if ("SUCCESS".equals(callBackInfo.getPayState())) {
                                        removeOrder(orderId);
                                    }
                                }
                                Logger.i("Google Billing：上传成功" + orderId);
                            }else{
                                // On failure, result is logged through toString, so it must be
                                // non-null here.
                                Logger.i("Google Billing：上传失败;" + result.toString());
                            }
                        }
                    }, currentPurchase.getOriginalJson(), currentPurchase.getSignature(),activity.getPackageName(), skuId, currentPurchase.getPurchaseToken(), orderId, currentPurchase.getOrderId());
                }catch(Exception e){
                    Log.e("TAG", "google handleMessage err:" + e.getMessage());
                }
            }
        }
    };

    @Override
    public void onCleanupSelf(boolean isSelf) {
        super.onCleanupSelf(isSelf);
        Logger.i("Google Billing：确认购买成功，未消耗;;mSukId=" + skuId + ";;mOrderId=" + orderId);

        // Ends the connection and reports success to the game without any upload; no timeout or
        // dialog cleanup happens here.
        GoogleBillingUtil.endConnection();//销毁连接

        if(SdkCallbacks.getInstance().getPayCallback() != null){
            SdkCallbacks.getInstance().getPayCallback().onPaySuccess();
        }
    }

    @Override
    public void onConsumeSuccess(String purchaseToken, boolean isSelf) {
        super.onConsumeSuccess(purchaseToken, isSelf);
        Logger.i("Google Billing：消耗成功;;mSukId=" + skuId + ";;mOrderId=" + orderId);
        //本次 成功
        if(currentPurchase != null){
            Logger.i("Google Billing：本次消耗成功" + orderId);
            uploadHelper = new GoogleBillingTask(activity);
            // The purchase event is sent as soon as the consume succeeds, before the server upload
            // result is known.
            MonitorManage.getInstance().onEventPurchase("", currentPurchase.getPackageName(),
                    "", 1, "", true, amount);
            Logger.i("Google Billing：消耗成功,关闭连接");
            // The Play Billing connection closes before the server upload; the upload uses only
            // data already held in currentPurchase and the token.
            GoogleBillingUtil.endConnection();
            // Sends the purchaseToken passed in for the consume, not currentPurchase's own token
            // field.
            uploadHelper.requestBilling(new ActionCallBack() {
                @Override
                public void onActionResult(int tag, Object result) {
                    if(tag ==1){
                        GoogleBillingCallBackInfo callBackInfo = (GoogleBillingCallBackInfo) result;
                        if (callBackInfo != null) {
                            if(callBackInfo.isFirstOrder()){
                                MonitorManage.getInstance().onEventFirstPurchase(amount);
                            }
                            if ("SUCCESS".equals(callBackInfo.getPayState())) {
                                removeOrder(orderId);
                            }
                        }
                        Logger.i("Google Billing：首次消耗成功:上传成功" + orderId);
                        //首次 上传成功 -> 通知客户端成功
                        if(SdkCallbacks.getInstance().getPayCallback() != null){
                            SdkCallbacks.getInstance().getPayCallback().onPaySuccess();
                        }
                        FileUtils.writePayRecord(orderId,currentPurchase.getOrderId(), currentPurchase.getPurchaseTime(),"101");
                    }else{
                        Logger.i("Google Billing：首次消耗成功:上传失败;" + result.toString());
                        String content = KvStore.getInstance().getString(activity, "galroren_java_google_billing_pay_upload_fail");
                        Toast.makeText(activity, content + "", Toast.LENGTH_LONG).show();
                        //首次 上传失败 -> 通知客户端失败
                        if(SdkCallbacks.getInstance().getPayCallback() != null){
                            Log.e("Google Billing","首次消耗成功:上传失败");
                            SdkCallbacks.getInstance().getPayCallback().onPayFailed();
                        }

                        FileUtils.writePayRecord(orderId,currentPurchase.getOrderId(), currentPurchase.getPurchaseTime(),"102");
                    }
                    //取消计时
                    if (timeoutHandler != null) {
                        // Cancelling here keeps the 180 s timeout from also notifying the server
                        // after the upload has answered.
                        if (timeoutHandler.hasMessages(1)) {
                            timeoutHandler.removeMessages(1);
                        }
                    }
                    //关闭刷新
                    DialogManager2.getInstance().dismissLoading();
                    FloatViewManager.getInstance().closePayView(activity);
                    DialogManager2.getInstance().closeSecondaryDialogs();
                    // This is the same UI teardown as finishPayFlow, but it does not end the
                    // connection again or report failure.
                    ActivityStack.getInstance().clear();
                }
            }, currentPurchase.getOriginalJson(), currentPurchase.getSignature(), activity.getPackageName(), skuId, purchaseToken, orderId, currentPurchase.getOrderId());
        }
        //历史 成功
        if(historyPurchases != null && historyPurchases.size() >0){
            Logger.i("Google Billing：历史消耗成功1");
            uploadHelper = new GoogleBillingTask(activity);
            // Each earlier unconsumed purchase is uploaded with its own token, and its developer
            // payload takes the place of the game order id; these uploads run whether or not
            // currentPurchase was set.
            for(int i =0; i< historyPurchases.size() ; i++){
                historyPurchase = historyPurchases.get(i);
                Logger.i("Google Billing：历史消耗成功2=" + historyPurchase.getOrderId());
                // Each history upload result writes 201 or 202 and logs, but none of them ends the
                // flow or reports to the game.
                uploadHelper.requestBilling(new ActionCallBack() {
                    @Override
                    public void onActionResult(int tag, Object result) {
                        if(tag ==1){
                            GoogleBillingCallBackInfo callBackInfo = (GoogleBillingCallBackInfo) result;
                            if (callBackInfo != null) {
                                if(callBackInfo.isFirstOrder()){
                                    MonitorManage.getInstance().onEventFirstPurchase(amount);
                                }
                                if ("SUCCESS".equals(callBackInfo.getPayState())) {
                                    removeOrder(orderId);
                                }
                            }
                            //回到二次 回调成功
                            FileUtils.writePayRecord(orderId,historyPurchase.getOrderId(), historyPurchase.getPurchaseTime(),"201");
                            Logger.i("Google Billing：二次消耗成功:上传成功" + orderId);
                        }else{
                            //回到二次 回调失败
                            FileUtils.writePayRecord(orderId,historyPurchase.getOrderId(), historyPurchase.getPurchaseTime(),"202");
                            Logger.i("Google Billing：二次消耗成功:上传失败;" + result.toString());
                        }

                    }
                }, historyPurchase.getOriginalJson(), historyPurchase.getSignature(), activity.getPackageName(), skuId, historyPurchase.getPurchaseToken(), historyPurchase.getDeveloperPayload(), historyPurchase.getOrderId());
            }
        }
    }

    @Override
    public void onFail(GoogleBillingUtil.BillingTag tag, int errorCode, boolean isSelf, String purchaseToken) {
        super.onFail(tag, errorCode, isSelf, purchaseToken);
        // tag.value is read directly, so tag must be non-null here as well.
        Logger.i("Google Billing：失败回调=" + tag.value + ";;code=" + errorCode);

        // Consume failure re-uploads the current purchase, notifies the server and marks any
        // matching earlier purchase; the value strings are compared, so any tag with an equal
        // value takes this branch.
        if(tag.value.equals(GoogleBillingUtil.BillingTag.COMSUME.value)){ //消耗失败：重新上传，并调用服务器通知接口
            //漏单补单机制 重新上传 首次 漏单补单 此处是指 首次 重新上传
            try{
                // Without a current purchase the flow ends at once, which skips the server
                // notification and the earlier-purchase marking below.
                if(currentPurchase == null){
                    Log.e("TAG", "google purchaseNow is null");
                    finishPayFlow();
                    return;
                }
                if(uploadHelper == null) uploadHelper = new GoogleBillingTask(activity);
                // This result only deletes the stored order on SUCCESS; the flow is ended by the
                // server-notification callback below, not by this one.
                uploadHelper.requestBilling(new ActionCallBack() {
                    @Override
                    public void onActionResult(int tag, Object result) {
                        if(tag ==1){
                            GoogleBillingCallBackInfo callBackInfo = (GoogleBillingCallBackInfo) result;
                            if (callBackInfo != null) {
                                if(callBackInfo.isFirstOrder()){
                                    MonitorManage.getInstance().onEventFirstPurchase(amount);
                                }
                                if ("SUCCESS".equals(callBackInfo.getPayState())) {
                                    removeOrder(orderId);
                                }
                            }
                            Logger.i("Google Billing：上传成功" + orderId);
                        }else{
                            Logger.i("Google Billing：上传失败;" + result.toString());
                        }
                    }
                }, currentPurchase.getOriginalJson(), currentPurchase.getSignature(), activity.getPackageName(), skuId, currentPurchase.getPurchaseToken(), orderId, currentPurchase.getOrderId());
            }catch(Exception e){
                Log.e("TAG", "google err:" + e.getMessage());
            }

            // This log and the branches below still run if the re-upload attempt threw.
            Logger.i("Google Billing：消耗失败");
            //本次
            if(currentPurchase != null){
                //本次消耗失败 -> 调用服务器通知接口 进行失败机制
                Logger.i("Google Billing：本次消耗失败，准备通知服务端");
                // 301 and 302 record whether the server heard about the failed consume; in either
                // case finishPayFlow closes the flow and reports failure to the game.
                serverNotifier = new GoogleBillingControl(activity);
                serverNotifier.requestGoogleBillingOrder(skuId,orderId, googleOrderId, new ActionCallBack() {
                    @Override
                    public void onActionResult(int tag, Object result) {
                        if(tag ==1){
                            FileUtils.writePayRecord(orderId,currentPurchase.getOrderId(), currentPurchase.getPurchaseTime(),"301");
                            Logger.i("Google Billing：本次消耗失败，通知服务端成功");
                        }else{
                            FileUtils.writePayRecord(orderId,currentPurchase.getOrderId(), currentPurchase.getPurchaseTime(),"302");
                            Logger.i("Google Billing：本次消耗失败，通知服务端失败");
                        }
                        //关闭刷新
                        finishPayFlow();
                    }
                });
            }
            //历史  二次 重新消耗
            if(historyPurchases != null && historyPurchases.size() >0){
                for(int i =0; i< historyPurchases.size() ; i++){
                    Purchase p = historyPurchases.get(i);
                    //历史消耗的某一次，消耗失败
                    if(p.getPurchaseToken().equals(purchaseToken)){
                        //文件占位 回到二次 回调失败
                        FileUtils.writePayRecord(orderId,p.getOrderId(), p.getPurchaseTime(),"401");
                        Logger.i("Google Billing：二次消耗失败，不进行任何操作");
                    }
                }
            }
        }else if(tag.value.equals(GoogleBillingUtil.BillingTag.PURCHASE.value)){// 购买失败，7：存在未处理完成的订单
            Logger.i("Google Billing：购买失败");
            // Code 7 is BillingResponseCode.ITEM_ALREADY_OWNED; only that code shows the extra
            // toast, and every purchase failure ends the flow.
            if(errorCode == 7){
                String content = KvStore.getInstance().getString(activity, "galroren_java_google_billing_pay_error_a");
                ToastUtil2.showBottomToastWithDuration(activity, content, Toast.LENGTH_SHORT);
            }
            finishPayFlow();
        }else if(tag.value.equals(GoogleBillingUtil.BillingTag.SETUP.value)){//连接失败
            Logger.i("Google Billing：连接失败");
            String content = KvStore.getInstance().getString(activity, "galroren_java_google_billing_pay_connent_fail");
            ToastUtil2.showBottomToastWithDuration(activity, content, Toast.LENGTH_SHORT);
            finishPayFlow();
        }else if(tag.value.equals(GoogleBillingUtil.BillingTag.QUERY.value)){//查询失败
            Logger.i("Google Billing：查询失败");
            String content = KvStore.getInstance().getString(activity, "galroren_java_google_billing_pay_query_fail");
            ToastUtil2.showBottomToastWithDuration(activity, content, Toast.LENGTH_SHORT);
            finishPayFlow();
        }else {
            Logger.i("Google Billing：未知失败");
            String content = KvStore.getInstance().getString(activity, "galroren_java_google_billing_pay_unknow_fail");
            ToastUtil2.showBottomToastWithDuration(activity, content, Toast.LENGTH_SHORT);
            finishPayFlow();
        }
    }

    @Override
    public void onError(GoogleBillingUtil.BillingTag tag, boolean isSelf) {
        super.onError(tag, isSelf);
        Logger.i("Google Billing：返回异常");
        // Uses the connection-failure text for any error tag, then ends the flow as a failure.
        String content = KvStore.getInstance().getString(activity, "galroren_java_google_billing_pay_connent_fail");
        ToastUtil2.showBottomToastWithDuration(activity, content, Toast.LENGTH_SHORT);
        finishPayFlow();
    }

    /**
     * 关闭 支付相关界面：
     * 1、销毁连接、通知支付失败
     * 2、取消180s计时
     * 3、关闭刷新
     * 4、刷新dialog 返回
     * 5、二级窗口关闭
     */
    private void finishPayFlow(){
        //关闭连接
        GoogleBillingUtil.endConnection();
        // Reports failure to the game for every caller, including the server-notified
        // consume-failure and timeout paths.
        if(SdkCallbacks.getInstance().getPayCallback() != null){
            SdkCallbacks.getInstance().getPayCallback().onPayFailed();
        }
        //取消计时
        if (timeoutHandler != null){
            // Removing message 1 keeps a late timeout from notifying the server again after the
            // flow has closed.
            if (timeoutHandler.hasMessages(1)) {
                timeoutHandler.removeMessages(1);
            }
        }
        //关闭刷新
        DialogManager2.getInstance().dismissLoading();
        //关闭支付返回
        FloatViewManager.getInstance().closePayView(activity);
        //梳理二级窗口
        DialogManager2.getInstance().closeSecondaryDialogs();
        // The tracked activity stack is cleared last, after the dialogs and the pay view are
        // closed.
        ActivityStack.getInstance().clear();
    }

    /**
     * 清除订单
     */
    private void removeOrder(String orderId) {
        // Deletes the stored order, sets GoogleOrderRetrier's interrupted flag and drops the
        // queued LineUpTaskHelp task for orderId. Any exception is logged and swallowed, so the
        // upload callback goes on.
        try {
            GoogleOrderDao2 goodDao = new GoogleOrderDao2(activity);
            goodDao.deleteOrder(orderId);
            GoogleOrderRetrier.getInstance().setInterrupted(true);
            LineUpTaskHelp.getInstance().removeTask(orderId);
        } catch (Exception e) {
            Log.e("TAG", "delete err:" + e.getMessage());
        }
    }
}
