// Stand-in for Google sign-in's GoogleSignInClient (com.google.android.gms:play-services-auth).
// The sign-in intent opens the stand-in account picker (internal.SignInHubActivity); its result
// is read with GoogleSignIn.getSignedInAccountFromIntent. Tasks come from the served
// play-services-tasks. The stand-in keeps no session, so signing out has nothing to clear.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context mContext;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        mContext = context;
        mOptions = options;
    }

    public Intent getSignInIntent() {
        // Only the server client id travels with the intent; Google's client passes the whole
        // sign-in options to its picker.
        Intent intent = new Intent(mContext, SignInHubActivity.class);
        intent.putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, mOptions.serverClientId);
        return intent;
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
