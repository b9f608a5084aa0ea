/*
 * Runs a 60-second resend countdown on a text view. starRun saves the current label, disables the
 * view and posts mTick once a second. mTick counts down and rewrites the text until it reaches
 * zero, then calls stopRun. stopRun drops any pending tick, puts the saved label back and enables
 * the view again.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Get code" button with a resend countdown. starRun shows the seconds left and ignores taps
 * until the count ends or stopRun is called; then the label it showed before comes back.
 */
public class TimeTextView extends TextView {

    /**
     * Counts from 60 down: the text shows 60s, 59s and so on to 1s, and the tick that would reach
     * 0 restores the label instead, so the wait lasts about 60 seconds.
     */
    private static final int COUNT_DOWN_SECONDS = 60;

    /**
     * Label saved by starRun; it is put back only when a countdown was running.
     */
    private CharSequence mLabel;
    private int mSecondsLeft;
    private boolean isRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The tick reposts itself while time remains. For example, with 2 left it shows 1s and
            // posts once more; with 1 left it stops.
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                stopRun();
            } else {
                setText(mSecondsLeft + "s");
                postDelayed(this, 1000);
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void starRun() {
        mLabel = getText();
        mSecondsLeft = COUNT_DOWN_SECONDS;
        isRunning = true;
        // A disabled view gets no clicks, whatever listener the screen sets meanwhile.
        setEnabled(false);
        setText(mSecondsLeft + "s");
        postDelayed(mTick, 1000);
    }

    public void stopRun() {
        // Removing the tick first means no tick already queued can rewrite the text after the
        // label is back.
        removeCallbacks(mTick);
        // isRunning keeps a stopRun that has no countdown, or a second stopRun, from writing a
        // stale or unset label; the view is enabled either way.
        if (isRunning) {
            setText(mLabel);
            isRunning = false;
        }
        setEnabled(true);
    }
}
