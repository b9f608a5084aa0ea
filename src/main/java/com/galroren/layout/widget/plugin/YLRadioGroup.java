/*
 * RadioGroup subclass with just the context and context-plus-attributes constructors, both
 * forwarding unchanged, so exclusive checking of child buttons is inherited.
 */
package com.galroren.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class YLRadioGroup extends RadioGroup {
    public YLRadioGroup(Context context) {
        super(context);
    }

    public YLRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
