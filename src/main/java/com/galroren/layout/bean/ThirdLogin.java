/*
 * One available third-party login entry: the numeric type that picks the provider, and the address
 * of its icon.
 */
package com.galroren.layout.bean;

/**
 * 可用的第三方登录方式：type 1 Google，2 Facebook，3 Twitter，其它 Instagram；icon 为图标地址
 */
public class ThirdLogin {

    private int type;
    private String icon;

    public int getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }
}
