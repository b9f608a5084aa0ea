/*
 * A single string field read through a getter; it stays null until filled.
 */
package com.galroren.gamesdk.model.bean;

/**
 * The outer envelope of every JUHE reply: {"responseData":"<AesUtil ciphertext>"}.
 */
public class ResponseData {

    private String responseData;

    public String getResponseData() {
        return responseData;
    }
}
