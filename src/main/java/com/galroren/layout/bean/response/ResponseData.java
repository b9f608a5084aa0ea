/*
 * A single-field body whose string must be decrypted before it can be read as a result wrapper.
 */
package com.galroren.layout.bean.response;

/**
 * The outer response body {"responseData":"..."}: the encrypted wrapper.
 */
public class ResponseData {

    private String responseData;

    public String getResponseData() {
        return responseData;
    }
}
