package com.galroren.gamesdk.callback;

/**
 * 初始化回调接口
 */
public interface YLOSInitCallBack {
    /**
     * 初始化成功
     */
    void onAuthSuccess();

    /**
     * 初始化失败
     */
    void onAuthFailed();
}
