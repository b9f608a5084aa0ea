/*
 * Adds a fixed page transformer and switches off ViewPager's own touch handling. Paging comes only
 * from setCurrentItem. ViewPager's horizontal scroll animation then shows as a vertical slide
 * through the transformer set in init.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the user centre's tabs with pages stacked top to bottom, for the menu down the side in
 * landscape. The pager still lays pages out side by side; a page transformer moves each one back
 * under the pager and down by its position, so changing page slides vertically. Pages are changed
 * by the tab menu (setCurrentItem) only: swipes stay with the page content.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // position is the page's offset from the current page, in page widths (0 is shown,
                // 1 is next). Cancelling the horizontal shift and adding one page height per unit
                // puts the next page just below. For example, at 0.5 the next page sits half a
                // height down.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    /**
     * Returning false here and in onTouchEvent means the pager never takes or consumes a touch.
     * Children get all events, and a swipe never changes the page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
