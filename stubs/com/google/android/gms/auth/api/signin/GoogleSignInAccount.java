// Stand-in for Google sign-in's GoogleSignInAccount (com.google.android.gms:play-services-auth):
// the signed-in account. A run or a test builds one to hand to the stand-in account picker
// (internal.SignInHubActivity.setAccount).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mId;
    private final String mServerAuthCode;

    public GoogleSignInAccount(String id, String serverAuthCode) {
        mId = id;
        mServerAuthCode = serverAuthCode;
    }

    public String getId() {
        return mId;
    }

    /** Present only when the sign-in options asked for a server auth code. */
    public String getServerAuthCode() {
        return mServerAuthCode;
    }
}
