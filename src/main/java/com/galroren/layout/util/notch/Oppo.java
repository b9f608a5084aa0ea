/*
 * Static checks for OPPO phones: whether the system declares a notch screen, and the height to
 * reserve for it, in pixels.
 */
package com.galroren.layout.util.notch;

import android.content.Context;

/**
 * oppo其他所有机型
 */
public class Oppo {

    /**
     * OPPO declares its notch screens as the system feature
     * "com.oppo.feature.screen.heteromorphism".
     */
    public static boolean hasNotchInScreen(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Uses the system status_bar_height dimension as the notch height. Returns 0 when that
     * resource id is not found.
     */
    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // getDimensionPixelSize converts the dimension to whole pixels for the current
            // density.
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return notchHeight;
    }
}
