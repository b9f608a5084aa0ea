/*
 * Builds the Instagram authorization URL from resource-configured client id and redirect URL, then
 * launches `InstagramOAuthActivity` through `authorize`. It also acts as that activity's listener,
 * turning its callbacks into success or failure calls on an `InstagramOAuthLoginCall`.
 * Configuration errors are reported during construction, and `authorize` then does nothing.
 */
package com.rennotia.oauth.instagram;

import android.content.Context;
import android.text.TextUtils;

import com.galroren.layout.thirdlogin.control.ThirdLoginControl;
import com.rennotia.oauth.instagram.callbacks.InstagramOAuthAuthenticationListener;
import com.rennotia.oauth.instagram.callbacks.InstagramOAuthLoginCall;

public class InstagramSdk implements InstagramOAuthAuthenticationListener {

    private Context mContext;
    private static final String AUTH_URL = "https://www.instagram.com/oauth/authorize";

    private InstagramOAuthLoginCall mListener;

    private String mClientId;

    private String mAuthUrl;

    /**
     * Static, so the activity can read the redirect prefix without holding this instance. Each
     * construction overwrites it.
     */
    public static String mOAuthSucessCallbackUrl = "";

    private boolean isInitSdkSucess = false;

    public InstagramSdk(Context mContext, InstagramOAuthLoginCall mInstagramOAuthLoginCall) {
        // With a null call object there is no listener yet, so the failure report here reaches
        // nobody.
        if (mContext == null || mInstagramOAuthLoginCall == null) {
            ThirdLoginControl.showLog("instagram login fail: context is null or mInstagramOAuthLoginCall is null ");
            callbackInstagramLoginFail();
            return;
        }
        this.mContext = mContext;
        this.mListener = mInstagramOAuthLoginCall;
        this.mClientId = ThirdLoginControl.getString(mContext, "instagram_id");
        mOAuthSucessCallbackUrl = ThirdLoginControl.getString(mContext, "instagram_oauth_sucess_callbackurl");
        // Both values are required because the client id and redirect URL go into the URL below.
        if (TextUtils.isEmpty(this.mClientId) || TextUtils.isEmpty(mOAuthSucessCallbackUrl)) {
            ThirdLoginControl.showLog("instagram login fail: instagram_id is null or instagram_oauth_sucess_callbackurl is null ");
            callbackInstagramLoginFail();
            return;
        }
        // For example, client id X and redirect R give AUTH_URL plus
        // "?enable_fb_login=0&force_authentication=1&client_id=X&redirect_uri=R&response_type=code&scope=instagram_business_basic".
        this.mAuthUrl = AUTH_URL
                + "?enable_fb_login=0&force_authentication=1"
                + "&client_id=" + mClientId
                + "&redirect_uri=" + mOAuthSucessCallbackUrl
                + "&response_type=code" + "&scope=instagram_business_basic";
        isInitSdkSucess = true;
    }

    private void callbackInstagramLoginFail() {
        ThirdLoginControl.showLog("instagram login fail");
        if (this.mListener != null) {
            this.mListener.onInstagramAuthLoginError(ThirdLoginControl.getString(mContext, "galroren_instagram_login_fail_tips"));
        }
    }

    /**
     * Does nothing, and reports nothing, when construction failed.
     */
    public void authorize() {
        if (isInitSdkSucess) {
            InstagramOAuthActivity.startInstagramOAuthActivity(mContext, mAuthUrl, this);
        }
    }

    @Override
    public void onAuthComplete(String token) {
        if (mListener != null) {
            mListener.onInstagramAuthLoginSucess(token);
        }
    }

    /**
     * The activity's error text is only logged, and the caller always receives the generic
     * fail-tips string.
     */
    @Override
    public void onAuthError(String error) {
        ThirdLoginControl.showLog("instagram login fail: onAuthError : "+error);
        callbackInstagramLoginFail();
    }
}
