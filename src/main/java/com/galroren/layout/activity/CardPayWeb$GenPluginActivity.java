/*
 * Shows a card-payment HTML page in a WebView and reports the outcome to the
 * PayCenter$DialogPluginActivity held in ActivityStack. The markup comes from the "html" intent
 * extra. onCreate sets the layout, then initData reads the extra, then initView loads it. After
 * each page load, CustomWebClient injects script that passes the page markup to
 * InJavaScriptLoacalObj, which posts it to mHandler. The handler closes the screen and calls
 * cardPayOver when result text appears. Non-web links are passed to other apps, and load errors
 * swap in a bundled error page whose reload request also goes through mHandler.
 */
package com.galroren.layout.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseActivity;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.gif.GifView;

public class CardPayWeb$GenPluginActivity extends BaseActivity {

    private View contentView;
    private WebView webView;
    private String html;

    private RelativeLayout layoutContent;

    private GifView mGifViewLoading; // webH5 网页加载时显示的页面
    /**
     * Set in onReceivedError to the address that failed, and loaded again when mHandler gets any
     * message other than 1.
     */
    private String reloadURL;

    String packageName;


    /**
     * Bridge calls arrive off the main thread, so they are forwarded here and the WebView and
     * finish() are used on the thread that created this Handler.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // What 1 carries page markup from showSource; any other value, in practice 2 from
            // reloadURL, reloads the failed page.
            if (msg.what == 1) {
                String str = (String) msg.obj;
                // Matching is by substring over the whole markup, with success checked first.
                // Markup with neither the success text nor any failure text does nothing, so the
                // screen stays open for the next page. For example, a page containing the success
                // text finishes and reports card_pay_success.
                if (str.contains("支付成功")) {
                    finish();

                    ((PayCenter$DialogPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$DialogPluginActivity.class.getName())).cardPayOver("card_pay_success");
                } else if (str.contains("支付失败") || str.contains("卡密错误") || str.contains("卡密不正确") || str.contains("系统繁忙") || str.contains("过于频繁") || str.contains("卡已失效")) {
                    finish();

                    ((PayCenter$DialogPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$DialogPluginActivity.class.getName())).cardPayOver("card_pay_fail");
                }
            } else {
                webView.loadUrl(reloadURL);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and its widgets are looked up by resource name through ReflectResource, not
        // by R ids.
        contentView = ReflectResource.getInstance(this).getLayoutView("galroren_yx_webview");
        setContentView(contentView);
        initData();
        initView();
    }

    private void initData() {
        // Must be read before initView, which loads this string into the WebView.
        html = getIntent().getStringExtra("html");
    }

    private void initView() {
        webView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_yx_web_frag_card_webview");
        layoutContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_yx_web_layout_content");

        mGifViewLoading = new GifView(this);
        // The loading animation is a fixed 80dp square, converted to pixels for this screen and
        // centred in layoutContent over the WebView.
        int widthAndHeight = ScreenUtil.dip2px(this, 80.0F);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthAndHeight, widthAndHeight);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        mGifViewLoading.setLayoutParams(lp);
        // Hidden until onPageStarted and hidden again in onPageFinished.
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);

        mGifViewLoading.setShowDimension(widthAndHeight, widthAndHeight);
        mGifViewLoading.setGifImage("galroren_ic_web_loading");
        webView.setWebViewClient(new CustomWebClient());
        SettingUtil.setCardWebSetting(webView.getSettings());

        webView.setWebChromeClient(new WebChromeClient());
        // Exposed to page script as window.obj, the name the script injected in onPageFinished
        // calls.
        webView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");

        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private class CustomWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https addresses stay in this WebView because the method returns false.
            // Every other scheme is handed to another app and is not loaded here.
            if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                handleIntent(url);
                return true;
            }
            return false;
        }

        private void handleIntent(String url) {
            try {
                final Intent intent;
                if (url.startsWith("intent://")) {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    packageName = intent.getPackage();
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }

                startActivity(intent);
            } catch (Exception e) {
                // Both a parse error and the absence of a matching activity end up here.
                handleCatch(e);
            }
        }

        private void handleCatch(Exception ex) {
            if (packageName != null) {
                toGooglePaly(packageName);
            } else {
                ToastUtil.showToast(ex.getLocalizedMessage(), CardPayWeb$GenPluginActivity.this);
            }
        }

        private void toGooglePaly(String packageName) {
            try {
                // Tries the market scheme first; if no app handles it, falls back to the web store
                // page for the same package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {  // 方法在webview开始加载页面的时候调用
            super.onPageStarted(view, url, favicon);
            mGifViewLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {   // 方法在webview加载一个页面结束后调用
            // Runs after every page load. The script wraps the document's html innerHTML in head
            // tags and passes it to showSource, which is how payment results are detected.
            view.loadUrl("javascript:window.obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
            mGifViewLoading.setVisibility(View.GONE);
        }

        /**
         * 网页加载错误时会调用
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Remembered so that a reload request from the error page can return to the failing
            // address.
            reloadURL = failingUrl;
            view.loadUrl(ReflectResource.getInstance(CardPayWeb$GenPluginActivity.this).getAssetsFilePath("GalroRenError.html"));
        }

        /**
         * 捕获Https证书错误
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The request waits on the user's choice and neither proceeds nor is cancelled until a
            // button is pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(CardPayWeb$GenPluginActivity.this);
            builder.setMessage(KvStore.getInstance().getStringOrResource(CardPayWeb$GenPluginActivity.this, "galroren_java_onreeceivedsslerror_tip"));
            builder.setPositiveButton(KvStore.getInstance().getStringOrResource(CardPayWeb$GenPluginActivity.this, "galroren_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed(); // 接受证书
                }
            });
            builder.setNegativeButton(KvStore.getInstance().getStringOrResource(CardPayWeb$GenPluginActivity.this, "galroren_java_dialog_exit_cancel_lable"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel(); // 取消请求
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Runs on a WebView thread, so it only posts the markup as what 1 for mHandler to
            // inspect.
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = html;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void reloadURL() {
            Message msg = mHandler.obtainMessage();
            // Lets the error page ask for the failed address to be loaded again.
            msg.what = 2;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes this screen and reports card_pay_cancel to the pay center; other keys
            // pass through unchanged.
            finish();

            // 卡密支付取消
            ((PayCenter$DialogPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$DialogPluginActivity.class.getName())).cardPayOver("card_pay_cancel");
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        // After its form data, cache and history are cleared, the WebView is detached from its
        // parent and emptied, then destroyed.
        layoutContent.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }
}
