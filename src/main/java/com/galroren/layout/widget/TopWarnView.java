/*
 * Builds in code a horizontal bar on a translucent black background. A weighted text view takes
 * all the width that is left and scrolls its single line as an endless marquee, and a close mark
 * sits at the right edge. Tapping the mark calls the callback given to the constructor with code 1
 * and null data; the bar does not remove itself. setDrawContent changes the text later and is also
 * how the constructor sets the first text.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.util.ScreenUtils;

/**
 * Bar of the top message: one line of text that scrolls when it is longer than the bar, and a
 * close mark that reports to the cancel callback (action code 1, no data).
 */
public class TopWarnView extends LinearLayout {

    private final TextView mTvContent;

    public TopWarnView(Context context, String content, final ActionCallBack cancelCallBack) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#CC000000"));
        // The bar gets 10 dp of left padding. The close mark uses the same size on both of its
        // sides, and the bar has no right padding, so the mark reaches the edge.
        int padding = ScreenUtils.dp2px(context, 10);
        setPadding(padding, 0, 0, 0);

        mTvContent = new TextView(context);
        mTvContent.setTextColor(Color.WHITE);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvContent.setSingleLine(true);
        mTvContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee forever.
        mTvContent.setMarqueeRepeatLimit(-1);
        // The marquee runs only on a selected (or focused) view; the float window takes no focus.
        mTvContent.setSelected(true);
        // Width 0 with weight 1 makes the text take the width the close mark leaves. Long text is
        // then cut and scrolls instead of pushing the mark off the bar.
        addView(mTvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TextView tvClose = new TextView(context);
        tvClose.setText("\u00D7");
        tvClose.setTextColor(Color.WHITE);
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvClose.setGravity(Gravity.CENTER);
        tvClose.setPadding(padding, 0, padding, 0);
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelCallBack is used here without a null check, so it must be non-null.
                cancelCallBack.onActionResult(1, null);
            }
        });
        addView(tvClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        setDrawContent(content);
    }

    public void setDrawContent(String content) {
        mTvContent.setText(content);
    }
}
