/*
 * Holds settings and flags for the client, such as phone-verification and registration states, a
 * current-time string, visibility switches, customer-service values and a default language. The
 * class only stores values; reading them is left to callers.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

public class ServerTimeInfo implements Serializable {
    /**
     * The three int flags read as 0 until set, and the class gives no meaning to any value.
     */
    private int verifyLoginPhoneStatus;
    private int otherShow;
    private int regState;
    /**
     * Current time kept as text; nothing here parses it into a date.
     */
    private String nowTime;
    private String coinVisibility;//是否显示平台币
    private String voucherVisibility;//是否显示代金券
    private String rechargeProtocolVisibility;//充值协议是否显示
    /**
     * Customer-service values for the password and user cases are kept in separate fields.
     */
    private String customerServiceForPassword;
    private String customerServiceForUser;
    /**
     * Default language code as a String, null until set.
     */
    private String defaultLang;

    public int getRegState() {
        return regState;
    }

    public void setRegState(int regState) {
        this.regState = regState;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public int getVerifyLoginPhoneStatus() {
        return verifyLoginPhoneStatus;
    }

    public void setVerifyLoginPhoneStatus(int verifyLoginPhoneStatus) {
        this.verifyLoginPhoneStatus = verifyLoginPhoneStatus;
    }

    public int getOtherShow() {
        return otherShow;
    }

    public void setOtherShow(int otherShow) {
        this.otherShow = otherShow;
    }

    public String getCoinVisibility() {
        return coinVisibility;
    }

    public void setCoinVisibility(String coinVisibility) {
        this.coinVisibility = coinVisibility;
    }

    public String getVoucherVisibility() {
        return voucherVisibility;
    }

    public void setVoucherVisibility(String voucherVisibility) {
        this.voucherVisibility = voucherVisibility;
    }

    public String getRechargeProtocolVisibility() {
        return rechargeProtocolVisibility;
    }

    public void setRechargeProtocolVisibility(String rechargeProtocolVisibility) {
        this.rechargeProtocolVisibility = rechargeProtocolVisibility;
    }

    public String getCustomerServiceForPassword() {
        return customerServiceForPassword;
    }

    public void setCustomerServiceForPassword(String customerServiceForPassword) {
        this.customerServiceForPassword = customerServiceForPassword;
    }

    public String getCustomerServiceForUser() {
        return customerServiceForUser;
    }

    public void setCustomerServiceForUser(String customerServiceForUser) {
        this.customerServiceForUser = customerServiceForUser;
    }

    public String getDefaultLang() {
        return defaultLang;
    }

    public void setDefaultLang(String defaultLang) {
        this.defaultLang = defaultLang;
    }
}
