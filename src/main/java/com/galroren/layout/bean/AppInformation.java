/*
 * Holds three strings: the introduction, the source id and an unspecified extra value. Each starts
 * as an empty string rather than null, so reading an unset field gives "", though the setters
 * accept null.
 */
package com.galroren.layout.bean;

public class AppInformation {
    //    游戏简介
    private String introduction = "";
    //    渠道号
    private String souceid = "";

    //    待定
    private String other = "";

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSouceid() {
        return souceid;
    }

    public void setSouceid(String souceid) {
        this.souceid = souceid;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
