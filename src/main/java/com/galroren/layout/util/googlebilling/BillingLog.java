/*
 * Static helpers that pass error and info messages to Android's Log under the caller's tag, and
 * write them only while SwitchConstants.LOG_CAT_SWITCH is true.
 */
package com.galroren.layout.util.googlebilling;

import android.util.Log;

import com.galroren.layout.constant.SwitchConstants;

public class BillingLog {

    private static boolean enabled = true;
    public static String logTag  = "Billing_Log";

    public static void logError(String tag, String msg) {
        if(SwitchConstants.LOG_CAT_SWITCH){
            Log.e(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if(SwitchConstants.LOG_CAT_SWITCH){
            Log.i(tag, msg);
        }
    }
}
