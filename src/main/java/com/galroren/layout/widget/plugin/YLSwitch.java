/*
 * Switch subclass whose constructors forward their arguments to Switch, adding no state, so
 * toggling and track drawing are the platform's.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Switch appeared in API 14; the class-level TargetApi tells lint to assume that level for every
 * member here.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class YLSwitch extends Switch {
    public YLSwitch(Context context) {
        super(context);
    }

    public YLSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLSwitch(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
