/*
 * NumberPicker subclass whose constructors pass everything to NumberPicker, adding no state, so
 * value range, wrapping and listeners are set through the inherited methods.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * NumberPicker exists from API 11; this class-level TargetApi lets lint accept its use at that
 * level.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class YLNumberPicker extends NumberPicker {
    public YLNumberPicker(Context context) {
        super(context);
    }

    public YLNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLNumberPicker(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
