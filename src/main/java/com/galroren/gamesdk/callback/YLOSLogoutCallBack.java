package com.galroren.gamesdk.callback;

/**
 * 账号注销回调
 */
public interface YLOSLogoutCallBack {
    /**
     * 注销成功
     */
    void onLogoutSuccess();

    /**
     * 切换账号
     */
    void onSwitch();

    /**
     * 注销失败
     */
    void onLogoutFail();
}
