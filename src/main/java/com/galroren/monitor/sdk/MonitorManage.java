/*
 * The expected order is init(Context), which rebuilds listenerArrayList and calls onAppCreate on
 * each collector, then initColloctor with an Activity, then the event methods. Until init has run
 * the list is empty, so every relay method loops over nothing. Apart from the collectors, a single
 * uploadMonitorLogListener gets each map passed to setMapData; with none set, the map is dropped.
 * Each relay logs one line per collector rather than one per call.
 */
package com.galroren.monitor.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/**
 * Singleton that builds collectors from class names chosen from GalroRenConfig.ini. It forwards
 * each event to them in load order.
 */
public class MonitorManage {
    private static final String TAG = "motitor_sdk";
    /**
     * Prefix that newApplicationInstance puts in front of class names starting with a dot.
     */
    private static final String DEFAULT_PKG_NAME = "com.galroren.monitor.sdk";
    private static MonitorManage instance;

    /**
     * Values of the AppsFlyerKey and TTAppId config entries; init uses only whether each is empty
     * to choose which collector classes to load.
     */
    private String appsFlyerCollector = "";
    private String tikTokCollector = "";

    private boolean iniCollectEnd = false;


    private String account = null;

    /**
     * Collectors in load order; every relay method goes through them in this order, and init
     * clears and refills the list.
     */
    private ArrayList<CollectInterface> listenerArrayList = new ArrayList<>();

    private MonitorManage() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MonitorManage getInstance() {
        if (instance == null) {
            synchronized (MonitorManage.class) {
                instance = new MonitorManage();
            }
        }
        return instance;
    }

    /**
     * Holds at most one upload listener; a later addCollectInterface call replaces the earlier
     * one.
     */
    private uploadMonitorLogListener monitorLogListener;

    public interface uploadMonitorLogListener{
        void uploadData(Map<String,String> Params);
    }

    public void addCollectInterface(uploadMonitorLogListener collectInterface){
        this.monitorLogListener = collectInterface;
    }

    /**
     * Passes the map on unchanged, and does nothing when no listener has been added.
     */
    public void setMapData(Map<String,String> Params){
        if(this.monitorLogListener != null){
            this.monitorLogListener.uploadData(Params);
        }
    }

    public void init(Context context) {

        // Cleared first so that calling init again does not add the collectors twice.
        listenerArrayList.clear();

        String pfName = "";
        try{
            Properties pp = new Properties();
            InputStream fis = context.getResources().getAssets().open("GalroRenConfig.ini");
            pp.load(fis);
            // A missing key leaves the field empty; a failed asset read skips both assignments and
            // keeps the values from any earlier init.
            appsFlyerCollector = pp.containsKey("AppsFlyerKey")?pp.getProperty("AppsFlyerKey").toString():"";
            tikTokCollector = pp.containsKey("TTAppId")?pp.getProperty("TTAppId").toString():"";
        }catch(Exception e){
            Log.d(TAG, "init err:" + e.getMessage());
        }
        Log.d(TAG, "init:" + appsFlyerCollector + "," + tikTokCollector);
        // Builds a comma-separated name list; with only TTAppId set, the string begins with a
        // comma, so its first part is empty and the loop below skips it.
        pfName = TextUtils.isEmpty(appsFlyerCollector)?pfName:".AppsFlyerCollector";
        pfName = TextUtils.isEmpty(tikTokCollector)?pfName:pfName + ",.TikTokCollector";
        Log.d(TAG, "pfName：" + pfName);
        // When neither key is set, no collector is loaded and the list stays empty after the clear
        // above.
        if(!TextUtils.isEmpty(pfName)){
            CollectInterface l = null;
            Log.d(TAG, "pfName:" + pfName);
            String[] proxyApps  = pfName.split(",");
            for (String proxy : proxyApps) {
                if (!TextUtils.isEmpty(proxy)){
                    Log.d(TAG, "add a monitor listener:"+proxy);

                    // A class that fails to load or instantiate comes back null and is left out,
                    // so the list can be shorter than the name list.
                    l = newApplicationInstance(proxy);
                    if (null != l) {
                        Log.d(TAG, "pfName:" + "========================");
                        listenerArrayList.add(l);
                    }
                }
            }
            Log.d(TAG, "listenerArrayList:" + listenerArrayList.size());
            // onAppCreate runs only after all collectors are built, one by one in list order.
            for(CollectInterface CollectInterface:listenerArrayList){
                Log.d(TAG, "load class:"+CollectInterface.getClass());
                CollectInterface.onAppCreate(context);
            }
        }

    }

    /**
     * Gives each collector the same Activity and channel; if init has not filled the list, nothing
     * runs.
     */
    public void initColloctor(Activity context,String channel){
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "initColloctor");
            CollectInterface.init(context,channel);
            iniCollectEnd = true;
        }
    }

    /**
     * Sends the id to every collector; AppsFlyerCollector passes it to the SDK as the customer
     * user id.
     */
    public void setUserUniqueID(String userUniqueID) {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "setUserUniqueID");
            CollectInterface.setUserUniqueID(userUniqueID);
        }
    }

    public void onEventLogin(String loginType,boolean isSuccess) {
        account = account;
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onEventLogin");
            CollectInterface.onEventLogin(loginType,isSuccess);
        }
    }

    public void onEventRegister(String registerType,boolean isSuccess) {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onEventRegister");
            CollectInterface.onEventRegister(registerType,isSuccess);
        }
    }

    /**
     * The lifecycle relays pass the Activity through unchanged; AppsFlyerCollector keeps it as its
     * event context.
     */
    public void onResume(Activity activity){
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onResume");
            CollectInterface.onResume(activity);
        }
    }

    public void onPause(Activity activity){
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onPause");
            CollectInterface.onPause(activity);
        }
    }

    public void onEventPurchase(String productType,
                              String productName,String productId,
                              int productNum,String payType,
                              boolean isSuccess,double amount) {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onEventPurchase");
            CollectInterface.onEventPurchase(productType, productName,productId, productNum, payType, isSuccess,amount);
        }
    }

    public void onEventFirstPurchase(double amount) {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onEventFirstPurchase");
            CollectInterface.onEventFirstPurchase(amount);
        }
    }

    public void submitRoleInfo(int roleType, String roleName, String roleLevel) {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "submitRoleInfo");
            CollectInterface.submitRoleInfo(roleType, roleName, roleLevel);
        }
    }

    public void onLogout() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onLogout");
            CollectInterface.onLogout();
        }
    }

    public void onOrderSubmit(int purchaseAmount) {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onOrderSubmit");
            CollectInterface.onOrderSubmit(purchaseAmount);
        }
    }

    public void onAppActive(Context context) {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onAppActive");
            CollectInterface.onAppActive(context);
        }
    }

    /**
     * This and the other day-mark relays hold no timing logic; the caller decides when each mark
     * is reached and calls the matching method.
     */
    public void on24hStay() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "on24hStay");
            CollectInterface.on24hStay();
        }
    }

    public void onNextDayStay() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onNextDayStay");
            CollectInterface.onNextDayStay();
        }
    }

    public void on2dayStay() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "on2dayStay");
            CollectInterface.on2dayStay();
        }
    }

    public void on3dayStay() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "on3dayStay");
            CollectInterface.on3dayStay();
        }
    }

    public void on4dayStay() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "on4dayStay");
            CollectInterface.on4dayStay();
        }
    }

    public void on5dayStay() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "on5dayStay");
            CollectInterface.on5dayStay();
        }
    }

    public void on6dayStay() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "on6dayStay");
            CollectInterface.on6dayStay();
        }
    }

    public void onWeekStay() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "onWeekStay");
            CollectInterface.onWeekStay();
        }
    }

    public void on14dayStay() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "on14dayStay");
            CollectInterface.on14dayStay();
        }
    }

    public void on30dayStay() {
        for(CollectInterface CollectInterface:listenerArrayList){
            Log.i(TAG, "on30dayStay");
            CollectInterface.on30dayStay();
        }
    }

    /**
     * Returns a new collector for a class name, or null for an empty name or a class that cannot
     * be loaded or built.
     */
    private CollectInterface newApplicationInstance(String proxyAppName){
        if (null == proxyAppName || TextUtils.isEmpty(proxyAppName)) {
            return null;
        }
        // For example, ".AppsFlyerCollector" becomes
        // "com.galroren.monitor.sdk.AppsFlyerCollector".
        if (proxyAppName.startsWith(".")) {
            proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
        }
        try {
            Log.i(TAG, "proxyAppName:" + proxyAppName);
            // The class must be in the app and have a public no-argument constructor. A class that
            // does not implement CollectInterface makes the cast throw ClassCastException, which
            // is not among the caught exceptions and so reaches the caller of init.
            Class<?> clazz = Class.forName(proxyAppName);
            CollectInterface proxyApp = (CollectInterface)clazz.newInstance();
            return proxyApp;
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "ClassNotFoundException err:" + e.getMessage());
        } catch (InstantiationException e) {
            Log.i(TAG, "InstantiationException err:" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i(TAG, "IllegalAccessException err:" + e.getMessage());
        }
        return null;
    }

}
