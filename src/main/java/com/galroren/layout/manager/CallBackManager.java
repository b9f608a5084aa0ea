/*
 * Holds one externally registered listener for each of five outcomes (auth, login, account logout,
 * exit and pay) in a single process-wide instance, so code that raises an event can fetch the
 * listener another part registered earlier. Setters overwrite any previous listener of the same
 * kind, getters return null until one is set, and reset() drops all five at once.
 */
package com.galroren.layout.manager;

import com.galroren.layout.callback.AuthCallBack;
import com.galroren.layout.callback.ExitCallBack;
import com.galroren.layout.callback.LoginCallBack;
import com.galroren.layout.callback.LogoutAccountCallBack;
import com.galroren.layout.callback.PayCallBack;

/**
 * 处理各种回调的管理类
 */
public class CallBackManager {

    /**
     * Each slot holds at most one listener; registering a second of the same kind replaces the
     * first, and the earlier one is no longer reachable from here.
     */
    private AuthCallBack authCallBack;
    private LoginCallBack loginCallBack;
    private LogoutAccountCallBack logoutAccountCallBack;
    private ExitCallBack exitCallBack;
    private PayCallBack payCallBack;


    private static CallBackManager mCallBackManager;

    /**
     * Created on the first call and reused afterwards, so every caller reads and writes the same
     * five slots.
     */
    public static CallBackManager getInstance() {
        if (mCallBackManager == null) {
            mCallBackManager = new CallBackManager();
        }
        return mCallBackManager;
    }

    private CallBackManager() {
    }

    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public void setAuthCallBack(AuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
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

    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void setExitCallBack(ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    /**
     * After this, each getter returns null until its setter runs again, so callers have to
     * null-check what they fetch.
     */
    public void reset() {
        authCallBack = null;
        loginCallBack = null;
        logoutAccountCallBack = null;
        exitCallBack = null;
        payCallBack = null;
    }
}
