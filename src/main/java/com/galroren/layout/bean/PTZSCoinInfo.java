/*
 * Holds a gift-coin balance as a double and its availability flag as a String, with plain
 * accessors and a toString.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

/**
 * 赠送币
 */
public class PTZSCoinInfo implements Serializable {
    // 赠送币数量
    private double ZSBNum;
    // 赠送币是否可用（true-可用，false-不可用）
    private String ZSBState;

    public double getZSBNum() {
        return ZSBNum;
    }

    public void setZSBNum(double ZSBNum) {
        this.ZSBNum = ZSBNum;
    }

    public String getZSBState() {
        return ZSBState;
    }

    public void setZSBState(String ZSBState) {
        this.ZSBState = ZSBState;
    }

    @Override
    public String toString() {
        // The number is wrapped in quotes in the output; for example, 3.0 prints as ZSBNum='3.0'.
        return "PTZSCoinInfo{" + "ZSBNum='" + ZSBNum + '\'' + ", ZSBState='" + ZSBState + '\'' + '}';
    }

}
