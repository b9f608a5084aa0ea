/*
 * TabHost subclass with four constructors that forward unchanged; tabs are still added and
 * switched through the inherited TabHost methods.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TabHost;

public class YLTabHost extends TabHost {

    public YLTabHost(Context context) {
        super(context);
    }

    public YLTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both this and the next overload need API 21, the level at which TabHost gained style-taking
     * constructors; TargetApi affects lint only.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLTabHost(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
