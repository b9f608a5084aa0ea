/*
 * TableLayout subclass with only the context and context-plus-attributes constructors, both
 * forwarding unchanged, so column shrinking and stretching are inherited.
 */
package com.galroren.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class YLTableLayout extends TableLayout {

    public YLTableLayout(Context context) {
        super(context);
    }

    public YLTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
