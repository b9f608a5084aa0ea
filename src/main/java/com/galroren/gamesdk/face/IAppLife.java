/*
 * Declares the callbacks an implementation receives from the host's activity and application
 * lifecycle. These cover per-activity create, start, resume, pause, stop, restart and destroy,
 * plus back presses, new intents, activity results and permission results. It also covers the
 * application-level attachBaseContext, onCreate and configuration changes. Each activity callback
 * carries the activity it concerns.
 */
package com.galroren.gamesdk.face;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 生命周期接口
 */
public interface IAppLife {

    public void onCreate(Activity activity);

    public void onStart(Activity activity);

    public void onStop(Activity activity);

    public void onPause(Activity activity);

    public void onResume(Activity activity);

    public void onRestart(Activity activity);

    public void onDestroy(Activity activity);

    public void onConfigurationChanged(Application app, Configuration newConfig);

    public void onBackPressed();

    public void onNewIntent(Activity activity, Intent intent);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public void appOnCreate(Application app);

    public void appAttachBaseContext(Application app, Context base);

}
