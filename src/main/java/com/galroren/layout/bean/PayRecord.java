/*
 * Carries one recharge record: user name, order id, amount, finish time, bank, game, currency and
 * an int mode. The class only stores values through getters and setters and does no conversion or
 * checking.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

/**
 * Every field except recharge_mode is a String, so amounts and times keep whatever text was set.
 */
public class PayRecord implements Serializable {
  private String recharge_username;
  private String recharge_pidOrder;
  private String recharge_amount;
  private String recharge_finishTime;
  private String recharge_bank;
  private String recharge_game;
  private String recharge_currency;
  /**
   * Only numeric field; an unset mode reads as 0.
   */
  private int recharge_mode;

  public int getRecharge_mode() {
    return recharge_mode;
  }

  public void setRecharge_mode(int recharge_mode) {
    this.recharge_mode = recharge_mode;
  }

  public String getRecharge_username() {
    return recharge_username;
  }

  public void setRecharge_username(String recharge_username) {
    this.recharge_username = recharge_username;
  }

  public String getRecharge_pidOrder() {
    return recharge_pidOrder;
  }

  public void setRecharge_pidOrder(String recharge_pidOrder) {
    this.recharge_pidOrder = recharge_pidOrder;
  }

  public String getRecharge_amount() {
    return recharge_amount;
  }

  public void setRecharge_amount(String recharge_amount) {
    this.recharge_amount = recharge_amount;
  }

  public String getRecharge_finishTime() {
    return recharge_finishTime;
  }

  public void setRecharge_finishTime(String recharge_finishTime) {
    this.recharge_finishTime = recharge_finishTime;
  }

  public String getRecharge_bank() {
    return recharge_bank;
  }

  public void setRecharge_bank(String recharge_bank) {
    this.recharge_bank = recharge_bank;
  }

  public String getRecharge_game() {
    return recharge_game;
  }

  public void setRecharge_game(String recharge_game) {
    this.recharge_game = recharge_game;
  }

  public String getRecharge_currency() {
    return recharge_currency;
  }

  public void setRecharge_currency(String recharge_currency) {
    this.recharge_currency = recharge_currency;
  }
}
