/*
 * Button subclass whose four constructors only pass their arguments to the matching Button
 * constructors, adding no state or behaviour, so it inflates and acts as a plain Button.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class YLButton extends Button {
    public YLButton(Context context) {
        super(context);
    }

    public YLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * TargetApi only quiets lint; the four-argument super constructor exists from API 21 onward.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLButton(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
