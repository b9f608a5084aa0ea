// Stand-in for Twitter Kit's DefaultLogger (com.twitter.sdk.android:twitter-core): writes to
// android.util.Log the messages at or above its level.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {

    private final int mLogLevel;

    public DefaultLogger(int logLevel) {
        mLogLevel = logLevel;
    }

    public void d(String tag, String text) {
        if (mLogLevel <= Log.DEBUG) {
            Log.d(tag, text);
        }
    }
}
