/*
 * Holds activation codes as a raw array; the getter returns that array itself, not a copy.
 */
package com.galroren.layout.bean.welfare;

/**
 * 激活码列表
 */
public class ActivationCodeListInfo {

    private String[] list;

    public String[] getList() {
        return list;
    }
}
