/*
 * Lazily created singleton that holds the game's logout callback, so the listener given to YLGame
 * can look it up when logout happens.
 */
package com.galroren.bridgeylhw;

import com.galroren.gamesdk.callback.YLOSLogoutCallBack;

/**
 * 回调管理
 */
public class DKPCallBackManager {

    private static DKPCallBackManager DKPCallBackManager;
    /**
     * Null until registerLogoutCallBack stores one; a later registration replaces it, and the
     * reader checks for null before calling it.
     */
    private YLOSLogoutCallBack YDLogoutCallBack;

    private DKPCallBackManager() {
    }

    public static DKPCallBackManager getIncetance() {
        if (DKPCallBackManager == null) {
            DKPCallBackManager = new DKPCallBackManager();
        }
        return DKPCallBackManager;
    }

    public void setYDLogoutCallBack(YLOSLogoutCallBack logoutCallBack) {
        this.YDLogoutCallBack = logoutCallBack;
    }

    public YLOSLogoutCallBack getYDLogoutCallBack() {
        return YDLogoutCallBack;
    }
}
