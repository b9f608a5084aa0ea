/*
 * Callback contract for the caller of the Instagram OAuth screen, with one success method and one
 * error method.
 */
package com.rennotia.oauth.instagram.callbacks;

/**
 * What InstagramOAuthActivity reports: the authorization code, or the error text.
 */
public interface InstagramOAuthAuthenticationListener {
    void onAuthComplete(String token);

    void onAuthError(String error);
}
