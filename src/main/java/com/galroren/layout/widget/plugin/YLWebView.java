/*
 * Wraps the platform WebView so callers install behaviour hooks through it rather than replacing
 * its clients. Every constructor unwraps a ProxyContextImpl to its base context before handing it
 * to WebView. It then creates one YLWebViewClient and one YLWebChromeClient and installs them.
 * Each set/remove pair afterwards forwards to one or both of those clients. Scroll changes are
 * reported to an optional enabled listener, and removeAll tears the view down for good.
 */
package com.galroren.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.raldanor.resloader.ProxyContextImpl;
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
import com.galroren.layout.widget.floatview.YLWebChromeClient;
import com.galroren.layout.widget.floatview.YLWebViewClient;

public class YLWebView extends WebView{


    /**
     * Optional; when set, it is told on every scroll change whether the page sits at its very top.
     */
    private EnabledLinstener mEnabledLinstener;
    //interface
    public interface EnabledLinstener{
        void setEnabled(boolean isEnabled);
    }

    public void setEnabledLinstener(EnabledLinstener enabledLinstener) {
        this.mEnabledLinstener = enabledLinstener;
    }
    /**
     * Created once per instance in init and kept, so later interceptor calls reach the same
     * clients that are installed on the WebView.
     */
    private YLWebViewClient ylWebViewClient;
    private YLWebChromeClient ylWebChromeClient;

    public YLWebView(Context context) {
        // A ProxyContextImpl is replaced by its base context, so the WebView itself is built on
        // the unwrapped context; any other context passes through unchanged.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
        init();
    }
    public YLWebView(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
        init();
    }
    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr);
        init();
    }
    /**
     * Callable only on API 21 and above, where WebView gains the four-argument constructor.
     */
    @TargetApi(21)
    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    /**
     * Runs from every constructor, so both clients are non-null before any setter below can be
     * reached.
     */
    private void init(){
        ylWebViewClient = new YLWebViewClient();
        ylWebChromeClient = new YLWebChromeClient();
        this.setWebViewClient(ylWebViewClient);
        this.setWebChromeClient(ylWebChromeClient);
    }

    /**
     * Error handling spans both clients, so the same interceptor is given to each; removal
     * likewise clears both.
     */
    public void setErrorInterceptor(ErrorInterceptor interceptor) {
        ylWebViewClient.setErrorInterceptor(interceptor);
        ylWebChromeClient.setErrorInterceptor(interceptor);
    }
    public void removeErrorInterceptor() {
        ylWebViewClient.removeErrorInterceptor();
        ylWebChromeClient.removeErrorInterceptor();
    }

    /**
     * SSL errors, URL overriding and request interception are held only by the view client; the
     * file chooser, title, window, JS, custom view, permission and console hooks are held only by
     * the chrome client.
     */
    public void setErrorSslInterceptor(ErrorSslInterceptor interceptor) {
        ylWebViewClient.setErrorSslInterceptor(interceptor);
    }
    public void removeErrorSslInterceptor() {
        ylWebViewClient.removeErrorSslInterceptor();
    }

    /**
     * Status updates come from both clients, so the interceptor is registered on each.
     */
    public void setStatusInterceptor(StatusInterceptor interceptor) {
        ylWebViewClient.setStatusInterceptor(interceptor);
        ylWebChromeClient.setStatusInterceptor(interceptor);
    }
    public void removeStatusInterceptor() {
        ylWebViewClient.removeStatusInterceptor();
        ylWebChromeClient.removeStatusInterceptor();
    }

    public void setFileChooserInterceptor(FileChooserInterceptor interceptor) {
        ylWebChromeClient.setFileChooserInterceptor(interceptor);
    }
    public void removeFileChooserInterceptor() {
        ylWebChromeClient.removeFileChooserInterceptor();
    }

    public void setTitleInterceptor(TitleInterceptor interceptor) {
        ylWebChromeClient.setTitleInterceptor(interceptor);
    }
    public void removeTitleInterceptor() {
        ylWebChromeClient.removeTitleInterceptor();
    }

    public void setOverrideUrlInterceptor(OverrideUrlImpl interceptor) {
        ylWebViewClient.setOverrideUrlInterceptor(interceptor);
    }
    public void removeOverrideUrlInterceptor() {
        ylWebViewClient.removeOverrideUrlInterceptor();
    }

    public void setWindowInterceptor(WindowInterceptor interceptor) {
        ylWebChromeClient.setWindowInterceptor(interceptor);
    }
    public void removeWindowInterceptor() {
        ylWebChromeClient.removeWindowInterceptor();
    }

    public void setJsInterceptor(JsInterceptor interceptor) {
        ylWebChromeClient.setJsInterceptor(interceptor);
    }
    public void removeJsInterceptor() {
        ylWebChromeClient.removeJsInterceptor();
    }

    public void setCustomViewInterceptor(CustomViewInterceptor interceptor) {
        ylWebChromeClient.setCustomViewInterceptor(interceptor);
    }
    public void removeCustomViewInterceptor() {
        ylWebChromeClient.removeCustomViewInterceptor();
    }

    public void setPermissionInterceptor(PermissionInterceptor interceptor) {
        ylWebChromeClient.setPermissionInterceptor(interceptor);
    }
    public void removePermissionInterceptor() {
        ylWebChromeClient.removePermissionInterceptor();
    }

    public void setConsoleLogInterceptor(ConsoleLogInterceptor interceptor) {
        ylWebChromeClient.setConsoleLogInterceptor(interceptor);
    }
    public void removeConsoleLogInterceptor() {
        ylWebChromeClient.removeConsoleLogInterceptor();
    }

    public void setInterceptRequestInterceptor(InterceptRequestInterceptor interceptor) {
        ylWebViewClient.setInterceptRequestInterceptor(interceptor);
    }
    public void removeInterceptRequestInterceptor() {
        ylWebViewClient.removeInterceptRequestInterceptor();
    }

    /**
     * Interceptors are dropped from both clients first. Then form data, the cache (true also
     * deletes disk files) and history are cleared, and about:blank replaces the current page.
     * Children are removed and destroy runs last, so the view must not be used afterwards.
     */
    public void removeAll() {
        ylWebChromeClient.removeAll();
        ylWebViewClient.removeAll();
        this.clearFormData();
        this.clearCache(true);
        this.clearHistory();
        this.loadUrl("about:blank");
        this.removeAllViews();
        this.destroy();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Without a listener there is nothing to report, so the scroll is ignored once the
        // superclass has handled it.
        if(mEnabledLinstener==null){
            return ;
        }
        // Reads the live scroll offset rather than the t argument, and enabled is true only at
        // offset 0. For example, scrolling from 0 to 120 reports false, and scrolling back to 0
        // reports true.
        if(this.getScrollY()==0){
            mEnabledLinstener.setEnabled(true);

        }else{
            mEnabledLinstener.setEnabled(false);
        }
    }

    private ScrollListener scrollListener;
    /**
     * Each callback carries the new and previous horizontal and vertical scroll offsets.
     */
    public interface ScrollListener{
        //页面有改动的时候
        void onScroll(int x, int y, int oldx, int oldy);
        //页面到顶部
        void onPageTop(int x, int y, int oldx, int oldy);
        //页面到低部
        void onPageEnd(int x, int y, int oldx, int oldy);
    }

    public void setScrollListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }
}
