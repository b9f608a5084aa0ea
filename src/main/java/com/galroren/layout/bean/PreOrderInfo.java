/*
 * Gathers everything for one pending order in a single object. This covers the pay entries,
 * vouchers and payment methods, the product, server and player details, the order id and sign, and
 * the amounts and discount. It also holds nested PreOrderCoinInfo and PreOrderTollInfo objects.
 * The lists and nested objects are held by reference throughout. Getters hand out those same
 * objects, so changes made through them alter this order. clone() copies only the top level.
 */
package com.galroren.layout.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cloneable works together with the protected clone(), so only code in this package or in
 * subclasses can call it.
 */
public class PreOrderInfo implements Serializable, Cloneable {

  /**
   * The three lists are exposed through their getters without copying, so callers edit the order's
   * own lists.
   */
  private ArrayList<PayInfo> payList;
  private ArrayList<PayVoucher> voucherList;
  private ArrayList<PayMethodList> payMethod;
  private String rebate;
  private String productName;
  private String serverNum;
  private String serverName;
  private String playerId;
  private String playerName;
  private String extra;
  /**
   * Held as an int here, while currency is a String.
   */
  private int currencySymbol;
  private String ext1;
  private String order;
  /**
   * payAmount and amount are separate doubles; nothing in this class derives one from the other or
   * from gameDiscount.
   */
  private double payAmount;
  private double amount;
  /**
   * The field name starts with a capital letter, so its setter assigns it without this.
   */
  private PreOrderCoinInfo BiData;
  private String orderSign;
  private PreOrderTollInfo tollData;
  private String currency;
  private String productId;

  private double gameDiscount;

  public ArrayList<PayMethodList> getPayMethod() {
    return payMethod;
  }

  public void setPayMethod(ArrayList<PayMethodList> payMethod) {
    this.payMethod = payMethod;
  }

  public ArrayList<PayInfo> getPayList() {
    return payList;
  }

  public void setPayList(ArrayList<PayInfo> payList) {
    this.payList = payList;
  }

  public ArrayList<PayVoucher> getVoucherList() {
    return voucherList;
  }

  public void setVoucherList(ArrayList<PayVoucher> voucherList) {
    this.voucherList = voucherList;
  }

  public String getRebate() {
    return rebate;
  }

  public void setRebate(String rebate) {
    this.rebate = rebate;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public PreOrderCoinInfo getBiData() {
    return BiData;
  }

  public void setBiData(PreOrderCoinInfo biData) {
    BiData = biData;
  }

  public String getOrderSign() {
    return orderSign;
  }

  public void setOrderSign(String orderSign) {
    this.orderSign = orderSign;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  /**
   * Object.clone gives a shallow copy: the clone shares payList, voucherList, payMethod, BiData
   * and tollData with the original, so changing an element through either object affects both.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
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

  public String getPlayerId() {
    return playerId;
  }

  public void setPlayerId(String playerId) {
    this.playerId = playerId;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public String getExt1() {
    return ext1;
  }

  public void setExt1(String ext1) {
    this.ext1 = ext1;
  }

  public String getOrder() {
    return order;
  }

  public void setOrder(String order) {
    this.order = order;
  }

  public double getPayAmount() {
    return payAmount;
  }

  public void setPayAmount(double payAmount) {
    this.payAmount = payAmount;
  }

  public String getPlayerName() {
    return playerName;
  }

  public void setPlayerName(String playerName) {
    this.playerName = playerName;
  }

  public PreOrderTollInfo getTollData() {
    return tollData;
  }

  public void setTollData(PreOrderTollInfo tollData) {
    this.tollData = tollData;
  }

  public int getCurrencySymbol() {
    return currencySymbol;
  }

  public void setCurrencySymbol(int currencySymbol) {
    this.currencySymbol = currencySymbol;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public double getGameDiscount() {
    return gameDiscount;
  }

  public void setGameDiscount(double gameDiscount) {
    this.gameDiscount = gameDiscount;
  }

  @Override
  public String toString() {
    return "PreOrderInfo{" +
            "payList=" + payList +
            ", voucherList=" + voucherList +
            ", rebate='" + rebate + '\'' +
            ", productName='" + productName + '\'' +
            ", serverNum='" + serverNum + '\'' +
            ", serverName='" + serverName + '\'' +
            ", playerId='" + playerId + '\'' +
            ", playerName='" + playerName + '\'' +
            ", extra='" + extra + '\'' +
            ", currencySymbol='" + currencySymbol + '\'' +
            ", ext1='" + ext1 + '\'' +
            ", order='" + order + '\'' +
            ", payAmount=" + payAmount +
            ", amount=" + amount +
            ", BiData=" + BiData +
            ", orderSign='" + orderSign + '\'' +
            ", tollData=" + tollData +
            "', productId=" + productId +
            "', currency=" + currency +
            '}';
  }
}
