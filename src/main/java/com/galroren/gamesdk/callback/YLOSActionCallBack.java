package com.galroren.gamesdk.callback;

/**
 * 动作回调接口
 */
public interface YLOSActionCallBack {
    /**
     * 事件动作回调
     *
     * @param resultCode 结果码
     * @param data       数据对象
     */
    void onActionResult(int resultCode, Object data);
}
