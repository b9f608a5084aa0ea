// Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android:twitter-core). authorize
// starts the stand-in login screen (OAuthActivity) for a result under the configured request
// code; the host forwards that result to onActivityResult, which answers the callback: a session
// in the result is a success, anything else a failure (a cancelled login fails, as in Twitter Kit).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static final String TAG = "Twitter";

    private final TwitterAuthConfig mAuthConfig;
    private Callback<TwitterSession> mPendingCallback;

    public TwitterAuthClient() {
        mAuthConfig = Twitter.getInstance().getTwitterAuthConfig();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        if (activity.isFinishing()) {
            Twitter.getInstance().logDebug(TAG, "Cannot authorize, activity is finishing.");
            return;
        }
        // A second authorize while one is pending returns here without calling its callback,
        // whereas Twitter Kit answers that callback with a failure.
        if (mPendingCallback != null) {
            Twitter.getInstance().logDebug(TAG, "Authorize already in progress");
            return;
        }
        mPendingCallback = callback;
        // Twitter Kit first tries single sign-on through an installed Twitter app and falls back
        // to this web login; this stub always starts OAuthActivity.
        Twitter.getInstance().logDebug(TAG, "Using OAuth");
        Intent intent = new Intent(activity, OAuthActivity.class);
        intent.putExtra(OAuthActivity.EXTRA_CONSUMER_KEY, mAuthConfig.getConsumerKey());
        activity.startActivityForResult(intent, TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE || mPendingCallback == null) {
            return;
        }
        Callback<TwitterSession> callback = mPendingCallback;
        mPendingCallback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(OAuthActivity.EXTRA_TOKEN)) {
            TwitterAuthToken authToken = new TwitterAuthToken(data.getStringExtra(OAuthActivity.EXTRA_TOKEN),
                    data.getStringExtra(OAuthActivity.EXTRA_TOKEN_SECRET));
            callback.success(new Result<>(new TwitterSession(authToken,
                    data.getLongExtra(OAuthActivity.EXTRA_USER_ID, 0L),
                    data.getStringExtra(OAuthActivity.EXTRA_SCREEN_NAME))));
        } else {
            callback.failure(new TwitterException("Authorize failed."));
        }
    }
}
