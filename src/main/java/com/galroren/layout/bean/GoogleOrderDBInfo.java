/*
 * Mutable row holder: each column has a plain getter and setter with no checks, and the String
 * fields stay null until set.
 */
package com.galroren.layout.bean;

/**
 * 数据库中未确认的谷歌订单（表 payInfo）；count 为重试次数
 */
public class GoogleOrderDBInfo {

    private String userName;
    /**
     * orderId and googleOrderId are separate columns; setting one never fills the other.
     */
    private String orderId;
    private String productId;
    /**
     * Kept as a pair: a signature only matches the exact purchaseData text it came with, so
     * neither should be changed alone.
     */
    private String purchaseData;
    private String dataSignature;
    private String purchaseToken;
    private String googleOrderId;
    /**
     * Starts at 0 for a new object; nothing here increments it, so the caller must store the
     * updated count.
     */
    private int count;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
