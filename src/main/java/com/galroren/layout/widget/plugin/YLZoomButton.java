/*
 * Thin subclass of the platform ZoomButton that adds no behaviour; each of its four constructors
 * passes its arguments straight to the matching superclass constructor.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ZoomButton;

public class YLZoomButton extends ZoomButton{
    public YLZoomButton(Context context) {
        super(context);
    }

    public YLZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLZoomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs API 21, the first level with the four-argument View constructor.
     */
    @TargetApi(21)
    public YLZoomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
