/*
 * Forwards WebView chrome callbacks to optional interceptors, one field per concern. Each
 * interceptor is set or cleared with its own pair of methods, and removeAll clears them all.
 * Callbacks that only notify (progress, window closed, permission cancelled, geolocation prompt
 * hidden) run the default first and then tell the interceptor. Callbacks that need an answer or a
 * handled flag go to the interceptor instead of the default and return its result. Page titles go
 * to the title interceptor and, on older systems, are also checked for HTTP error codes that are
 * reported through the same ErrorInterceptor type the view client uses.
 */
package com.galroren.layout.widget.floatview;

import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galroren.layout.floatview.ConsoleLogInterceptor;
import com.galroren.layout.floatview.CustomViewInterceptor;
import com.galroren.layout.floatview.ErrorInterceptor;
import com.galroren.layout.floatview.FileChooserInterceptor;
import com.galroren.layout.floatview.JsInterceptor;
import com.galroren.layout.floatview.PermissionInterceptor;
import com.galroren.layout.floatview.StatusInterceptor;
import com.galroren.layout.floatview.TitleInterceptor;
import com.galroren.layout.floatview.WindowInterceptor;

/**
 * Chrome client of YLWebView and YLFloatWebView. Each callback goes to the interceptor set for
 * it; without one the WebView's default handling runs.
 */
public class YLWebChromeClient extends WebChromeClient {

    /**
     * The fields are read on each callback, so a setter or remove takes effect from the next
     * callback; null means the default handling runs.
     */
    private ErrorInterceptor errorInterceptor;
    private StatusInterceptor statusInterceptor;
    private FileChooserInterceptor fileChooserInterceptor;
    private TitleInterceptor titleInterceptor;
    private WindowInterceptor windowInterceptor;
    private JsInterceptor jsInterceptor;
    private CustomViewInterceptor customViewInterceptor;
    private PermissionInterceptor permissionInterceptor;
    private ConsoleLogInterceptor consoleLogInterceptor;

    public void setErrorInterceptor(ErrorInterceptor errorInterceptor) {
        this.errorInterceptor = errorInterceptor;
    }

    public void removeErrorInterceptor() {
        this.errorInterceptor = null;
    }

    public void setStatusInterceptor(StatusInterceptor statusInterceptor) {
        this.statusInterceptor = statusInterceptor;
    }

    public void removeStatusInterceptor() {
        this.statusInterceptor = null;
    }

    public void setFileChooserInterceptor(FileChooserInterceptor fileChooserInterceptor) {
        this.fileChooserInterceptor = fileChooserInterceptor;
    }

    public void removeFileChooserInterceptor() {
        this.fileChooserInterceptor = null;
    }

    public void setTitleInterceptor(TitleInterceptor titleInterceptor) {
        this.titleInterceptor = titleInterceptor;
    }

    public void removeTitleInterceptor() {
        this.titleInterceptor = null;
    }

    public void setWindowInterceptor(WindowInterceptor windowInterceptor) {
        this.windowInterceptor = windowInterceptor;
    }

    public void removeWindowInterceptor() {
        this.windowInterceptor = null;
    }

    public void setJsInterceptor(JsInterceptor jsInterceptor) {
        this.jsInterceptor = jsInterceptor;
    }

    public void removeJsInterceptor() {
        this.jsInterceptor = null;
    }

    public void setCustomViewInterceptor(CustomViewInterceptor customViewInterceptor) {
        this.customViewInterceptor = customViewInterceptor;
    }

    public void removeCustomViewInterceptor() {
        this.customViewInterceptor = null;
    }

    public void setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
        this.permissionInterceptor = permissionInterceptor;
    }

    public void removePermissionInterceptor() {
        this.permissionInterceptor = null;
    }

    public void setConsoleLogInterceptor(ConsoleLogInterceptor consoleLogInterceptor) {
        this.consoleLogInterceptor = consoleLogInterceptor;
    }

    public void removeConsoleLogInterceptor() {
        this.consoleLogInterceptor = null;
    }

    /**
     * After this, every callback falls back to the WebChromeClient defaults and the client holds
     * no interceptor.
     */
    public void removeAll() {
        errorInterceptor = null;
        statusInterceptor = null;
        fileChooserInterceptor = null;
        titleInterceptor = null;
        windowInterceptor = null;
        jsInterceptor = null;
        customViewInterceptor = null;
        permissionInterceptor = null;
        consoleLogInterceptor = null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The default runs first; the status interceptor then gets the same progress value, from 0
        // to 100.
        super.onProgressChanged(view, newProgress);
        if (statusInterceptor != null) {
            statusInterceptor.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Below API 23 the view client hears of no HTTP error status, so a page titled with one
     * (404, 500) is taken as failed here. Only web pages count, never the local error page.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleInterceptor != null) {
            titleInterceptor.setTitle(title);
        }
        // The URL is read from the view because the title callback carries none; it can be null,
        // which the check below allows for.
        String url = view.getUrl();
        // For example, on API 22 a page at an https URL titled "Error 404" triggers onErrorPage.
        // The same title on API 23 does not, nor does one on a page whose URL does not start with
        // http; on 23 and up the view client's HTTP error callback covers it.
        if (errorInterceptor != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && title != null
                && url != null && url.startsWith("http") && (title.contains("404") || title.contains("500"))) {
            errorInterceptor.onErrorPage(view, url);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The return tells the WebView whether filePathCallback will be called. Returning true
        // obliges the interceptor to call it, even with null, before another chooser can open.
        if (fileChooserInterceptor != null) {
            return fileChooserInterceptor.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * With an interceptor the new window is its job (it must send resultMsg); without one none is
     * opened.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (windowInterceptor != null) {
            // true is returned whatever the interceptor does, so the WebView waits on resultMsg.
            windowInterceptor.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            return true;
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        // The default runs first, then the interceptor is told which window closed.
        super.onCloseWindow(window);
        if (windowInterceptor != null) {
            windowInterceptor.onCloseWindow(window);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // When the interceptor returns true it shows its own dialog and must then confirm or
        // cancel result; otherwise the page stays blocked on the alert.
        if (jsInterceptor != null) {
            return jsInterceptor.onJsAlert(view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Same contract as the alert; result.confirm() or result.cancel() gives the page its true
        // or false.
        if (jsInterceptor != null) {
            return jsInterceptor.onJsConfirm(view, url, message, result);
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // defaultValue is the text the page suggests; the answer goes back through
        // result.confirm(String).
        if (jsInterceptor != null) {
            return jsInterceptor.onJsPrompt(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The interceptor replaces the default fully, so it must place the full-screen view itself
        // and later call callback.onCustomViewHidden.
        if (customViewInterceptor != null) {
            customViewInterceptor.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        // Hiding goes to the same interceptor that showed the view.
        if (customViewInterceptor != null) {
            customViewInterceptor.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (permissionInterceptor != null) {
            // The interceptor must grant or deny the request itself.
            permissionInterceptor.onPermissionRequest(request);
        } else {
            // The default denies the request.
            super.onPermissionRequest(request);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        // Told after the default, so the interceptor learns that the page withdrew a request it
        // may still be showing.
        super.onPermissionRequestCanceled(request);
        if (permissionInterceptor != null) {
            permissionInterceptor.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The interceptor answers through callback.invoke with the origin, the allow flag and
        // whether to remember the choice.
        if (permissionInterceptor != null) {
            permissionInterceptor.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        // The default runs first, then the interceptor is told the prompt should go away.
        super.onGeolocationPermissionsHidePrompt();
        if (permissionInterceptor != null) {
            permissionInterceptor.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks the message as handled, so the WebView does not log it itself.
        if (consoleLogInterceptor != null) {
            return consoleLogInterceptor.onConsoleMessage(consoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
