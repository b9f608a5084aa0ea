/*
 * Names the four third-party login providers a user can sign in with.
 */
package com.galroren.layout.enums;

/**
 * 第三方登录类型
 */
public enum ThirdLoginTypeEnum {
    GOOGLELOGIN,
    FACEBOOKLOGIN,
    TWITTERLOGIN,
    INSTAGRAMLOGIN
}
