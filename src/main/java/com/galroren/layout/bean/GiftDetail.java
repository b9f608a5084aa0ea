/*
 * Holds a single gift key string behind a plain getter and setter.
 */
package com.galroren.layout.bean;

public class GiftDetail {
    private String gift_key;

    public String getGift_key() {
        return gift_key;
    }

    public void setGift_key(String gift_key) {
        this.gift_key = gift_key;
    }
}
