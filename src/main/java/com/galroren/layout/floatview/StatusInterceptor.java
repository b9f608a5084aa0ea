/*
 * Callbacks reporting a WebView page's load progress, start and finish, each given the WebView
 * involved.
 */
package com.galroren.layout.floatview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface StatusInterceptor {

    void onProgressChanged(WebView view, int newProgress);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);
}
