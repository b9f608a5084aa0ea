// Stand-in for Twitter Kit's login screen, OAuthActivity (com.twitter.sdk.android:twitter-core).
// It shows nothing: it answers at once with the session a run or a test set through setSession,
// or, when none is set, as a user who cancelled. A login without a consumer key is refused the
// same way.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.twitter.sdk.android.core.TwitterSession;

public class OAuthActivity extends Activity {

    static final String EXTRA_CONSUMER_KEY = "consumer_key";
    static final String EXTRA_TOKEN = "tk";
    static final String EXTRA_TOKEN_SECRET = "ts";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_SCREEN_NAME = "screen_name";

    private static TwitterSession sSession;

    /** The session the next logins answer with; null makes them answer as cancelled. */
    public static synchronized void setSession(TwitterSession session) {
        sSession = session;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TwitterSession session;
        synchronized (OAuthActivity.class) {
            session = sSession;
        }
        if (session != null && !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_CONSUMER_KEY))) {
            Intent result = new Intent();
            result.putExtra(EXTRA_TOKEN, session.getAuthToken().token);
            result.putExtra(EXTRA_TOKEN_SECRET, session.getAuthToken().secret);
            result.putExtra(EXTRA_USER_ID, session.getUserId());
            result.putExtra(EXTRA_SCREEN_NAME, session.getUserName());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
