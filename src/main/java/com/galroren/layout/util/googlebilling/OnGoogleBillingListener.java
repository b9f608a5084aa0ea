/*
 * Base callback for GoogleBillingUtil, in which every method only writes a log line and subclasses
 * override the ones they need. The constructor keeps the paying page and the order data for the
 * subclass to use when results arrive. GoogleBillingUtil only calls these methods and never reads
 * the fields.
 */
package com.galroren.layout.util.googlebilling;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.raldanor.log.Logger;

import java.util.List;

/**
 * 谷歌计费回调：GoogleBillingUtil 把连接、购买、消耗的结果交给它。isSelf 表示该结果是否由本监听所属的
 * 页面发起。基类只记录日志，子类先调 super 再处理支付逻辑。
 */
public class OnGoogleBillingListener {

    /** 发起支付的页面 */
    protected Activity mContext;
    /** 谷歌商品ID */
    protected String mSukId;
    /** 平台订单号 */
    protected String mOrderId;
    /** 金额 */
    protected double mAmount;
    /** 谷歌订单号，购买成功后由子类赋值 */
    protected String mGoogleOrderId;

    public OnGoogleBillingListener(Activity context, String sukId, String orderId, double amount) {
        this.mContext = context;
        this.mSukId = sukId;
        this.mOrderId = orderId;
        this.mAmount = amount;
    }

    /**
     * 连接成功（商品信息已查询）
     */
    public void onSetupSuccess(boolean isSelf) {
        Logger.i("Google Billing：onSetupSuccess;;" + isSelf);
    }

    /**
     * 购买成功（尚未消耗）
     */
    public void onPurchaseSuccess(List<Purchase> purchases, boolean isSelf) {
        // purchases is never null here, because GoogleBillingUtil calls this only with a non-null
        // list. The list may include purchases that are still pending.
        Logger.i("Google Billing：onPurchaseSuccess;;" + purchases.size() + ";;" + isSelf);
    }

    /**
     * 确认购买成功
     */
    public void onAcknowledgePurchaseSuccess(boolean isSelf) {
        Logger.i("Google Billing：onAcknowledgePurchaseSuccess;;" + isSelf);
    }

    /**
     * 消耗成功
     */
    public void onConsumeSuccess(String purchaseToken, boolean isSelf) {
        Logger.i("Google Billing：onConsumeSuccess;;" + purchaseToken + ";;" + isSelf);
    }

    /**
     * 某一步失败：tag 为失败的步骤，responseCode 为谷歌的返回码，purchaseToken 仅消耗失败时有值
     */
    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSelf, String purchaseToken) {
        // purchaseToken prints as null for every step except a failed consume.
        Logger.i("Google Billing：onFail;;" + tag.tag + ";;" + responseCode + ";;" + isSelf + ";;" + purchaseToken);
    }

    /**
     * 某一步无法进行（未连接）
     */
    public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf) {
        Logger.i("Google Billing：onError;;" + tag.tag + ";;" + isSelf);
    }
}
