/*
 * RadioButton subclass that only forwards its constructors, so checking and grouping inside a
 * RadioGroup work as for RadioButton.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class YLRadioButton extends RadioButton {
    public YLRadioButton(Context context) {
        super(context);
    }

    public YLRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument RadioButton constructor needs API 21; the annotation only affects lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLRadioButton(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
