/*
 * Wraps the base context through MultiLanguageUtils and forwards the attach, configuration-change
 * and create events of the application to YLOSApi. After create it registers
 * MultiLanguageUtils.callbacks, so every activity started later gets those lifecycle callbacks.
 */
package com.galroren.gamesdk.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.galroren.layout.util.MultiLanguageUtils;

public class YLOSApplication extends Application {

    /**
     * 多语言
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(base));
        // YLOSApi receives the original base, not the wrapped context that was handed to super.
        YLOSApi.appAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YLOSApi.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YLOSApi.appOnCreate(this);

        //多语言
        registerActivityLifecycleCallbacks(MultiLanguageUtils.callbacks);
    }

}
