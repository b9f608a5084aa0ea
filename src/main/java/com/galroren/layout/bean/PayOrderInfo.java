/*
 * Carries the order a game passes in when it asks to pay, from the user and role to the product,
 * server, currency and pass-through data. It is Serializable, so it can be put in an Intent or
 * Bundle extra. The copy constructor gives a caller a separate instance to change without touching
 * the one it got.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

/**
 * 游戏传入的支付信息（YLGame.pay 的参数）
 */
public class PayOrderInfo implements Serializable {

    /** 用户名 */
    private String userName;
    /** 金额 */
    private double amount;
    /** 游戏订单号 */
    private String order;
    /** 角色ID */
    private String playerId;
    /** 角色名 */
    private String playerName;
    /** 商品名称 */
    private String productName;
    /** 区服ID */
    private String serverNum;
    /** 区服名称 */
    private String serverName;
    /** 商品ID（谷歌支付的 sku） */
    private String productId;
    /** 透传参数 */
    private String extra;
    /** 币种 */
    private String currency;
    /** 商品描述 */
    private String productDesc;
    /** 下单时间 */
    private String orderTime;

    /**
     * An empty constructor, kept beside the copy constructor so an order can be built field by
     * field with the setters.
     */
    public PayOrderInfo() {
    }

    /**
     * Copies every field one by one. The strings are shared references, but String is immutable,
     * so changing a field of the copy never alters copyBean. A null copyBean throws
     * NullPointerException.
     */
    public PayOrderInfo(PayOrderInfo copyBean) {
        this.userName = copyBean.userName;
        this.amount = copyBean.amount;
        this.order = copyBean.order;
        this.playerId = copyBean.playerId;
        this.playerName = copyBean.playerName;
        this.productName = copyBean.productName;
        this.serverNum = copyBean.serverNum;
        this.serverName = copyBean.serverName;
        this.productId = copyBean.productId;
        this.extra = copyBean.extra;
        this.currency = copyBean.currency;
        this.productDesc = copyBean.productDesc;
        this.orderTime = copyBean.orderTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * amount is a double, so a value such as 0.1 is not held exactly; take care when comparing or
     * formatting it.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * productDesc and orderTime have no getters in this class, so the copy constructor is the only
     * code shown that reads them.
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
}
