/*
 * Delivers one int visibility value through onShow; the interface fixes no range for it.
 */
package com.galroren.layout.callback;

public interface PointVisibilityCallBack {
    void onShow(int visibility);
}
