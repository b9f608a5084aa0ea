/*
 * RelativeLayout subclass with four pass-through constructors and no overrides, so
 * sibling-relative rules and measuring follow RelativeLayout.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class YLRelativeLayout extends RelativeLayout {
    public YLRelativeLayout(Context context) {
        super(context);
    }

    public YLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs API 21, where RelativeLayout gained the defStyleRes constructor; TargetApi only keeps
     * lint from flagging the call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLRelativeLayout(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
