/*
 * Wires the TikTok Business SDK into the app's analytics hooks: `onAppCreate` or `init` runs
 * `initCollect`, which reads the TT app id from an asset properties file, configures and starts
 * the SDK, and tracks launch. Registration, login and purchase callbacks forward matching TikTok
 * events, and every other hook is an empty override. `initCollect` must run before the tracking
 * callbacks, because they rely on the SDK having been initialized and started there.
 */
package com.galroren.monitor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.EventName;
import com.tiktok.appevents.contents.TTContentParams;
import com.tiktok.appevents.contents.TTContentsEvent;
import com.tiktok.appevents.contents.TTContentsEventConstants;
import com.tiktok.appevents.contents.TTPurchaseEvent;

import java.io.InputStream;
import java.util.Properties;

public class TikTokCollector implements CollectInterface {
    /**
     * Both ids start as empty strings and stay empty if reading the config fails, so the SDK is
     * then still configured, just with empty ids.
     */
    private String mTTAppId = "";
    private String mPackage = "";

    private static final String TAG = "motitor_sdk";

    @Override
    public void onAppCreate(Context context) {
        initCollect(context, null);
        TikTokBusinessSdk.trackTTEvent(EventName.LAUNCH_APP);
    }

    @Override
    public void init(Activity context, String token) {
        this.initCollect(context, token);
    }

    /**
     * Any failure while opening or parsing the asset is only logged, so SDK setup below always
     * proceeds. The token argument is never read.
     */
    public void initCollect(Context context, String token) {
        Log.d(TAG, "TT initCollect");

        try {

            Properties pp = new Properties();
            InputStream fis = context.getResources().getAssets().open("GalroRenConfig.ini");
            pp.load(fis);
            // A missing TTAppId key makes get return null, so toString throws. The catch then
            // leaves mTTAppId and mPackage as they were.
            this.mTTAppId = pp.get("TTAppId").toString();
            this.mPackage = getPackageName(context);

            Log.d(TAG, "TT mTTAppId:" + this.mTTAppId + ",mPackage:" + this.mPackage);
        } catch (Exception e) {
            Log.i(TAG, "init  err:" + e.getMessage());
        }

        // The app id given to the SDK is the package name from `getPackageName`, and the TT app id
        // comes from the config file.
        TikTokBusinessSdk.TTConfig ttConfig = new TikTokBusinessSdk.TTConfig(context).setAppId(this.mPackage).setTTAppId(this.mTTAppId).setLogLevel(TikTokBusinessSdk.LogLevel.INFO);

        ttConfig.openDebugMode().enableAutoIapTrack();

        TikTokBusinessSdk.initializeSdk(ttConfig, new TikTokBusinessSdk.TTInitCallback() {
            @Override
            public void success() {
                Log.d(TAG, "TT initCollect success");
            }

            @Override
            public void fail(int i, String s) {
                Log.d(TAG, "TT initCollect fail" + s);
            }
        });

        // Tracking is started right after `initializeSdk` returns, without waiting for the success
        // or fail callback.
        TikTokBusinessSdk.startTrack();
    }

    @Override
    public void setUserUniqueID(String userUniqueID) {
    }

    /**
     * The event is sent whatever the value of isSuccess, and the order number is not passed on.
     */
    @Override
    public void onEventRegister(String registerOrderNo, boolean isSuccess) {
        TikTokBusinessSdk.trackTTEvent(EventName.REGISTRATION);
    }

    @Override
    public void onEventLogin(String loginAccount, boolean isSuccess) {
        TikTokBusinessSdk.trackTTEvent(EventName.LOGIN);
    }

    @Override
    public void onEventPurchase(String purchaseType, String currencyType, String orderNo, int count, String orderName, boolean isSuccess, double purchaseAmount) {
        try {
            // The currency is always JPY. currencyType becomes the description and the content
            // name. The amount is sent as the total value and as the price of one item with
            // quantity 1. count, orderName, orderNo and isSuccess are not used, and any builder or
            // tracking exception is only logged.
            TTContentsEvent info = TTPurchaseEvent.newBuilder().setDescription(currencyType).setCurrency(TTContentsEventConstants.Currency.JPY).setValue(purchaseAmount).setContents(new TTContentParams[]{
                    TTContentParams.newBuilder().setContentId("item1").setContentCategory("game").setBrand(
                            "tt").setPrice((float) purchaseAmount).setQuantity(1).setContentName(currencyType).build()}).setContentType("pay").build();
            TikTokBusinessSdk.trackTTEvent(info);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "TT onEventPurchase err:" + e.getMessage());
        }
    }

    @Override
    public void onEventFirstPurchase(double paymentAmountFu) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onOrderSubmit(int purchaseAmount) {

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

    @Override
    public void submitRoleInfo(int roleCareer, String roleGID, String roleGrade) {

    }

    /**
     * Looks up this app's `PackageInfo` and returns its packageName. It returns an empty string
     * when any step throws.
     */
    public static String getPackageName(Context context) {
        String VersionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the lookup threw `NameNotFoundException`, packageInfo is null here, so the
            // resulting NullPointerException is caught below and "" is returned.
            VersionName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return VersionName;
    }
}
