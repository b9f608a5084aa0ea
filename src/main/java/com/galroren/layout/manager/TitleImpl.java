/*
 * Fills a TextView given at construction with a title and makes it visible, ignoring null or empty
 * titles.
 */
package com.galroren.layout.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galroren.layout.floatview.TitleInterceptor;

// 接口的实现
public class TitleImpl implements TitleInterceptor {

    private final TextView tvTitle;

    public TitleImpl(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title leaves both the text and the visibility as they were, so a hidden
        // view stays hidden.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }
}
