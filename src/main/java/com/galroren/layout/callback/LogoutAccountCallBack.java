/*
 * A single no-argument notification of an account logout.
 */
package com.galroren.layout.callback;

public interface LogoutAccountCallBack {
    void onLogout();
}
