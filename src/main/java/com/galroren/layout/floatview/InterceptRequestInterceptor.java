/*
 * A hook for supplying a response to a web resource request in place of the network fetch, for
 * example from local data.
 */
package com.galroren.layout.floatview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Can answer a resource request itself. Returning null lets the WebView load it from the network.
 */
public interface InterceptRequestInterceptor {

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
}
