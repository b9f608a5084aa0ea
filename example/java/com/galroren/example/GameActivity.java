/*
 * Plays the game's part for the SDK. onCreate hands the activity to YLOSApi, registers a logout
 * listener, then requests auth with productConfigs, and calls login only from the auth-success
 * callback, so login never starts before auth has answered. Every SDK callback goes through
 * received, which appends it to the static callbacks list and prints it, so a driving run can wait
 * on and inspect the sequence. Each lifecycle, new-intent, activity-result, permission and back
 * event is passed to the matching YLOSApi method after the super call.
 */
package com.galroren.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.gamesdk.callback.YLOSInitCallBack;
import com.galroren.gamesdk.callback.YLOSLoginCallBack;
import com.galroren.gamesdk.callback.YLOSLogoutCallBack;
import com.galroren.gamesdk.model.params.YLOSUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The game's side, as a game does it: YLOSApi.onCreate, the logout callback, auth, login once auth
 * succeeds, and its lifecycle and activity results forwarded. Its Application is the SDK's
 * PoolSDKApplication (manifest).
 */
public class GameActivity extends Activity {
    /** Every callback the game has received, in order. */
    public static final List<String> callbacks = new ArrayList<>();

    /**
     * Appends to a static, unsynchronized list shared by every instance in the JVM. Host.reset
     * clears it between runs, and Host.received matches against it by prefix, so the leading
     * callback name (e.g. onLoginSuccess) is what callers search for.
     */
    public static void received(String callback) {
        callbacks.add(callback);
        System.out.println("[game] " + callback);
    }

    /** The product configs the game passes to auth (a run or test may set some, e.g. ChannelKey). */
    public static final HashMap<String, String> productConfigs = new HashMap<>();

    /**
     * Kept in a field so the same listener object goes to login each time auth succeeds. The
     * success entry records userId, userName and token in that order.
     */
    public final YLOSLoginCallBack loginCallBack = new YLOSLoginCallBack() {
        @Override
        public void onLoginSuccess(YLOSUserInfo user) {
            received("onLoginSuccess userId=" + user.getUserId() + " userName=" + user.getUserName() + " token=" + user.getToken());
        }

        @Override
        public void onLoginFailed() {
            received("onLoginFailed");
        }

        @Override
        public void onLoginCanceled() {
            received("onLoginCanceled");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // YLOSApi.onCreate is the first SDK call the activity makes, ahead of the logout
        // registration and auth.
        YLOSApi.onCreate(this);
        YLOSApi.registerLogoutCallBack(new YLOSLogoutCallBack() {
            @Override
            public void onLogoutSuccess() {
                received("onLogoutSuccess");
            }

            @Override
            public void onSwitch() {
                received("onSwitch");
            }

            @Override
            public void onLogoutFail() {
                received("onLogoutFail");
            }
        });
        // productConfigs is read when onCreate runs, so any keys a run wants auth to see must be
        // put in before the activity is launched.
        YLOSApi.auth(this, productConfigs, new YLOSInitCallBack() {
            @Override
            public void onAuthSuccess() {
                received("onAuthSuccess");
                // Login is started inside the auth-success callback with the outer activity as
                // context, so it follows a successful auth and is never called after onAuthFailed.
                YLOSApi.login(GameActivity.this, loginCallBack);
            }

            @Override
            public void onAuthFailed() {
                received("onAuthFailed");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        YLOSApi.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YLOSApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YLOSApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YLOSApi.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YLOSApi.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YLOSApi.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YLOSApi.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YLOSApi.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YLOSApi.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, so by default the activity is already finishing when the
        // SDK is told.
        YLOSApi.onBackPressed();
    }
}
