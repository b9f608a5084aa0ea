/*
 * Custom view that draws a pill-shaped track and a white knob from its isOn flag, and turns a
 * finished touch into a click. The click never flips isOn itself: performClick asks the listener
 * to switch on or off, and only setState changes the flag and redraws. The listener can therefore
 * refuse or delay the change.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galroren.layout.util.ScreenUtils;

/**
 * On/off switch drawn as a rounded track with a round knob (knob right and track yellow when on).
 * A tap does not change the state by itself: it asks the listener through toggleToOn or
 * toggleToOff, and the listener sets the new state with setState.
 */
public class SwitchView extends View {

    /**
     * Preferred size in dp, used when the layout leaves the size open.
     */
    private static final int WIDTH_DP = 44;
    private static final int HEIGHT_DP = 26;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isOn = false;
    private OnStateChangedListener mListener;

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setState(boolean isOn) {
        this.isOn = isOn;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact layout size, caps the preferred size at an AT_MOST limit, and
        // uses the preferred size when there is no limit.
        setMeasuredDimension(resolveSize(ScreenUtils.dp2px(getContext(), WIDTH_DP), widthMeasureSpec),
                resolveSize(ScreenUtils.dp2px(getContext(), HEIGHT_DP), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2f;
        mRect.set(0, 0, getWidth(), height);
        mPaint.setColor(isOn ? Color.parseColor("#FFCD18") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The knob is a tenth of the height smaller than the track's end radius. For example, a
        // height of 26 px gives radius 13 and knob radius 10.4, centred at x 13 when off or at
        // width − 13 when on.
        float knobRadius = radius - height / 10f;
        float knobX = isOn ? getWidth() - radius : radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, radius, knobRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only lifting the finger counts as a tap, and where it lifts is not checked.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Taking every event, the down included, is what lets the view receive the later up event.
        return true;
    }

    @Override
    public boolean performClick() {
        // Without a listener a tap changes nothing visible.
        if (mListener != null) {
            if (isOn) {
                mListener.toggleToOff();
            } else {
                mListener.toggleToOn();
            }
        }
        // super.performClick still runs any OnClickListener and the click sound or accessibility
        // event.
        return super.performClick();
    }
}
