/*
 * Holds one callback for each SDK event kind, auth, exit, login, logout and pay, in a single
 * lazily created instance. Each setter replaces the previous callback of its kind, so only one per
 * kind is held. Each getter returns whatever was set last, or null if nothing was set or clearAll
 * has run since.
 */
package com.galroren.layout.dialogs;

import com.galroren.layout.callback.AuthCallBack;
import com.galroren.layout.callback.ExitCallBack;
import com.galroren.layout.callback.LoginCallBack;
import com.galroren.layout.callback.LogoutAccountCallBack;
import com.galroren.layout.callback.PayCallBack;

/**
 * 用于管理SDK
 */
public class SdkCallbacks {

    private static SdkCallbacks instance;

    private AuthCallBack authCallBack;
    private ExitCallBack exitCallBack;
    private LoginCallBack loginCallBack;
    private LogoutAccountCallBack logoutAccountCallBack;
    private PayCallBack payCallBack;

    private SdkCallbacks() {
    }

    public static SdkCallbacks getInstance() {
        if (instance == null) {
            instance = new SdkCallbacks();
        }
        return instance;
    }

    /**
     * Nulls all five callbacks, so every getter returns null until its callback is set again.
     */
    public void clearAll() {

        authCallBack = null;

        loginCallBack = null;

        logoutAccountCallBack = null;

        exitCallBack = null;
        payCallBack = null;
    }

    /**
     * Null until setAuthCallBack is called.
     */
    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public void setAuthCallBack(AuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void setExitCallBack(ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return logoutAccountCallBack;
    }

    public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        this.logoutAccountCallBack = logoutAccountCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    /**
     * Replaces any earlier pay callback; only the latest one is kept.
     */
    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }
}
