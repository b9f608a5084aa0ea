/*
 * need defaults to false, so a missing field means no review prompt.
 */
package com.galroren.layout.bean;

/**
 * 是否需要弹出应用内评价
 */
public class GoogleReviewInfo {

    private boolean need;

    public boolean isNeed() {
        return need;
    }
}
