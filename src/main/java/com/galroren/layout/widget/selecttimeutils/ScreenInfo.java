/*
 * Fills the default display's metrics once, when built, and reports the height in pixels from that
 * snapshot; later display changes are not reflected.
 */
package com.galroren.layout.widget.selecttimeutils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the screen the activity shows on, in px.
 */
public class ScreenInfo {

    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
