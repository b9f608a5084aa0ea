/*
 * TabWidget subclass whose constructors pass straight to TabWidget, so tab indicators, dividers
 * and selection stay as in the platform class.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TabWidget;

public class YLTabWidget extends TabWidget {

    public YLTabWidget(Context context) {
        super(context);
    }

    public YLTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The defStyleRes overload exists only from API 21; TargetApi silences lint without guarding
     * the call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLTabWidget(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
