/*
 * Tells a pull-to-refresh layout whether its content is at an end: pull-down is allowed only at
 * scroll position zero, pull-up once the first child is scrolled to its bottom.
 */
package com.galroren.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView content of a pull-to-refresh layout: pull-down may start at the top of its
 * scrolling, pull-up at the bottom.
 */
public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // The largest scroll is the first child's height minus this view's; a 1500 px child in a
        // 1000 px view gives 500, and a child shorter than the view gives a negative limit, so
        // pull-up is always allowed.
        return getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }
}
