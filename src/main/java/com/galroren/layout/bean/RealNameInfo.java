/*
 * A read-only record of a real name and an identity card number. It is Serializable, so it can be
 * put in an Intent or Bundle extra.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

/**
 * 实名认证信息
 */
public class RealNameInfo implements Serializable {

    private String realName;
    private String identityCard;

    public String getRealName() {
        return realName;
    }

    public String getIdentityCard() {
        return identityCard;
    }
}
