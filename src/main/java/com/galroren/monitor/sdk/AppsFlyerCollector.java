/*
 * Sends a few app events to the AppsFlyer SDK as one of the collectors MonitorManage relays to.
 * init reads the dev key from the config asset, turns on SDK debug logging, then initializes and
 * starts the SDK. The register, login, purchase and order-submit callbacks each log one fixed
 * event name. They log it through mContext, which onAppCreate, init, onResume and onPause replace
 * with the latest context. The remaining callbacks do not touch the SDK.
 */
package com.galroren.monitor.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * MonitorManage builds this class with Class.newInstance, which needs it to keep a public
 * no-argument constructor.
 */
public class AppsFlyerCollector implements CollectInterface {
    private static String TAG = "AppsFlyerCollector";

    /**
     * Context passed to logEvent; each lifecycle callback replaces it, so events go through the
     * most recent Activity.
     */
    private Context mContext;

    /**
     * Starts empty and stays empty if reading the config fails; that value is then passed to the
     * SDK's init.
     */
    private String channelKey = "";

    @Override
    public void onAppCreate(Context context) {
        Log.i(TAG, "onAppCreate");
        this.mContext = context;
    }

    @Override
    public void init(Activity context, String channel) {
        this.mContext = context;

        // Reads AppsFlyerKey from assets/GalroRenConfig.ini. Any failure, including a missing key,
        // is only logged, and init and start still run with the current key.
        try{
            Properties pp = new Properties();
            InputStream fis = context.getResources().getAssets().open("GalroRenConfig.ini");
            pp.load(fis);
            channelKey = pp.get("AppsFlyerKey").toString();
        }catch(Exception e){
            Log.i(TAG, "init  err:" + e.getMessage());
        }

        AppsFlyerLib.getInstance().setDebugLog(true);

        // The conversion listener argument is null, so no attribution callbacks are delivered to
        // this class.
        AppsFlyerLib.getInstance().init(channelKey,null, context);

        AppsFlyerLib.getInstance().start(context);

        Log.i(TAG, "init  channelKey:" + channelKey);
    }

    @Override
    public void setUserUniqueID(String userUniqueID) {
        // The SDK attaches this customer user id to the events it sends afterwards.
        AppsFlyerLib.getInstance().setCustomerUserId(userUniqueID);
    }

    @Override
    public void onEventRegister(String registerType, boolean isSuccess) {
        Map<String, Object> eventValues = new HashMap<>();

        // Logged with no values attached and whatever isSuccess is; registerType is not sent.
        AppsFlyerLib.getInstance().logEvent(mContext, "af_complete_registration",eventValues);
    }

    @Override
    public void onEventLogin(String loginType, boolean isSuccess) {
        Map<String, Object> eventValues = new HashMap<>();

        // As with registration, loginType and isSuccess are not sent, only the event name.
        AppsFlyerLib.getInstance().logEvent(mContext, "af_login",eventValues);
    }

    @Override
    public void onEventFirstPurchase(double amount) {

    }

    @Override
    public void onEventPurchase(String productType,
                                String productName, String productId,
                                int productNum, String payType,
                                boolean isSuccess, double amount) {
        Map<String, Object> eventValues = new HashMap<>();

        // Only the af_purchase name is sent; the product fields, amount and isSuccess are not
        // attached.
        AppsFlyerLib.getInstance().logEvent(mContext, "af_purchase",eventValues);

    }

    @Override
    public void onResume(Activity activity) {
        // Keeps the resumed Activity as the context for later logEvent calls.
        this.mContext = activity;
    }

    @Override
    public void onPause(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public void submitRoleInfo(int roleType, String roleName, String roleLevel) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onOrderSubmit(int purchaseAmount) {
        Map<String, Object> eventValues = new HashMap<>();
        // Logs af_order_id with no values; purchaseAmount is not sent.
        AppsFlyerLib.getInstance().logEvent(mContext, "af_order_id",eventValues);
    }

    @Override
    public void onAppActive(Context context) {

    }

    @Override
    public void on24hStay() {

    }

    @Override
    public void onNextDayStay() {

    }

    @Override
    public void on2dayStay() {

    }

    @Override
    public void on3dayStay() {

    }

    @Override
    public void on4dayStay() {

    }

    @Override
    public void on5dayStay() {

    }

    @Override
    public void on6dayStay() {

    }

    @Override
    public void onWeekStay() {

    }

    @Override
    public void on14dayStay() {

    }

    @Override
    public void on30dayStay() {

    }
}
