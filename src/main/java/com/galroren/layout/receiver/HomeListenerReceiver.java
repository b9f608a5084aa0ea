/*
 * Broadcast receiver kept as a lazily created singleton. On each broadcast it first checks whether
 * it should unregister itself and drop the static instance. Otherwise it reacts to
 * ACTION_CLOSE_SYSTEM_DIALOGS when the reason is the home key or recent apps, and releases every
 * floating view through FloatWindowManager.
 */
package com.galroren.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.util.TelephoneUtil;

public class HomeListenerReceiver extends BroadcastReceiver {
    /**
     * The extra key and the two reason values carried by the close-system-dialogs broadcast.
     */
    String SYSTEM_REASON = "reason";
    String SYSTEM_HOME_KEY = "homekey";
    String SYSTEM_HOME_KEY_LONG = "recentapps";

    /**
     * Set back to null when the receiver unregisters itself, so the next getInstance call builds a
     * new one.
     */
    private static HomeListenerReceiver homeListenerReceiver = null;

    private HomeListenerReceiver() {

    }

    public static HomeListenerReceiver getInstance() {
        if (null == homeListenerReceiver) {
            homeListenerReceiver = new HomeListenerReceiver();
        }
        return homeListenerReceiver;
    }

    /**
     * Unlike getInstance, this never creates an instance and returns null once the receiver has
     * been dropped.
     */
    public static HomeListenerReceiver getHomeListenerReceiver() {
        return homeListenerReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stop listening once the app is no longer running or the SDK is not initialised
        if (null != HomeListenerReceiver.getHomeListenerReceiver()
                && !TelephoneUtil.isRunning(context, context.getPackageName()) || !YLGame.isInited()) {

            // Because && binds tighter than ||, this branch runs when the instance exists and the
            // app is not running, or whenever YLGame reports it is not initialised. Unregistering
            // goes through the application context.
            context.getApplicationContext().unregisterReceiver(HomeListenerReceiver.getHomeListenerReceiver());
            // Clearing the static field makes later getHomeListenerReceiver calls return null and
            // lets getInstance create a fresh receiver.
            homeListenerReceiver = null;

            return;
        }

        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_REASON);
            // A home-key press and a recent-apps press both release all floating views; any other
            // reason is ignored.
            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                FloatWindowManager.getInstance().releaseAllViews();
            } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                FloatWindowManager.getInstance().releaseAllViews();
            }
        }

    }
}
