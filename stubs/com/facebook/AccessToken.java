// Stand-in for the Facebook Android SDK's AccessToken (com.facebook.android:facebook-core): the
// token of the signed-in user and the current one. A run or a test builds one to hand to the
// stand-in login screen (FacebookActivity.setAccessToken).
package com.facebook;

public final class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    /**
     * Only a static field here, whereas the Facebook SDK also caches the token on disk.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}
