/*
 * Holds two numeric balances and a state string for each, grouped as a ZSB pair and a PTB pair.
 * toString prints both pairs for logging.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

public class PreOrderCoinInfo implements Serializable {
    /**
     * Balances are doubles, so values such as 0.1 are stored as binary approximations.
     */
    private double ZSBNum;
    private double PTBNum;
    private String ZSBState;
    private String PTBState;

    public double getPTBNum() {
        return PTBNum;
    }

    public void setPTBNum(double PTBNum) {
        this.PTBNum = PTBNum;
    }

    public String getPTBState() {
        return PTBState;
    }

    public void setPTBState(String PTBState) {
        this.PTBState = PTBState;
    }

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

    /**
     * Prints the PTB pair before the ZSB pair, the reverse of the field order.
     */
    @Override
    public String toString() {
        return "PreOrderCoinInfo{" +
                "PTBNum=" + PTBNum +
                ", PTBState='" + PTBState + '\'' +
                ", ZSBNum=" + ZSBNum +
                ", ZSBState='" + ZSBState + '\'' +
                '}';
    }
}
