// Stand-in for Google sign-in's account picker, SignInHubActivity
// (com.google.android.gms:play-services-auth). It shows nothing: it answers at once with the
// account a run or a test set through setAccount (its server auth code only when the sign-in
// asked for one), or, when none is set, as a user who cancelled (status 12501,
// GoogleSignInStatusCodes.SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";
    public static final String EXTRA_SERVER_AUTH_CODE = "googleSignInServerAuthCode";
    public static final String EXTRA_STATUS = "googleSignInStatus";

    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount sAccount;

    /** The account the next sign-ins answer with; null makes them answer as cancelled. */
    public static synchronized void setAccount(GoogleSignInAccount account) {
        sAccount = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account;
        synchronized (SignInHubActivity.class) {
            account = sAccount;
        }
        Intent result = new Intent();
        // Only the account id and, when asked for, the server auth code go into the result, as
        // plain extras; Google's picker hands back the whole signed-in account.
        if (account != null) {
            result.putExtra(EXTRA_STATUS, CommonStatusCodes.SUCCESS);
            result.putExtra(EXTRA_ACCOUNT_ID, account.getId());
            if (getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
                result.putExtra(EXTRA_SERVER_AUTH_CODE, account.getServerAuthCode());
            }
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(EXTRA_STATUS, SIGN_IN_CANCELLED);
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
