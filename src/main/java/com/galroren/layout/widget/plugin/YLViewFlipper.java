/*
 * Thin subclass of the platform ViewFlipper that adds no behaviour, only forwarding the two common
 * constructors to the superclass.
 */
package com.galroren.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class YLViewFlipper extends ViewFlipper{
    public YLViewFlipper(Context context) {
        super(context);
    }

    public YLViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
