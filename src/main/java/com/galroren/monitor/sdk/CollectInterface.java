/*
 * Contract for each analytics collector, so that MonitorManage can pass app lifecycle, account,
 * purchase and retention-day events to each loaded collector in the same way.
 */
package com.galroren.monitor.sdk;

import android.app.Activity;
import android.content.Context;

public interface CollectInterface {
    public void onAppCreate(Context context);
    /**
     * Called from MonitorManage.initColloctor with an Activity, after onAppCreate has run from
     * MonitorManage.init.
     */
    public void init(Activity context,String channel);
    public void setUserUniqueID(String userUniqueID);
    public void onEventRegister(String registerType,boolean isSuccess);
    public void onEventLogin(String loginType,boolean isSuccess);
    public void onEventFirstPurchase(double amount);
    /**
     * Purchase report with product details, quantity, pay type, outcome and amount; each collector
     * picks which of these fields it sends.
     */
    public void onEventPurchase(String productType,
                                String productName, String productId,
                                int productNum, String payType,
                                boolean isSuccess,double amount);
    public void onResume(Activity activity);
    public void onPause(Activity activity);
    public void submitRoleInfo(int roleType,String roleName,String roleLevel);
    public void onLogout();
    public void onOrderSubmit(int purchaseAmount);
    public void onAppActive(Context context);
    public void on24hStay();
    public void onNextDayStay();
    public void on2dayStay();
    public void on3dayStay();
    public void on4dayStay();
    public void on5dayStay();
    public void on6dayStay();
    public void onWeekStay();
    public void on14dayStay();
    public void on30dayStay();
}
