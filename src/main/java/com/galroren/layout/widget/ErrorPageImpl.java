/*
 * Shows a bundled HTML error page in a WebView when a page fails to load, and keeps the failed URL
 * so a caller can retry it through getReloadURL.
 */
package com.galroren.layout.widget;

import android.content.Context;
import android.webkit.WebView;

import com.raldanor.resloader.ReflectResource;

public class ErrorPageImpl implements com.galroren.layout.floatview.ErrorInterceptor {
    private Context context;
    private String reloadUrl;

    public ErrorPageImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorPage(WebView webView, String url) {
        this.reloadUrl = url;
        // The WebView is blanked first so the failed content is cleared before the asset error
        // page is loaded.
        webView.loadUrl("about:blank");
        webView.loadUrl(ReflectResource.getInstance(context).getAssetsFilePath("YLMixWebError.html"));
    }

    public String getReloadURL(){
        return this.reloadUrl;
    }
}
