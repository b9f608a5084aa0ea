/*
 * Callback contract for the login flow, fed by InstagramSdk with either the code or an error tip.
 */
package com.rennotia.oauth.instagram.callbacks;

/**
 * What InstagramSdk reports to the login: the authorization code, or the error text.
 */
public interface InstagramOAuthLoginCall {
    void onInstagramAuthLoginSucess(String code);

    void onInstagramAuthLoginError(String tip);
}
