package com.raldanor.hook;

import android.content.Context;

import com.raldanor.log.Logger;

import java.lang.reflect.Field;

/**
 * Activity-start hook points before Android 9: the activity manager proxy (starts) and the
 * ActivityThread's message handler (launches). As in HookStartActivityUtil28, the SDK's activities
 * are declared in the app's manifest and use the app's resources, so the hook only finds these
 * points and logs them; nothing is replaced.
 */
public class HookStartActivityUtil {

    private Context context;

    public HookStartActivityUtil(Context context) {
        this.context = context;
    }

    public void hookStartActivity() throws Exception {
        Class<?> activityManagerNative = Class.forName("android.app.ActivityManagerNative");
        Object activityManager = activityManagerNative.getMethod("getDefault").invoke(null);
        Logger.i("HookStartActivityUtil: activities of " + context.getPackageName() + " start through "
                + (activityManager == null ? "no activity manager" : activityManager.getClass().getName())
                + ", left unchanged");
    }

    public void hookLaunchActivity() throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
        if (activityThread == null) {
            Logger.e("HookStartActivityUtil: no ActivityThread in this process, nothing hooked");
            return;
        }
        Field handlerField = activityThreadClass.getDeclaredField("mH");
        handlerField.setAccessible(true);
        Object handler = handlerField.get(activityThread);
        Logger.i("HookStartActivityUtil: activities of " + context.getPackageName() + " launch through "
                + (handler == null ? "no handler" : handler.getClass().getName()) + ", left unchanged");
    }
}
