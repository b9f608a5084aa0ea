/*
 * Adds nothing to ViewPager beyond its two constructors, so swiping, paging and adapter handling
 * are exactly ViewPager's; the second constructor lets it be inflated from XML.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Swipeable pager of the FAQ tabs (the three FaqTableView pages under ViewPageSwitchView). It
 * pages like ViewPager; the class gives the layout its own tag for it.
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
