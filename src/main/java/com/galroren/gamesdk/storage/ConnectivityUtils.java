/*
 * Static helpers that read device and network facts from the Android system on each call and hold
 * no state; getImei always returns a non-null string.
 */
package com.galroren.gamesdk.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device facts sent with the JUHE requests.
 */
public class ConnectivityUtils {

    public static String getDeviceModel() {
        return Build.MODEL.trim();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The IMEI where the system still gives it to apps (below Android 10, with READ_PHONE_STATE),
     * otherwise the ANDROID_ID.
     */
    public static String getImei(Context context) {
        try {
            // The SDK test runs first, so on Android 10 and later the permission is never checked
            // and the IMEI branch is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A SecurityException or any other failure here lands in the catch below and falls
                // through to ANDROID_ID.
                String imei = tm.getDeviceId();
                // An empty IMEI is treated the same as none.
                if (imei != null && imei.length() > 0) {
                    return imei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "", so callers never get null.
        return androidId == null ? "" : androidId;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only for Wi-Fi; a connected mobile-data network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
