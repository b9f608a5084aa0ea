/*
 * Callback for an authentication attempt, reporting success or failure with no payload.
 */
package com.galroren.layout.callback;

public interface AuthCallBack {
    void onAuthSuccess();

    void onAuthFailed();
}
