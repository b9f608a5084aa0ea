/*
 * Lazily created singleton that owns the LogoutAccountCallBack handed to YLGame, relaying its
 * logout event to the game callback held by DKPCallBackManager.
 */
package com.galroren.bridgeylhw;

import com.galroren.layout.callback.LogoutAccountCallBack;

public class DKPDeepCallBackManager {

    private static DKPDeepCallBackManager callBackManager;
    /**
     * Looks up the game callback when logout fires instead of capturing it, so one registered or
     * replaced later is still the one notified; with none set the event is dropped.
     */
    private LogoutAccountCallBack logoutAccountCallBack = new LogoutAccountCallBack() {
        @Override
        public void onLogout() {
            if (DKPCallBackManager.getIncetance().getYDLogoutCallBack() != null) {
                DKPCallBackManager.getIncetance().getYDLogoutCallBack().onLogoutSuccess();
            }
        }
    };

    private DKPDeepCallBackManager() {

    }

    public static DKPDeepCallBackManager getIncetance() {
        if (callBackManager == null) {
            callBackManager = new DKPDeepCallBackManager();
        }
        return callBackManager;
    }

    public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        this.logoutAccountCallBack = logoutAccountCallBack;
    }

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return logoutAccountCallBack;
    }

}
