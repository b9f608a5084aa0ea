/*
 * Calls four environment checks from PUDApi in turn: a debuggable app or attached debugger, a
 * rooted device, a loaded hooking framework, and Java-level tracing. It writes one error log line
 * for each check that reports true. getInstance lazily creates one shared instance, and each init
 * call repeats all checks.
 */
package com.galroren.gamesdk.dialog;

import android.content.Context;

import com.raldanor.PUDApi;
import com.raldanor.log.Logger;

/**
 * Runs the environment checks of the security library when a release build starts (Debug off in
 * galroren_config.info) and logs what they find. It does not stop the app.
 */
public class SecurityInitializer {

    private static SecurityInitializer instance;

    private SecurityInitializer() {}

    public static SecurityInitializer getInstance() {
        if (instance == null) {
            instance = new SecurityInitializer();
        }
        return instance;
    }

    /**
     * The checks are independent; results are neither stored nor returned, only logged, and the
     * app keeps running.
     */
    public void init(Context context) {
        if (PUDApi.checkIsDebug(context)) {
            Logger.e("SecurityInitializer: the app is debuggable or a debugger is attached");
        }
        if (PUDApi.checkIsRoot()) {
            Logger.e("SecurityInitializer: the device is rooted");
        }
        if (PUDApi.checkIsXposedExist()) {
            Logger.e("SecurityInitializer: Xposed is loaded");
        }
        if (PUDApi.checkIsBeingTracedByJava()) {
            Logger.e("SecurityInitializer: the process is being traced");
        }
    }
}
