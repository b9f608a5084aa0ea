// Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk), entry class
// AppsFlyerLib. Nothing is sent anywhere: init keeps the dev key, start begins the session, and
// each event logged after start is written to Logcat (tag "AppsFlyerStandIn") with the customer
// user id. Events before start, or with no dev key, are dropped as the real SDK would not send them.
package com.appsflyer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerStandIn";

    private static AppsFlyerLib instance;

    private boolean debugLog;
    private String devKey;
    private boolean started;
    private String customerUserId;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * Here the flag only gates the init log line, while in the AppsFlyer SDK it turns on the SDK's
     * own verbose logging.
     */
    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /**
     * The conversion listener of the real SDK is not used by this project (it passes null).
     */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        if (debugLog) {
            Log.d(TAG, "init devKey=" + devKey);
        }
        return this;
    }

    public void start(Context context) {
        if (TextUtils.isEmpty(devKey)) {
            Log.w(TAG, "start without a dev key: no session");
            return;
        }
        started = true;
        Log.i(TAG, "session started for " + context.getPackageName());
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!started) {
            Log.w(TAG, "event " + eventName + " dropped: no session");
            return;
        }
        Log.i(TAG, "event " + eventName + " " + eventValues + " user=" + customerUserId);
    }
}
