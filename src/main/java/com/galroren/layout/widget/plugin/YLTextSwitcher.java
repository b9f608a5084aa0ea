/*
 * TextSwitcher subclass with the context and context-plus-attributes constructors only, both
 * forwarding to TextSwitcher, so text changes still animate between its two children.
 */
package com.galroren.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

public class YLTextSwitcher extends TextSwitcher {
    public YLTextSwitcher(Context context) {
        super(context);
    }

    public YLTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
