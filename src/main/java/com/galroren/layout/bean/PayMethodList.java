/*
 * Holds one payment method's settings, such as name, image, bank, fees, money limits, currency and
 * type, along with a list of sub-entries and a selection flag. Copies can be made in two ways. The
 * copy constructor reads every field through the getters. clone() does a field-by-field copy
 * through Object.clone. Neither way duplicates the sub list, so a copy and its source share the
 * same list object.
 */
package com.galroren.layout.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Amounts and fees are kept as strings exactly as received; nothing in this class parses them or
 * checks min_money against max_money.
 */
public class PayMethodList implements Serializable, Cloneable {
  private int id;
  private String pay_name;
  private String pay_img;
  private String pay_bank;
  private String pay_channel_fee;
  private String pay_aisle_fee;
  private String pay_fixed_fee;
  private String exchange_rate_ratio;
  private String min_money;
  private String max_money;
  private String currency;
  private int pay_type;
  /**
   * Selection flag held as an int and starting at 0; the copy constructor carries the source's
   * current value over.
   */
  private int isSelect = 0;
  /**
   * Sub-entries for this method; a null list stays null through the copy constructor and toString.
   */
  private List<PayMethodItemInfo> sub;

  /**
   * This is the only declared constructor, so Java adds no no-argument one and a first instance
   * cannot be built from scratch through this class. Each field is copied in turn, and sub gets
   * the source's list reference, so adding to or removing from one object's list shows in the
   * other.
   */
  public PayMethodList(PayMethodList payMethod) {
    this.id = payMethod.getId();
    this.pay_name = payMethod.getPay_name();
    this.pay_img = payMethod.getPay_img();
    this.pay_bank = payMethod.getPay_bank();
    this.pay_channel_fee = payMethod.getPay_channel_fee();
    this.pay_aisle_fee = payMethod.getPay_aisle_fee();
    this.pay_fixed_fee = payMethod.getPay_fixed_fee();
    this.exchange_rate_ratio = payMethod.getExchange_rate_ratio();
    this.min_money = payMethod.getMin_money();
    this.max_money = payMethod.getMax_money();
    this.currency = payMethod.getCurrency();
    this.pay_type = payMethod.getPay_type();
    this.isSelect = payMethod.getIsSelect();
    this.sub = payMethod.getSub();
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getPay_name() {
    return pay_name;
  }

  public void setPay_name(String pay_name) {
    this.pay_name = pay_name;
  }

  public String getPay_img() {
    return pay_img;
  }

  public void setPay_img(String pay_img) {
    this.pay_img = pay_img;
  }

  public String getPay_bank() {
    return pay_bank;
  }

  public void setPay_bank(String pay_bank) {
    this.pay_bank = pay_bank;
  }

  public String getPay_channel_fee() {
    return pay_channel_fee;
  }

  public void setPay_channel_fee(String pay_channel_fee) {
    this.pay_channel_fee = pay_channel_fee;
  }

  public String getPay_aisle_fee() {
    return pay_aisle_fee;
  }

  public void setPay_aisle_fee(String pay_aisle_fee) {
    this.pay_aisle_fee = pay_aisle_fee;
  }

  public String getPay_fixed_fee() {
    return pay_fixed_fee;
  }

  public void setPay_fixed_fee(String pay_fixed_fee) {
    this.pay_fixed_fee = pay_fixed_fee;
  }

  public String getExchange_rate_ratio() {
    return exchange_rate_ratio;
  }

  public void setExchange_rate_ratio(String exchange_rate_ratio) {
    this.exchange_rate_ratio = exchange_rate_ratio;
  }

  public String getMin_money() {
    return min_money;
  }

  public void setMin_money(String min_money) {
    this.min_money = min_money;
  }

  public String getMax_money() {
    return max_money;
  }

  public void setMax_money(String max_money) {
    this.max_money = max_money;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public List<PayMethodItemInfo> getSub() {
    return sub;
  }

  public void setSub(List<PayMethodItemInfo> sub) {
    this.sub = sub;
  }

  public int getIsSelect() {
    return isSelect;
  }

  public void setIsSelect(int isSelect) {
    this.isSelect = isSelect;
  }

  public int getPay_type() {
    return pay_type;
  }

  public void setPay_type(int pay_type) {
    this.pay_type = pay_type;
  }

  /**
   * Builds a debug string of all fourteen fields, including sub through the list's own toString.
   */
  @Override
  public String toString() {
    return "PayMethodList{" +
            "id=" + id +
            ", pay_name='" + pay_name + '\'' +
            ", pay_img='" + pay_img + '\'' +
            ", pay_bank='" + pay_bank + '\'' +
            ", pay_channel_fee='" + pay_channel_fee + '\'' +
            ", pay_aisle_fee='" + pay_aisle_fee + '\'' +
            ", pay_fixed_fee='" + pay_fixed_fee + '\'' +
            ", exchange_rate_ratio='" + exchange_rate_ratio + '\'' +
            ", min_money='" + min_money + '\'' +
            ", max_money='" + max_money + '\'' +
            ", currency='" + currency + '\'' +
            ", pay_type=" + pay_type +
            ", isSelect='" + isSelect +
            ", sub=" + sub +
            '}';
  }

  /**
   * Object.clone copies each field's value, so sub is again shared with the original rather than
   * duplicated.
   */
  @Override
  public Object clone() {
    PayMethodList o = null;
    try {
      // The class implements Cloneable, so super.clone() succeeds here; if the exception were ever
      // thrown, the trace is printed and null is returned.
      o = (PayMethodList) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return o;
  }
}
