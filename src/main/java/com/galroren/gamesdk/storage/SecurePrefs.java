/*
 * A single static flag records that initDefaults has run.
 */
package com.galroren.gamesdk.storage;

import android.app.Application;

/**
 * Set-up state of the SDK's protected preferences, applied once at app create.
 */
public class SecurePrefs {

    /**
     * Static, so it lasts for the whole process; nothing here sets it back to false.
     */
    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The project holds no default value for the store, so setting it up only marks it as done.
     */
    public static void initDefaults(Application application) {
        initialized = true;
    }
}
