package com.galroren.gamesdk.callback;

/**
 * 退出游戏回调接口
 */
public interface YLOSExitCallBack {
    /**
     * 退出游戏
     */
    void onExit();
}
