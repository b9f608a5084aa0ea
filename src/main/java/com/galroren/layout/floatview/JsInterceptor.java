/*
 * Hooks for the page's three kinds of JavaScript dialog. A hook that returns true must later call
 * confirm or cancel on the result, or the page's script stays blocked.
 */
package com.galroren.layout.floatview;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * Shows the page's alert, confirm and prompt boxes. Returning true means the result will be
 * answered by the interceptor.
 */
public interface JsInterceptor {

    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
}
