/*
 * Drives one progress bar from the page's status events. The bar is reset and shown when a page
 * starts, updated as progress changes, and hidden when the page finishes.
 */
package com.galroren.layout.floatview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows page-load progress on a progress bar: visible from page start, hidden at 100 % or when the
 * page finishes.
 */
public class LoadingViewImpl implements StatusInterceptor {

    private final ProgressBar progressBar;

    public LoadingViewImpl(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // At 100 the bar hides even before onPageFinished; any later value below 100 shows it
        // again.
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reset to 0 so a new page does not start from the previous page's value.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }
}
