/*
 * Lazily created single entry point that forwards application and activity lifecycle events to an
 * IAppLife component. The component is fetched from ComponentFactory only in init(); until then,
 * and if the factory returns null, every forwarding method does nothing. Hosts therefore need
 * init() before these events matter, since events that arrive earlier are dropped with no error.
 */
package com.galroren.gamesdk.facade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.galroren.gamesdk.face.IAppLife;
import com.galroren.gamesdk.manager.ComponentFactory;

public class AppLifeManager {

    /**
     * Stays null until init() runs; each method below checks it before forwarding.
     */
    private IAppLife appLife;

    private static AppLifeManager instance;

    /**
     * Created on first call with no locking, and reused on later calls.
     */
    public static AppLifeManager getInstance() {
        if (instance == null) {
            instance = new AppLifeManager();
        }
        return instance;
    }

    public void onPause(Activity activity) {
        if (appLife == null) {
            return;
        }

        appLife.onPause(activity);
    }

    public void onRestart(Activity activity) {
        if (appLife == null) {
            return;
        }

        appLife.onRestart(activity);
    }

    public void onResume(Activity activity) {
        if (appLife == null) {
            return;
        }

        appLife.onResume(activity);
    }

    public void onStart(Activity activity) {
        if (appLife == null) {
            return;
        }

        appLife.onStart(activity);
    }

    public void onStop(Activity activity) {
        if (appLife == null) {
            return;
        }

        appLife.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (appLife == null) {
            return;
        }

        appLife.onDestroy(activity);
    }

    public void onCreate(Activity activity) {
        if (appLife == null) {
            return;
        }

        appLife.onCreate(activity);
    }

    /**
     * Unlike the other activity events, no Activity is passed on here.
     */
    public void onBackPressed() {
        if (appLife == null) {
            return;
        }

        appLife.onBackPressed();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (appLife == null) {
            return;
        }

        appLife.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (appLife == null) {
            return;
        }

        appLife.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
        int[] grantResults) {
        if (appLife == null) {
            return;
        }

        appLife.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void appOnCreate(Application application) {
        if (appLife == null) {
            return;
        }

        appLife.appOnCreate(application);
    }

    /**
     * When init() has not run by the time the application attaches its base context, this call is
     * dropped.
     */
    public void appAttachBaseContext(Application application, Context base) {
        if (appLife == null) {
            return;
        }

        appLife.appAttachBaseContext(application, base);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        if (appLife == null) {
            return;
        }

        appLife.onConfigurationChanged(application, newConfig);
    }

    /**
     * Component id 5 selects the lifecycle implementation; calling init() again replaces the held
     * component.
     */
    public void init() {
        appLife = (IAppLife) ComponentFactory.getInstance().createComponent(5);
    }
}
