/*
 * Keeps an activity's content child sized to the visible window area while the soft keyboard takes
 * part of the screen. attach registers a global-layout listener that re-measures the visible frame
 * on each layout pass and sets the child's height; detach removes that listener and restores the
 * height read at construction. The constructor reads the first child of the content frame and its
 * layout params, so it must run after the activity's content view is set.
 */
package com.galroren.layout.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时，把activity内容视图的高度调整为窗口可见区域的高度；软键盘收起后恢复为根视图高度
 */
public class SoftKeyboardResizer {
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    /**
     * Visible height last acted on; it starts at 0, so the first layout pass after attach always
     * resizes.
     */
    private int lastVisibleHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Layout height found at construction, restored by detach.
     */
    private int originalHeight;

    public SoftKeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        originalHeight = contentParams.height;
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }

    private void resizeContent() {
        int currentVisibleHeight = getVisibleHeight();
        if (currentVisibleHeight != lastVisibleHeight) {
            // The keyboard counts as shown when more than a quarter of the root height is hidden,
            // e.g. root 2000 and visible 1200 give 800 > 500, so the height becomes 1200; visible
            // 1900 gives 100, so the height goes back to 2000.
            int heightDifference = contentView.getRootView().getHeight() - currentVisibleHeight;

            if (heightDifference > ((contentView.getRootView().getHeight() / 4))) {
                // keyboard probably just became visible
                contentParams.height = contentView.getRootView().getHeight() - heightDifference;
            } else {
                // keyboard probably just became hidden
                contentParams.height = contentView.getRootView().getHeight();
            }
            contentView.requestLayout();
            // Stored only after a change, so layout passes that leave the visible area unchanged
            // do no work.
            lastVisibleHeight = currentVisibleHeight;
        }
    }

    public void detach() {
        if (layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            contentParams.height = originalHeight;
            contentView.requestLayout();
            lastVisibleHeight = 0;
        }
    }

    public void attach() {
        // The listener is kept in a field so that detach can remove the same instance.
        layoutListener = () -> resizeContent();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
