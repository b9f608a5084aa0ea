/*
 * No setter, so code is filled only by reflection-based parsing.
 */
package com.galroren.layout.bean;

/**
 * 注销账号校验通过后返回的校验码
 */
public class AddCode {

    private String code;

    public String getCode() {
        return code;
    }
}
