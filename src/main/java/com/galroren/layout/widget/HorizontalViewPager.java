/*
 * Turns off all swipe handling of ViewPager by refusing every touch event, while paging through
 * setCurrentItem still works.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the user centre's tabs, with pages side by side. Pages are changed by the tab menu
 * (setCurrentItem) only: swipes stay with the page content, whose lists and inner pagers scroll
 * on their own.
 */
public class HorizontalViewPager extends ViewPager {

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every gesture to the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also means the pager does not take touches that children leave
        // unhandled.
        return false;
    }
}
