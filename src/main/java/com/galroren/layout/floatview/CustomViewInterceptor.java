/*
 * A pair of hooks for full-screen page content. Keep the callback so the WebView can be told when
 * the custom view is dismissed.
 */
package com.galroren.layout.floatview;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Shows and hides the view a page puts in full screen (for example a playing video).
 */
public interface CustomViewInterceptor {

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
