/*
 * Base callback for one billing attempt. The constructor captures the activity, SKU, game order id
 * and amount, and each billing event handler here only logs its arguments. Subclasses override the
 * events they act on and read these protected fields.
 */
package com.galroren.layout.util.googlebilling;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.raldanor.log.Logger;

import java.util.List;

/**
 * 回调实现支付逻辑
 */
public class GoogleBillingListener {
    protected Activity activity;
    protected String skuId;
    protected String orderId;
    protected double amount;
    /**
     * Not set by the constructor; it stays null until a subclass fills it from a purchase.
     */
    protected String googleOrderId;

    public String pendingToken = null;
    public GoogleBillingListener(Activity activity,String skuId, String orderId, double amount){
        this.activity = activity;
        this.skuId = skuId;
        this.orderId = orderId;
        this.amount = amount;
    }

    /**
     * skuList must be non-null, since its size goes into the log line.
     */
    public void onQuerySuccess(String skuType, List<SkuDetails> skuList, boolean isSelf) {
        Logger.i("Google Billing：onQuerySuccess;;" + skuType + ";;" +  skuList.size() + ";;" + isSelf);
    }


    /**
     * 支付流程
     *
     */
    public void onSetupSuccess(boolean isSelf) {
        Logger.i("Google Billing：onSetupSuccess;;" + isSelf);
    }

    public void onPurchaseSuccess(List<Purchase> purchases, boolean isSelf) {
        Logger.i("Google Billing：onPurchaseSuccess;;" +  purchases.size() + ";;" + isSelf);
    }
    public void onConsumeSuccess(String purchaseToken, boolean isSelf) {
        Logger.i("Google Billing：onConsumeSuccess;;" +  purchaseToken + ";;" + isSelf);
    }

    public void onCleanupSelf(boolean isSelf) {
    }

    /**
     * tag must be non-null because its toString is logged.
     */
    public void onFail(GoogleBillingUtil.BillingTag tag, int errorCode, boolean isSelf, String purchaseToken) {
        Logger.i("Google Billing：onFail;;" +  tag.toString() + ";;" + errorCode + ";;" + isSelf + ";;" + purchaseToken);
    }
    public void onCleanup(){

    }

    /**
     * className is concatenated rather than dereferenced, so a null tag logs as null instead of
     * throwing.
     */
    public void onError(GoogleBillingUtil.BillingTag className, boolean isSelf) {
        Logger.i("Google Billing：onError;;" + className + ";;" + isSelf);
    }




}
