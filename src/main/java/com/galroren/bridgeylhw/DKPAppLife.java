/*
 * Connects the game SDK's IAppLife hooks to the shared DKPSDK singleton, passing each activity and
 * application lifecycle event through with its arguments unchanged. The only extra work here is
 * toggling the SDK float window: it is shown on resume and closed on pause, so it follows the
 * visible activity. Of the DKPSDK targets, only onActivityResult, onRequestPermissionsResult and
 * onAppCreate do any work; the rest are empty hooks.
 */
package com.galroren.bridgeylhw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.galroren.gamesdk.face.IAppLife;

public class DKPAppLife implements IAppLife {

    @Override
    public void onCreate(Activity activity) {
        DKPSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        DKPSDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        DKPSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        DKPSDK.getInstance().onResume(activity);
        // Shown after DKPSDK.onResume so the float window attaches to the activity that has just
        // come to the foreground.
        DKPSDK.getInstance().showFloatView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        DKPSDK.getInstance().onPause(activity);
        // Closed on each pause, pairing with the show in onResume, so the window is not left over
        // an activity that is leaving the screen.
        DKPSDK.getInstance().closeFloatView(activity);
    }

    @Override
    public void onStop(Activity activity) {
        DKPSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        DKPSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        DKPSDK.getInstance().onNewIntent(activity,intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DKPSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DKPSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

    }

    @Override
    public void onBackPressed() {
        DKPSDK.getInstance().onBackPressed();
    }

    @Override
    public void appOnCreate(Application application) {
        DKPSDK.getInstance().onAppCreate(application);
    }

    @Override
    public void appAttachBaseContext(Application application, Context base) {
        DKPSDK.getInstance().appAttachBaseContext(application, base);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        DKPSDK.getInstance().onAppConfigurationChanged(application, newConfig);
    }

}
