/*
 * Wraps a WebView so callers plug behavior in through interceptor objects rather than writing
 * their own clients. Each view owns one YLWebViewClient and one YLWebChromeClient, created in
 * every constructor, and each set/remove pair forwards to whichever client handles that kind of
 * event, some to both. removeAll clears the interceptors and browsing data and then destroys the
 * view, so it must be the last call made on it. A separate optional listener is told on each
 * scroll whether the page is at its end, at its top or in between.
 */
package com.galroren.layout.widget.floatview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.galroren.layout.floatview.ConsoleLogInterceptor;
import com.galroren.layout.floatview.CustomViewInterceptor;
import com.galroren.layout.floatview.ErrorInterceptor;
import com.galroren.layout.floatview.ErrorSslInterceptor;
import com.galroren.layout.floatview.FileChooserInterceptor;
import com.galroren.layout.floatview.InterceptRequestInterceptor;
import com.galroren.layout.floatview.JsInterceptor;
import com.galroren.layout.floatview.OverrideUrlImpl;
import com.galroren.layout.floatview.PermissionInterceptor;
import com.galroren.layout.floatview.StatusInterceptor;
import com.galroren.layout.floatview.TitleInterceptor;
import com.galroren.layout.floatview.WindowInterceptor;

public class YLFloatWebView extends WebView {

    /**
     * Held so the interceptor setters forward to the same client instance the WebView uses.
     */
    private YLWebViewClient ylWebViewClient;
    private YLWebChromeClient ylWebChromeClient;

    public YLFloatWebView(Context context) {
        super(context);
        init();
    }

    public YLFloatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YLFloatWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public YLFloatWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Both clients exist from construction on, so the forwarding methods below have a client to
     * forward to.
     */
    private void init() {
        ylWebViewClient = new YLWebViewClient();
        ylWebChromeClient = new YLWebChromeClient();
        setWebViewClient(ylWebViewClient);
        setWebChromeClient(ylWebChromeClient);
    }

    /**
     * Interceptors set on the previous client stay with that object, so set them again on the new
     * one if needed. The chrome client cannot be swapped this way.
     */
    public void setYLWebViewClient(YLWebViewClient ylWebViewClient) {
        this.ylWebViewClient = ylWebViewClient;
        setWebViewClient(ylWebViewClient);
    }

    // ErrorInterceptor
    public void setErrorInterceptor(ErrorInterceptor errorInterceptor) {
        ylWebViewClient.setErrorInterceptor(errorInterceptor);
        ylWebChromeClient.setErrorInterceptor(errorInterceptor);
    }

    public void removeErrorInterceptor() {
        ylWebViewClient.removeErrorInterceptor();
        ylWebChromeClient.removeErrorInterceptor();
    }

    //ErrorSslInterceptor
    public void setErrorSslInterceptor(ErrorSslInterceptor errorSslInterceptor) {
        ylWebViewClient.setErrorSslInterceptor(errorSslInterceptor);
    }

    public void removeErrorSslInterceptor() {
        ylWebViewClient.removeErrorSslInterceptor();
    }

    //StatusInterceptor
    public void setStatusInterceptor(StatusInterceptor statusInterceptor) {
        ylWebViewClient.setStatusInterceptor(statusInterceptor);
        ylWebChromeClient.setStatusInterceptor(statusInterceptor);
    }

    public void removeStatusInterceptor() {
        ylWebViewClient.removeStatusInterceptor();
        ylWebChromeClient.removeStatusInterceptor();
    }

    //FileChooserInterceptor
    public void setFileChooserInterceptor(FileChooserInterceptor fileChooserInterceptor) {
        ylWebChromeClient.setFileChooserInterceptor(fileChooserInterceptor);
    }

    public void removeFileChooserInterceptor() {
        ylWebChromeClient.removeFileChooserInterceptor();
    }

    //TitleInterceptor
    public void setTitleInterceptor(TitleInterceptor titleInterceptor) {
        ylWebChromeClient.setTitleInterceptor(titleInterceptor);
    }

    public void removeTitleInterceptor() {
        ylWebChromeClient.removeTitleInterceptor();
    }

    //OverrideUrlInterceptor
    public void setOverrideUrlInterceptor(OverrideUrlImpl overrideUrlImpl) {
        ylWebViewClient.setOverrideUrlInterceptor(overrideUrlImpl);
    }

    public void removeOverrideUrlInterceptor() {
        ylWebViewClient.removeOverrideUrlInterceptor();
    }

    //WindowInterceptor
    public void setWindowInterceptor(WindowInterceptor windowInterceptor) {
        ylWebChromeClient.setWindowInterceptor(windowInterceptor);
    }

    public void removeWindowInterceptor() {
        ylWebChromeClient.removeWindowInterceptor();
    }

    //JsInterceptor
    public void setJsInterceptor(JsInterceptor jsInterceptor) {
        ylWebChromeClient.setJsInterceptor(jsInterceptor);
    }

    public void removeJsInterceptor() {
        ylWebChromeClient.removeJsInterceptor();
    }

    //CustomViewInterceptor
    public void setCustomViewInterceptor(CustomViewInterceptor customViewInterceptor) {
        ylWebChromeClient.setCustomViewInterceptor(customViewInterceptor);
    }

    public void removeCustomViewInterceptor() {
        ylWebChromeClient.removeCustomViewInterceptor();
    }

    //PermissionInterceptor
    public void setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
        ylWebChromeClient.setPermissionInterceptor(permissionInterceptor);
    }

    public void removePermissionInterceptor() {
        ylWebChromeClient.removePermissionInterceptor();
    }

    //ConsoleLogInterceptor
    public void setConsoleLogInterceptor(ConsoleLogInterceptor consoleLogInterceptor) {
        ylWebChromeClient.setConsoleLogInterceptor(consoleLogInterceptor);
    }

    public void removeConsoleLogInterceptor() {
        ylWebChromeClient.removeConsoleLogInterceptor();
    }

    //InterceptRequestInterceptor
    public void setInterceptRequestInterceptor(InterceptRequestInterceptor interceptRequestInterceptor) {
        ylWebViewClient.setInterceptRequestInterceptor(interceptRequestInterceptor);
    }

    public void removeInterceptRequestInterceptor() {
        ylWebViewClient.removeInterceptRequestInterceptor();
    }

    /**
     * After destroy the WebView must not be used again. Interceptors are removed from both clients
     * first; then form data, the cache including disk files, and history are cleared, and
     * about:blank replaces the current page before child views are removed.
     */
    public void removeAll() {
        ylWebChromeClient.removeAll();
        ylWebViewClient.removeAll();

        clearFormData();
        clearCache(true);
        clearHistory();
        loadUrl("about:blank");
        removeAllViews();
        destroy();
    }

    //ScrollListener
    private ScrollListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener only the default scroll handling runs.
        if (scrollListener == null)
            return;
        // 比较网页内容总高度与当前可见底部位置，判断是否滚动到底部
        float webcontent = getContentHeight() * getScale();
        float webnow = getHeight() + getScrollY();
        // The end test runs first, so a page that fits the view (content 400 at scale 2.0 in an
        // 800 px view at scroll 0) reports onPageEnd rather than onPageTop.
        if (Math.abs(webcontent - webnow) < 10) {
            scrollListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            scrollListener.onPageTop(l, t, oldl, oldt);
        } else {
            //h5处于中间位置的时候
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Receives the same four scroll values passed to onScrollChanged, routed by position: end,
     * top, or in between.
     */
    public interface ScrollListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * Replaces any earlier listener; null turns the callbacks off.
     */
    public void setScrollListener(ScrollListener mScrollListener) {
        this.scrollListener = mScrollListener;
    }

}
