/*
 * Forwards WebView navigation callbacks to optional interceptors, one per field, each with its own
 * setter and remover; removeAll clears them all. Page start and finish go to the default and then
 * to the status interceptor. Old-style load errors and main-frame HTTP errors both reach the one
 * error interceptor as onErrorPage with the failing URL. SSL errors, URL overrides and request
 * interception go to their interceptor instead of the default and return its answer.
 */
package com.galroren.layout.widget.floatview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galroren.layout.floatview.ErrorInterceptor;
import com.galroren.layout.floatview.ErrorSslInterceptor;
import com.galroren.layout.floatview.InterceptRequestInterceptor;
import com.galroren.layout.floatview.OverrideUrlInterceptor;
import com.galroren.layout.floatview.StatusInterceptor;

/**
 * View client of YLWebView and YLFloatWebView. Each callback goes to the interceptor set for it;
 * without one the WebView's default handling runs.
 */
public class YLWebViewClient extends WebViewClient {

    private ErrorInterceptor errorInterceptor;
    private ErrorSslInterceptor errorSslInterceptor;
    private StatusInterceptor statusInterceptor;
    private OverrideUrlInterceptor overrideUrlInterceptor;
    private InterceptRequestInterceptor interceptRequestInterceptor;

    public void setErrorInterceptor(ErrorInterceptor errorInterceptor) {
        this.errorInterceptor = errorInterceptor;
    }

    public void removeErrorInterceptor() {
        this.errorInterceptor = null;
    }

    public void setErrorSslInterceptor(ErrorSslInterceptor errorSslInterceptor) {
        this.errorSslInterceptor = errorSslInterceptor;
    }

    public void removeErrorSslInterceptor() {
        this.errorSslInterceptor = null;
    }

    public void setStatusInterceptor(StatusInterceptor statusInterceptor) {
        this.statusInterceptor = statusInterceptor;
    }

    public void removeStatusInterceptor() {
        this.statusInterceptor = null;
    }

    public void setOverrideUrlInterceptor(OverrideUrlInterceptor overrideUrlInterceptor) {
        this.overrideUrlInterceptor = overrideUrlInterceptor;
    }

    public void removeOverrideUrlInterceptor() {
        this.overrideUrlInterceptor = null;
    }

    public void setInterceptRequestInterceptor(InterceptRequestInterceptor interceptRequestInterceptor) {
        this.interceptRequestInterceptor = interceptRequestInterceptor;
    }

    public void removeInterceptRequestInterceptor() {
        this.interceptRequestInterceptor = null;
    }

    /**
     * After this, every callback falls back to the WebViewClient defaults.
     */
    public void removeAll() {
        errorInterceptor = null;
        errorSslInterceptor = null;
        statusInterceptor = null;
        overrideUrlInterceptor = null;
        interceptRequestInterceptor = null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (statusInterceptor != null) {
            statusInterceptor.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (statusInterceptor != null) {
            statusInterceptor.onPageFinished(view, url);
        }
    }

    /**
     * Also reached on API 23+: the newer onReceivedError calls this one for main-frame failures
     * only, so a failed image or script does not replace the page.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (errorInterceptor != null) {
            errorInterceptor.onErrorPage(view, failingUrl);
        }
    }

    /**
     * An HTTP error status (404, 500, ...) of the page itself counts as a failed page.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // This callback exists only from API 23, which is why the chrome client checks titles on
        // older systems; isForMainFrame leaves out subresources.
        if (errorInterceptor != null && request.isForMainFrame()) {
            errorInterceptor.onErrorPage(view, request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (errorSslInterceptor != null) {
            // The interceptor must call handler.proceed() or handler.cancel(); the load waits
            // until it does.
            errorSslInterceptor.onReceivedSslError(view, handler, error);
        } else {
            // The default cancels the load.
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * On API 24+ the request form of this callback calls this one with the request's URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (overrideUrlInterceptor != null) {
            // true means the interceptor handled the URL and the WebView does not load it; false
            // lets the WebView load it itself.
            return overrideUrlInterceptor.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (interceptRequestInterceptor != null) {
            // A non-null response is served in place of the network, and null lets the WebView
            // load normally. The WebView calls this off the UI thread, so the interceptor must not
            // touch views.
            return interceptRequestInterceptor.shouldInterceptRequest(view, request);
        }
        return super.shouldInterceptRequest(view, request);
    }
}
