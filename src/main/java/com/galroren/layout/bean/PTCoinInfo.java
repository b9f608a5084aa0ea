/*
 * Holds a platform-coin balance as a double and its availability flag as a String, with plain
 * accessors and a toString.
 */
package com.galroren.layout.bean;

import java.io.Serializable;

/**
 * 平台币
 */
public class PTCoinInfo implements Serializable {
    // 平台币数量
    private double PTBNum;
    // 平台币是否可用（true-可用，false-不可用）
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

    @Override
    public String toString() {
        // The number is wrapped in quotes in the output; for example, 12.5 prints as
        // PTBNum='12.5'.
        return "PTCoinInfo{" + "PTBNum='" + PTBNum + '\'' + ", PTBState='" + PTBState + '\'' + '}';
    }
}
