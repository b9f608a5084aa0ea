/*
 * Pairs a gear mark string with its amount as a double, behind plain getters and setters with no
 * checks.
 */
package com.galroren.layout.bean;

public class GearInfo {
    private String gearMark; // 挡位标记
    private double amount; // 挡位金额

    public String getGearMark() {
        return gearMark;
    }

    public void setGearMark(String gearMark) {
        this.gearMark = gearMark;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
