// Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android:twitter-core): keeps the
// configuration Twitter.initialize was given, for TwitterAuthClient.
package com.twitter.sdk.android.core;

public class Twitter {

    private static volatile Twitter sInstance;

    private final TwitterConfig mConfig;

    private Twitter(TwitterConfig config) {
        mConfig = config;
    }

    public static void initialize(TwitterConfig config) {
        // Each call replaces the instance here, so a later configuration wins; in Twitter Kit only
        // the first initialize takes effect.
        sInstance = new Twitter(config);
    }

    public static Twitter getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return sInstance;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return mConfig.twitterAuthConfig;
    }

    /** Debug messages go to the configured logger only when the configuration has debug on. */
    public void logDebug(String tag, String text) {
        if (mConfig.debug && mConfig.logger != null) {
            mConfig.logger.d(tag, text);
        }
    }
}
