package com.galroren.gamesdk.callback;

import com.galroren.gamesdk.model.params.YLOSUserInfo;

/**
 * 登录回调接口
 */
public interface YLOSLoginCallBack {
    /**
     * 登录成功
     *
     * @param sdkUserInfo 用户信息
     */
    void onLoginSuccess(YLOSUserInfo sdkUserInfo);

    /**
     * 登录失败
     */
    void onLoginFailed();

    /**
     * 登录取消
     */
    void onLoginCanceled();
}
