// Stand-in for the TikTok Business SDK (com.tiktok:tiktok-business-android-sdk), entry class
// TikTokBusinessSdk. Nothing is sent anywhere: initializeSdk checks the config as the real SDK
// does (an app id and a TikTok app id are needed) and answers through the callback, startTrack
// begins tracking, and each event tracked after that is written to Logcat (tag "TikTokStandIn").
// Events before that are dropped.
package com.tiktok;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tiktok.appevents.base.EventName;
import com.tiktok.appevents.contents.TTContentsEvent;

public class TikTokBusinessSdk {

    private static final String TAG = "TikTokStandIn";

    private static TTConfig config;
    private static boolean initialized;
    private static boolean tracking;

    public enum LogLevel {
        INFO
    }

    public interface TTInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static class TTConfig {
        private final Context context;
        private String appId;
        private String ttAppId;
        private LogLevel logLevel;
        private boolean debugMode;
        private boolean autoIapTrack;

        public TTConfig(Context context) {
            this.context = context;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        /**
         * Here the level only appears in the initialization log line; the real SDK sets its own
         * logging by it.
         */
        public TTConfig setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public TTConfig openDebugMode() {
            this.debugMode = true;
            return this;
        }

        /**
         * Sets a flag that initializeSdk only logs; the real SDK then tracks Google Play in-app
         * purchases by itself, while this stub logs only events passed to trackTTEvent.
         */
        public TTConfig enableAutoIapTrack() {
            this.autoIapTrack = true;
            return this;
        }
    }

    public static void initializeSdk(TTConfig ttConfig, TTInitCallback callback) {
        if (ttConfig == null || ttConfig.context == null) {
            callback.fail(1, "config or context missing");
            return;
        }
        if (TextUtils.isEmpty(ttConfig.appId) || TextUtils.isEmpty(ttConfig.ttAppId)) {
            callback.fail(2, "app id or TikTok app id missing");
            return;
        }
        config = ttConfig;
        initialized = true;
        Log.i(TAG, "initialized appId=" + ttConfig.appId + " ttAppId=" + ttConfig.ttAppId
                + " logLevel=" + ttConfig.logLevel + " debug=" + ttConfig.debugMode + " autoIap=" + ttConfig.autoIapTrack);
        callback.success();
    }

    public static void startTrack() {
        if (!initialized) {
            Log.w(TAG, "startTrack before a successful initializeSdk: not tracking");
            return;
        }
        tracking = true;
    }

    public static void trackTTEvent(EventName event) {
        track(String.valueOf(event));
    }

    public static void trackTTEvent(TTContentsEvent event) {
        track(String.valueOf(event));
    }

    private static void track(String event) {
        if (!tracking) {
            Log.w(TAG, "event " + event + " dropped: not tracking");
            return;
        }
        Log.i(TAG, "event " + event + " for " + config.appId);
    }
}
