/*
 * Receives a WebView's requests to open or close extra windows.
 */
package com.galroren.layout.floatview;

import android.os.Message;
import android.webkit.WebView;

/**
 * 点击链接新窗口的拦截器
 * */
public interface WindowInterceptor {
    void onCloseWindow(WebView window);

    void onCreateWindow(WebView view, boolean isRedirect, boolean isDialog, Message message);
}
