/*
 * Application subclass that only defers to YLOSApplication's startup and adds nothing of its own.
 */
package com.sybevio.app.sdk.application;

import com.galroren.gamesdk.api.YLOSApplication;

public class PoolSDKApplication extends YLOSApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
