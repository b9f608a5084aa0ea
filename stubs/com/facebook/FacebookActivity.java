// Stand-in for the Facebook Android SDK's login screen, FacebookActivity
// (com.facebook.android:facebook-common). It shows nothing: it answers at once with the token a
// run or a test set through setAccessToken, or, when none is set, as a user who cancelled.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    public static final String EXTRA_TOKEN = "com.facebook.token";
    public static final String EXTRA_USER_ID = "com.facebook.user_id";

    private static AccessToken sAccessToken;

    /** The token the next logins answer with; null makes them answer as cancelled. */
    public static synchronized void setAccessToken(AccessToken accessToken) {
        sAccessToken = accessToken;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccessToken accessToken;
        synchronized (FacebookActivity.class) {
            accessToken = sAccessToken;
        }
        if (accessToken != null) {
            Intent result = new Intent();
            result.putExtra(EXTRA_TOKEN, accessToken.getToken());
            result.putExtra(EXTRA_USER_ID, accessToken.getUserId());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
