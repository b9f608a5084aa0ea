/*
 * Collects everything one payment order carries: server and player identity, channel, amount,
 * order id, product name, voucher details, account id, pay method, order signature and currency.
 * Each field has a plain getter and setter with no validation, so callers fill the object step by
 * step, and it is Serializable as a whole. toString prints every field on one line, with sukID
 * moved up beside amount rather than in declaration order.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

public class PayInfoWrapper implements Serializable {

    private String mode;
    private String cps;           //参数标识
    private String serverNum;     //区服号，区服ID
    private String serverName;    //区服名称
    private String bank;          //支付渠道
    private String playerId;
    private String playerName;    //玩家角色名称
    private String extra;         //透传参数，没有传null
    /**
     * The only numeric amount here. deduction is a String and is never subtracted from it in this
     * class.
     */
    private double amount;        //支付金额,第一个参数，单位元
    private String order;         //游戏创建的订单ID
    private String productName;   //支付商品名称
    private String vouType;//1-没有代金券，2-有代金券
    private String vouKey;//代金券码
    private String deduction;//抵扣代金券的金额
    /**
     * Defaults to false, so the unticked state needs no setter call. It is stored apart from
     * vouType and vouKey, and nothing here keeps the three in step.
     */
    private boolean useVoucher;//勾选代金券标识
    private String sukID; // 登录时账号sukID,没有传null
    /**
     * An int that defaults to 0 when never set; this class defines no values for it.
     */
    private int payMethod;
    /**
     * Stored as given; this class does not compute or check the signature.
     */
    private String orderSign;
    private String currency;//货币单位 usd

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCps() {
        return cps;
    }

    public void setCps(String cps) {
        this.cps = cps;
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

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getVouType() {
        return vouType;
    }

    public void setVouType(String vouType) {
        this.vouType = vouType;
    }

    public String getVouKey() {
        return vouKey;
    }

    public void setVouKey(String vouKey) {
        this.vouKey = vouKey;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public boolean isUseVoucher() {
        return useVoucher;
    }

    public void setUseVoucher(boolean useVoucher) {
        this.useVoucher = useVoucher;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getSukID() {
        return sukID;
    }

    public void setSukID(String sukID) {
        this.sukID = sukID;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * String fields left unset print as null. sukID, orderSign and currency are printed without a
     * leading quote, for example currency=usd.
     */
    @Override
    public String toString() {
        return "PayInfoWrapper{" +
                "mode='" + mode + '\'' +
                ", cps='" + cps + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", serverName='" + serverName + '\'' +
                ", bank='" + bank + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", extra='" + extra + '\'' +
                ", amount=" + amount +
                ", sukID=" + sukID +
                ", order='" + order + '\'' +
                ", productName='" + productName + '\'' +
                ", vouType='" + vouType + '\'' +
                ", vouKey='" + vouKey + '\'' +
                ", deduction='" + deduction + '\'' +
                ", useVoucher=" + useVoucher + '\'' +
                ", payMethod=" + payMethod + '\'' +
                ", orderSign=" + orderSign +'\'' +
                ", currency=" + currency+
                '}';
    }
}
