package com.galroren.layout.floatview;

import android.webkit.WebView;

/**
 * 错误处理拦截
 */
public interface ErrorInterceptor {
    /**
     * 错误的时候 做的处理
     * @param webView
     * @param url url
     */
    public void onErrorPage(WebView webView, String url);
}
