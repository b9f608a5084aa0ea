package com.galroren.layout.floatview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Decides what happens to a page whose certificate fails. The handler must be answered with
 * proceed() or cancel().
 */
public interface ErrorSslInterceptor {

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
