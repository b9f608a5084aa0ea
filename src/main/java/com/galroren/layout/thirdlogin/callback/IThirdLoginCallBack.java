/*
 * Receives the outcome of a third-party login: credentials in three string slots on success, or a
 * code and message on failure.
 */
package com.galroren.layout.thirdlogin.callback;

import com.galroren.layout.enums.ThirdLoginTypeEnum;

/**
 * 第三方登录回调
 * @ClassName: IThirdLoginCallBack
 */
public interface IThirdLoginCallBack {
    void onThirdLoginSucess(ThirdLoginTypeEnum mThirdLoginTypeEnum, String token, String secret, String userId);
    void onThirdLoginFail(int code,String msg);
}
