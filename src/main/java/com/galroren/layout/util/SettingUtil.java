/*
 * Configures Android WebView settings in place for several page types, and wipes WebView cookies,
 * cache and storage. Each setter takes a WebView's WebSettings and applies a fixed preset of
 * calls. Later calls and version-gated blocks override earlier ones, so on API 19 and up the
 * layout algorithm always ends as NARROW_COLUMNS in the four full presets. Those four presets
 * share the JavaScript, DOM storage, wide viewport and mixed-content settings and differ only in
 * file access, database, render priority and image loading. The card preset sets only a few
 * options and turns caching off, and none of the methods keep state.
 */
package com.galroren.layout.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class SettingUtil {
    /**
     * Full preset with file and content access: JavaScript is on and may open windows, form data
     * is saved, and pages are fitted to the screen width.
     */
    public static void setCommonWebSetting(WebSettings webSettings) {

        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode makes a page honour its viewport meta width
        // and open zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);

        // On API 16 to 18 the page keeps SINGLE_COLUMN layout; on 19 and up the later block
        // replaces it with NARROW_COLUMNS, because the last call for a setting decides its value.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowContentAccess(true);
            // File access stays on for the page itself, but JavaScript running in a file URL may
            // not read other file URLs.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        if (Build.VERSION.SDK_INT >= 18) {
            // 如果需要使用 flash，设置为ON，否则设置为OFF
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // setSafeBrowsingEnabled exists only from API 26, so older devices skip it; here it
            // turns Safe Browsing checks off.
            webSettings.setSafeBrowsingEnabled (false);
        }
        webSettings.setBlockNetworkImage(false);
        // LOLLIPOP(">=21") 混合内容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists from API 21; compatibility mode lets the WebView decide
            // which insecure subresources a secure page may still load, instead of blocking all of
            // them or allowing all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Same calls as the common preset, plus HIGH render priority and database storage turned on.
     */
    public static void setServiceWebSetting(WebSettings webSettings) {
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        if (Build.VERSION.SDK_INT >= 18) {
            // 如果需要使用 flash，设置为ON，否则设置为OFF
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled (false);
        }
        webSettings.setBlockNetworkImage(false);
        // LOLLIPOP(">=21") 混合内容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Notice preset: like the common one but without the file and content access calls, with
     * SINGLE_COLUMN set on every API level before the API 19 override, and with automatic image
     * loading turned on.
     */
    public static void setNoticeWebSetting(WebSettings webSettings) {
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        if (Build.VERSION.SDK_INT >= 18) {
            // 如果需要使用 flash，设置为ON，否则设置为OFF
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        webSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled (false);
        }
        webSettings.setBlockNetworkImage(false);
        // LOLLIPOP(">=21") 混合内容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Same in effect as the notice preset, except that it does not call
     * setLoadsImagesAutomatically.
     */
    public static void setServicrWebSetting(WebSettings webSettings) {
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        if (Build.VERSION.SDK_INT >= 18) {
            // 如果需要使用 flash，设置为ON，否则设置为OFF
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled (false);
        }
        webSettings.setBlockNetworkImage(false);
        // LOLLIPOP(">=21") 混合内容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    /**
     * Card preset: it sets only file access, JavaScript, zoom controls, Safe Browsing and mixed
     * content, and every other setting keeps whatever the WebView already had.
     */
    public static void setCardWebSetting(WebSettings webSettings) {
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled (false);
        }
        webSettings.setBlockNetworkImage(false);
        // LOLLIPOP(">=21") 混合内容模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 清除缓存
     */
    public static void deleteWebCache(Context context, WebView webView) {
        //清除cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // The null argument means no callback runs when the removal of session cookies finishes.
        cookieManager.removeSessionCookies(null);
        // This removes persistent cookies too, and flush then writes the emptied cookie store to
        // disk so the removal is not lost if the process ends.
        cookieManager.removeAllCookie();
        cookieManager.flush();
        //清除webview相关东西
        if (null != webView) {
            // Clearing the cache needs a WebView instance, so it is skipped when none is passed;
            // true also deletes the cache files on disk, not only the in-memory cache.
            webView.clearCache(true);
        }
        //清除所有本地存储数据
        WebStorage.getInstance().deleteAllData();
        // deleteDatabase just returns false when no database has that name, so these calls do
        // nothing on a device without them.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }
}
