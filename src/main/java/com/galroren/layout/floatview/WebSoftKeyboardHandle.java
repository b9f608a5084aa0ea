/*
 * Watches the global layout of the web view's tree and, on each pass, compares the window's
 * visible bottom with the root height. When more than a quarter of the root is hidden, it sets the
 * view's layout height to end at the visible bottom, saving the first height so it can be
 * restored. Its state is the last bottom seen, a shrunk flag and the saved height.
 */
package com.galroren.layout.floatview;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

/**
 * Keeps the input field of a web page above the soft keyboard. The SDK's full-screen windows are
 * not resized for the keyboard, so while it covers the lower part of the window the web view is
 * made to end at the keyboard's top edge; when the keyboard goes, the view gets its height back.
 * addListener and removeListener must be paired.
 */
public class WebSoftKeyboardHandle {

    private final WebView mWebView;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    /**
     * The observer the listener ended up on. A listener added before the view is attached moves to
     * the window's observer, which the view no longer returns once it is detached.
     */
    private ViewTreeObserver mObserver;
    private int mLastVisibleBottom;
    private boolean isShrunk = false;
    private int mOriginalHeight;

    public WebSoftKeyboardHandle(WebView webView) {
        mWebView = webView;
    }

    public void addListener() {
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Records the observer that is live at layout time, when the view is attached, so
                // removeListener can reach the one holding the listener.
                mObserver = mWebView.getViewTreeObserver();
                resizeWebView();
            }
        };
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void removeListener() {
        if (mLayoutListener == null) {
            return;
        }
        // Falls back to the view's current observer when none was recorded or the recorded one is
        // no longer alive.
        ViewTreeObserver observer = mObserver != null && mObserver.isAlive() ? mObserver : mWebView.getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(mLayoutListener);
        mLayoutListener = null;
    }

    private void resizeWebView() {
        Rect visible = new Rect();
        mWebView.getWindowVisibleDisplayFrame(visible);
        // Skips layout passes where the visible bottom has not moved. This also stops the
        // setLayoutParams call below from causing an endless chain of resizes.
        if (visible.bottom == mLastVisibleBottom) {
            return;
        }
        mLastVisibleBottom = visible.bottom;
        int rootHeight = mWebView.getRootView().getHeight();
        ViewGroup.LayoutParams params = mWebView.getLayoutParams();
        // As in SoftKeyboardResizer, a hidden part over a quarter of the root height counts as the
        // keyboard being shown.
        if (rootHeight - visible.bottom > rootHeight / 4) {
            if (!isShrunk) {
                // The height is saved only on the first shrink, so a later change in keyboard
                // height keeps the true original height.
                mOriginalHeight = params.height;
                isShrunk = true;
            }
            int[] location = new int[2];
            mWebView.getLocationOnScreen(location);
            // With a root height of 1920 and a visible bottom of 1100, 820 is hidden, which is
            // more than 480, so the keyboard counts as shown. With the view's top at 200, the
            // height becomes 900.
            params.height = visible.bottom - location[1];
        } else if (isShrunk) {
            params.height = mOriginalHeight;
            isShrunk = false;
        } else {
            return;
        }
        mWebView.setLayoutParams(params);
    }
}
