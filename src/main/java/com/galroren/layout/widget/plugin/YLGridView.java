/*
 * GridView subclass with pass-through constructors only; adapter binding, column layout and
 * recycling are those of GridView.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class YLGridView extends GridView {

    public YLGridView(Context context) {
        super(context);
    }

    public YLGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YLGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only valid from API 21, where GridView gained the defStyleRes constructor; lint is silenced,
     * but the call is not guarded.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YLGridView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
