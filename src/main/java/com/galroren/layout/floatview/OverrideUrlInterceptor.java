/*
 * Single callback deciding how a WebView handles a URL load; OverrideUrlImpl handles every URL
 * itself and returns true.
 */
package com.galroren.layout.floatview;

import android.webkit.WebView;

public interface OverrideUrlInterceptor {

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
