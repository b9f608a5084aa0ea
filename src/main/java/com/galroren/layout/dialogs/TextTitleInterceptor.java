/*
 * TitleInterceptor that writes a non-empty title into the TextView it was given and makes that
 * view visible.
 */
package com.galroren.layout.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galroren.layout.floatview.TitleInterceptor;

public class TextTitleInterceptor implements TitleInterceptor{
    private final TextView titleView;
    public TextTitleInterceptor(TextView tvTitle) {
        titleView = tvTitle;
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title leaves the current text and visibility as they were.
        if(TextUtils.isEmpty(title)){
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }
}
