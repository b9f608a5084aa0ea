/*
 * A hook for a page's file inputs. fileChooserParams carries what the page asked for, and the
 * callback must be answered so the page can open the chooser again.
 */
package com.galroren.layout.floatview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers a page's file input. Returning true means filePathCallback will be called later, with
 * the chosen files or null.
 */
public interface FileChooserInterceptor {

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
