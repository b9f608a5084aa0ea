/*
 * DialerFilter subclass exposing just the context and context-plus-attributes constructors, both
 * forwarding unchanged, so it can be inflated from XML but takes no style arguments.
 */
package com.galroren.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DialerFilter;

public class YLDialerFilter extends DialerFilter {
    public YLDialerFilter(Context context) {
        super(context);
    }

    public YLDialerFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
