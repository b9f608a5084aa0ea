/*
 * Draws a list of strings as a vertical wheel whose whole scroll state is one pixel offset,
 * mOffset, from which the middle row, the drawn rows and the selected index are all derived. Drags
 * move the offset directly through the gesture detector, and flings hand it to an OverScroller. On
 * each frame computeScroll copies the scroller's position back into the offset. Whenever a lift
 * ends without a fling, or a fling or snap finishes, settle animates the offset to the nearest
 * whole row, so the wheel always rests aligned. Row height comes from the font metrics times the
 * spacing multiplier and drives measuring, drawing and index rounding alike.
 */
package com.taltevia.pickwheellibrary.pickview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of the picker: a vertical wheel of text rows. The row in the middle, between the two
 * divider lines, is the selected one and is drawn in the center colour; the rows above and below
 * in the outer colour. It scrolls and flings under the finger and always comes to rest on a row.
 * A cyclic wheel wraps around; otherwise it stops at the first and last rows.
 * Place it in the picker's custom layout.
 */
public class WheelView extends View {

    /**
     * Rows the measured height holds; onDraw walks VISIBLE_ITEMS / 2 + 1 = 4 rows on each side of
     * the row at the offset, nine in all, so rows cut off at the top and bottom edges are drawn
     * too.
     */
    private static final int VISIBLE_ITEMS = 7;
    private static final float DEFAULT_TEXT_SIZE_SP = 18f;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;

    private final List<String> mItems = new ArrayList<>();
    private boolean mCyclic;
    /**
     * Row height is the text's ascent-to-descent height times this factor, so larger values spread
     * the rows and make the wheel taller.
     */
    private float mLineSpacingMultiplier = 1.6f;
    private int mTextColorOut = 0xFFA8A8A8;
    private int mTextColorCenter = 0xFF2A2A2A;
    /** Scroll position in pixels: row i sits in the middle at i * item height. */
    private float mOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The default size is given in sp and converted to pixels with the display metrics, so it
        // follows the font scale.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        mDividerPaint.setColor(0xFFD5D5D5);
        // One density-independent pixel wide, but never thinner than one pixel.
        mDividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling or snap so the finger takes the wheel where it
                // is; returning true keeps the rest of the gesture coming.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so moving the finger up gives a
                // positive value and brings later rows to the middle.
                scrollByPixels(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A cyclic wheel gets bounds far beyond any row, so a fling never stops on them; a
                // plain wheel is held between row 0 and the last row.
                int min = mCyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = mCyclic ? Integer.MAX_VALUE / 2 : (int) maxOffset();
                // Velocity is negated because the offset grows as the finger moves up. The fling
                // may stop between rows; computeScroll settles it once it finishes.
                mScroller.fling(0, (int) mOffset, 0, (int) -velocityY, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<?> items) {
        mItems.clear();
        if (items != null) {
            for (Object item : items) {
                // String.valueOf turns a null element into the text "null" rather than failing.
                mItems.add(String.valueOf(item));
            }
        }
        // The old offset may point past the new list, so motion stops and the wheel returns to row
        // 0; layout is redone because the width depends on the widest item.
        mScroller.forceFinished(true);
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        mLineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        mDividerPaint.setColor(dividerColor);
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        mTextColorOut = textColorOut;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        mTextColorCenter = textColorCenter;
        invalidate();
    }

    /** The index of the row in the middle (0 when there are no rows). */
    public int getCurrentItem() {
        if (mItems.isEmpty()) {
            return 0;
        }
        // Rounds to the nearest row, then wraps. With a 40-pixel row, an offset of 130 gives 3.25
        // and row 3; in a cyclic wheel of 10 rows an offset of -50 gives -1, which wraps to 9.
        return wrap(Math.round(mOffset / itemHeight()));
    }

    private float itemHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full text height; the one-pixel floor
        // keeps every division by the row height defined.
        return Math.max(1f, (fm.descent - fm.ascent) * mLineSpacingMultiplier);
    }

    private float maxOffset() {
        // An empty or one-row list gives 0, so a plain wheel then cannot move.
        return Math.max(0, mItems.size() - 1) * itemHeight();
    }

    private int wrap(int index) {
        int size = mItems.size();
        // Java's remainder keeps the dividend's sign, so it is taken twice: with 12 rows, -1 % 12
        // is -1, plus 12 is 11, and 11 % 12 stays 11. The list must not be empty, which both
        // callers check first.
        return ((index % size) + size) % size;
    }

    private void scrollByPixels(float dy) {
        mOffset += dy;
        if (!mCyclic) {
            // Only a plain wheel is clamped; a cyclic offset may grow without bound either way,
            // and wrap maps it to a row.
            mOffset = Math.max(0, Math.min(maxOffset(), mOffset));
        }
        invalidate();
    }

    /** Scrolls the nearest row into the middle. */
    private void settle() {
        // The nearest row boundary, clamped for a plain wheel so a snap never runs past either
        // end.
        float target = Math.round(mOffset / itemHeight()) * itemHeight();
        if (!mCyclic) {
            target = Math.max(0, Math.min(maxOffset(), target));
        }
        int dy = Math.round(target - mOffset);
        // A zero distance starts nothing, which ends the cycle in computeScroll where every
        // finished scroll calls settle again.
        if (dy != 0) {
            mScroller.startScroll(0, Math.round(mOffset), 0, dy);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel takes no touches.
        if (mItems.isEmpty()) {
            return false;
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector runs first, so a fling begun by this lift has already started the scroller;
        // only a lift without a fling settles here, and a fling is settled when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // The scroller works in whole pixels, so the offset holds integers while animating.
            mOffset = mScroller.getCurrY();
            if (mScroller.isFinished()) {
                settle();
            }
            // Keeps frames coming until the scroller, including any snap settle just started, is
            // done.
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall plus padding; the width fits the widest item as the text paint measures
        // it, and resolveSize lets the parent's spec cap or fix both.
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        for (String item : mItems) {
            width = Math.max(width, (int) Math.ceil(mTextPaint.measureText(item)));
        }
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        // The middle of the area inside the padding; the dividers sit half a row above and below
        // it, marking the selected row's band.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        if (mDividerPaint.getColor() != Color.TRANSPARENT) {
            canvas.drawLine(0, top, getWidth(), top, mDividerPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, mDividerPaint);
        }
        if (mItems.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline so the text's visual middle, not its baseline, sits on the row's y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // With a 40-pixel row and an offset of 130, first is 3 and rows -1 to 7 are tried; row 3
        // lands at y = centre - 10, inside the band of plus or minus 20, so it takes the centre
        // colour.
        int first = (int) Math.floor(mOffset / itemHeight);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = first - half; i <= first + half; i++) {
            // A plain wheel skips indexes outside the list, leaving blank space past its ends; a
            // cyclic one wraps them, so row -1 shows the last item.
            if (!mCyclic && (i < 0 || i >= mItems.size())) {
                continue;
            }
            float y = centerY + i * itemHeight - mOffset;
            boolean inCenter = y > top && y < bottom;
            mTextPaint.setColor(inCenter ? mTextColorCenter : mTextColorOut);
            canvas.drawText(mItems.get(wrap(i)), centerX, y + baselineShift, mTextPaint);
        }
    }
}
