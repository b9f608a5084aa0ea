package com.galroren.gamesdk.callback;

/**
 * 支付回调接口
 */
public interface YLOSPayCallBack {
    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付结果待查询
     */
    void onPayChecking();

    /**
     * 支付失败
     */
    void onPayFailed();

    /**
     * 支付取消
     */
    void onPayCancel();
}
