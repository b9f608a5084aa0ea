/*
 * Serializable response that holds one main float ball item and a list of further items. Both stay
 * null until set, and the getter returns the stored list itself.
 */
package com.galroren.layout.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FloatInfoResponse implements Serializable {
    private FloatItemInfo floatBall;
    private ArrayList< FloatItemInfo>  floatBallAnother;

    public FloatItemInfo getFloatBall() {
        return floatBall;
    }

    public void setFloatBall(FloatItemInfo floatBall) {
        this.floatBall = floatBall;
    }

    public ArrayList<FloatItemInfo> getFloatBallAnother() {
        return floatBallAnother;
    }

    public void setFloatBallAnother(ArrayList<FloatItemInfo> floatBallAnother) {
        this.floatBallAnother = floatBallAnother;
    }
}
