/*
 * Draws the adapter items around the current index shifted by mOffset, and turns drags and flings
 * into calls to scrollByPixels, which trades whole item heights of offset for index steps. One
 * Scroller drives both the fling and the short settle scroll after it, applied frame by frame in
 * computeScroll. setCurrentItem is the single place the index changes and listeners are told.
 */
package com.galroren.layout.widget.selecttimeutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker column: the adapter's items in a vertical strip, the chosen one in the middle band
 * between two lines. It scrolls with the finger and flings, then settles on the nearest item.
 * Each change of the chosen item is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Rows the view asks room for; onMeasure multiplies the item height by it.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_MS = 300;

    private WheelAdapter mAdapter;
    private int mCurrentItem = 0;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private int mTextSize;

    /**
     * Distance in px the strip is moved from where the current item sits centred; kept within
     * half an item height by moving the current item instead.
     */
    private float mOffset = 0;
    /**
     * Touch y of the previous event; each move scrolls by the difference.
     */
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private final Scroller mScroller;
    /**
     * Scroller y already applied; every fling or settle starts its Scroller at 0, so this is reset
     * to 0 with it and only the per-frame difference is passed on.
     */
    private int mLastScrollerY;
    /**
     * Set when a fling starts so that, once its Scroller stops, computeScroll starts exactly one
     * settle scroll and clears it.
     */
    private boolean isFlinging = false;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        // Default of 18 sp converted to px until setTextSize replaces it.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(2);
    }

    /**
     * The current item is kept if the new adapter has it, else it becomes the last one.
     */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        int count = adapter.getItemsCount();
        // An adapter with no items gives count - 1 = -1, which setCurrentItem clamps to 0.
        if (mCurrentItem > count - 1) {
            setCurrentItem(count - 1);
        }
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        // With no adapter or no items the range is empty and the index becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Listeners run only on a real change and after mCurrentItem is updated, so
            // getCurrentItem already returns the new value inside them.
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * Text size in px; an item is twice as high.
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        return mTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four text heights wide and five item heights tall; 64 px text asks for 256 by 640,
        // subject to the parent's spec.
        int width = resolveSize(mTextSize * 4, widthMeasureSpec);
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // The two lines bound the middle band, one item height centred on the view.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        if (mAdapter == null) {
            return;
        }
        mTextPaint.setTextSize(mTextSize);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Moves the baseline so the glyphs' vertical middle lands on y.
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        // One row more than half the visible rows on each side, so rows sliding in while mOffset
        // is non-zero are drawn too; with 5 rows that is -3 to 3.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mAdapter.getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + mOffset;
            // Items fade the farther they are from the middle band.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            mTextPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Alpha runs from 255 at the centre down to about 76 (30 percent) at two and a half
            // item heights or farther.
            mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(mAdapter.getItem(index), getWidth() / 2f, y + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling or settle and clears the flag, so no settle starts
                // until the finger lifts.
                mScroller.forceFinished(true);
                isFlinging = false;
                mLastY = event.getY();
                // Keeps a scrolling parent from taking over a drag that starts on this wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollByPixels(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mLastScrollerY = 0;
                isFlinging = true;
                // Velocity is in px per second and the Scroller starts at 0; its bounds are so
                // wide that only friction ends it, while the wheel's ends are held by
                // scrollByPixels.
                mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the strip; whole items passed on the way change the current item. At either end the
     * strip goes no further than half an item.
     */
    private void scrollByPixels(float dy) {
        int itemHeight = getItemHeight();
        float offset = mOffset + dy;
        int item = mCurrentItem;
        int count = mAdapter.getItemsCount();
        // With 40 px items, offset 0 and dy 50 give 50, which passes half an item; the index drops
        // by one and 10 px remain, so dragging down moves toward earlier items.
        while (offset > itemHeight / 2f && item > 0) {
            item--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f && item < count - 1) {
            item++;
            offset += itemHeight;
        }
        // At the first or last item the loops stop early and this clamp holds the strip at half an
        // item.
        mOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
        setCurrentItem(item);
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; invalidate keeps frames coming while the Scroller is active.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollByPixels(y - mLastScrollerY);
            mLastScrollerY = y;
            invalidate();
        } else if (isFlinging) {
            // The fling is over: settle the nearest item into the middle band.
            isFlinging = false;
            mLastScrollerY = 0;
            // Scrolls by minus the remaining offset over SETTLE_MS, leaving it within rounding of
            // zero; with isFlinging already false, the end of this scroll starts nothing more.
            mScroller.startScroll(0, 0, 0, Math.round(-mOffset), SETTLE_MS);
            invalidate();
        }
    }
}
