package com.raldanor.hook;

import android.app.Instrumentation;
import android.content.Context;

import com.raldanor.log.Logger;

import java.lang.reflect.Field;

/**
 * Activity-start hook point from Android 9 on: the Instrumentation of the ActivityThread, through
 * which every activity is started and created. The SDK's activities are declared in the app's
 * manifest and take their resources from the app itself (ReflectResource), so no start needs to be
 * redirected: the hook only finds the Instrumentation and logs what runs there. A test runner
 * (Robolectric) or another hook puts its own Instrumentation there, which is left untouched too.
 */
public class HookStartActivityUtil28 {

    public void hookActivityThreadInstrumentation(Context context) throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
        if (activityThread == null) {
            Logger.e("HookStartActivityUtil28: no ActivityThread in this process, nothing hooked");
            return;
        }
        Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
        instrumentationField.setAccessible(true);
        Instrumentation instrumentation = (Instrumentation) instrumentationField.get(activityThread);
        Logger.i("HookStartActivityUtil28: activities of " + context.getPackageName() + " start through "
                + (instrumentation == null ? "no Instrumentation" : instrumentation.getClass().getName())
                + ", left unchanged");
    }
}
