/*
 * ListView subclass with four forwarding constructors and no overrides, so adapters, recycling and
 * scrolling behave as in ListView.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

public class YLListView extends ListView {
    public YLListView(Context context) {
        super(context);
    }

    public YLListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call only on API 21 or later, where the four-argument ListView constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLListView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
