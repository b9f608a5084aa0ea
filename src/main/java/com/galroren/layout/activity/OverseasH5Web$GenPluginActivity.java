/*
 * Hosts an H5 payment page in a WebView. The page address comes from the "html" extra and an
 * optional Referer from the "head" extra. onCreate builds the view through initView and then loads
 * the page, sending a Referer header when one exists. KeyBoardWebViewClient routes each
 * navigation: app schemes leave as Intents, two fixed result addresses finish the activity and
 * report to the PayCenter$DialogPluginActivity held by ActivityStack, and everything else is
 * reloaded here with the Referer. When a main-frame load fails, a bundled error page replaces it,
 * and page script can call obj.reloadURL to retry the failed address through handler on the main
 * thread.
 */
package com.galroren.layout.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseActivity;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.gif.GifView;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class OverseasH5Web$GenPluginActivity extends BaseActivity {
    private View contentView;
    private WebView mWebView;
    private RelativeLayout layoutContent;
    private String url;
    /**
     * Referer header value. It starts from the "head" extra; while it is empty, the next
     * overridden navigation fills it with that address's scheme plus host.
     */
    private String Referer;
    private GifView mGifViewLoading;
    /**
     * Address of the last main-frame load that failed. onReceivedError sets it, and the handler
     * loads it again when page script calls reloadURL.
     */
    private String reloadURL;
    /**
     * Chooses what the back-key callback reports: "h5_paying" when true, "h5_cancel" otherwise.
     */
    private boolean isPayed = false ;
    /**
     * Read by handleCatch: when non-null, a failed app launch opens the store page for this
     * package; when null, the exception message is toasted instead.
     */
    String packageName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and its widgets are looked up by resource name through ReflectResource, not
        // through generated R ids.
        contentView = ReflectResource.getInstance(this).getLayoutView("galroren_activity_msf_webview");
        setContentView(contentView);
        url = getIntent().getStringExtra("html") ;
        Referer = getIntent().getStringExtra("head") ;
        // initView must run before either loadUrl call, because it is what assigns mWebView.
        initView();
        if(TextUtils.isEmpty(Referer)){
            mWebView.loadUrl(url);
        }else{
            Map<String,String> map = new HashMap<>();
            map.put("Referer",Referer);
            mWebView.loadUrl(url,map);
        }
    }
    /**
     * Adds a centred loading GIF on top of layoutContent, then configures the WebView: common
     * settings, the "obj" script bridge and both clients. The clients must be set before
     * onCreate's first load so that this load is routed through them.
     */
    private void initView(){
        layoutContent = (RelativeLayout)ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_layout_msf_web");
            mGifViewLoading = new GifView(this);
            // An 80dp square converted to pixels. The same value sizes both the view and the drawn
            // GIF.
            int dpBoot = ScreenUtil.dip2px(this, 80);
            this.mGifViewLoading.setLayoutParams(
                    new RelativeLayout.LayoutParams(dpBoot, dpBoot));
            // Stays hidden until onPageStarted shows it.
            this.mGifViewLoading.setVisibility(View.GONE);
        // This cast only works because RelativeLayout.LayoutParams were set just above. The two
        // rules centre the GIF in layoutContent.
        RelativeLayout.LayoutParams gifParams = (RelativeLayout.LayoutParams) mGifViewLoading.getLayoutParams();
        gifParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gifParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutContent.addView(mGifViewLoading);
            this.mGifViewLoading.setShowDimension(dpBoot, dpBoot);
            this.mGifViewLoading.setGifImage("galroren_ic_web_loading");
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_web_msf_web");
        WebSettings webSettings = mWebView.getSettings();
        SettingUtil.setCommonWebSetting(webSettings);
        // Gives page script an object named "obj" whose only method is reloadURL.
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setWebViewClient(new KeyBoardWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }
    /**
     * Returns true for addresses that look like an app-launch link, compared in lower case. An
     * address containing "platformapi/startApp" lowercases to include "platformapi/startapp" and
     * matches on any API level.
     */
    private boolean parseScheme(String url){
        String cheackedUrl = url.toLowerCase();
        if(cheackedUrl.contains("platformapi/startapp")){
            return true;
        }
        // Above API 23 the two words may also appear apart, so an address with
        // "platformapi/x?startapp" matches as well.
        if (Build.VERSION.SDK_INT > 23) {
            if (cheackedUrl.contains("platformapi") && cheackedUrl.contains("startapp")) {
                return true;
            }
        }
        return false;
    }

    public String getHostName(String url) {
        try {
            URL mUrl = new URL(url);
            String host = mUrl.getHost();
            String  scheme= null;
            int index = url.indexOf("://");
            if (index != -1) {
                scheme = url.substring(0, index + 3);
            }
            url = scheme + host;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            DialogManager.getInstance().showPayCancelDialogWechatPay(this, new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object data) {
                    finish();
                    // The pay-center activity is fetched from ActivityStack by its class name,
                    // after finish() has already been requested.
                    PayCenter$DialogPluginActivity mPayCenterActivity = (PayCenter$DialogPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$DialogPluginActivity.class.getName());
                        if (isPayed)
                            mPayCenterActivity.h5PayOver("h5_paying");
                        else
                            mPayCenterActivity.h5PayOver("h5_cancel");
                }
            });
            return true;
        }
        return false;
    }
    @Override
    public void onDestroy() {
        // Tears down the WebView: form data, cache (disk files included, because of the true
        // flag), history and the drawn view are cleared. It is then detached from layoutContent
        // before destroy() is called.
        super.onDestroy();
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }
    /**
     * Shows the loading GIF from page start to page finish. It also decides, one address at a
     * time, whether a navigation leaves the app, ends the payment or reloads here.
     */
    class KeyBoardWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mGifViewLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mGifViewLoading.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Runs before the scheme checks, so even an external-scheme address can be what first
            // sets an empty Referer.
            if(TextUtils.isEmpty(Referer)){
                Referer = getHostName(url);
                Logger.i("Referer:"+getHostName(url));
            }
            // A plain ACTION_VIEW Intent opens these schemes. If no app can take it, startActivity
            // throws and a toast is shown.
            if (url.contains("weixin://")||url.contains("jkos://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(OverseasH5Web$GenPluginActivity.this,"ylgame_java_toast_wechat"), OverseasH5Web$GenPluginActivity.this);
                }
            }else if(parseScheme(url)||url.startsWith("intent://")){
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    handleCatch(e);
                }

            }else if(url.equals("http://pay.sdkhost.example/paySuccess")){
                finish();
                PayCenter$DialogPluginActivity mPayCenterActivity = (PayCenter$DialogPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$DialogPluginActivity.class.getName());
                mPayCenterActivity.h5PayOver("h5_success");
            }else if(url.equals("http://pay.sdkhost.example/payClose")){
                finish();
                PayCenter$DialogPluginActivity mPayCenterActivity = (PayCenter$DialogPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$DialogPluginActivity.class.getName());
                mPayCenterActivity.h5PayOver("h5_fail");
            } else {
                // On API 19 the WebView itself loads the address, so no Referer header is added.
                if (TelephoneUtil.getAndroidSDKVersion() == 19) {
                    return false;
                }
                // Other addresses are reloaded in this WebView, with the Referer header whenever
                // one is known.
                if(TextUtils.isEmpty(Referer)){
                    mWebView.loadUrl(url);
                }else{
                    Map<String,String> map = new HashMap<>();
                    map.put("Referer",Referer);
                    mWebView.loadUrl(url,map);
                }

            }
            return true;
        }
        /**
         * Fallback for a failed app launch: the store page for packageName, or else the
         * exception's localized message as a toast.
         */
        private void handleCatch(Exception e) {
            if (packageName != null) {
                toGooglePaly(packageName);
            } else {
                ToastUtil.showToast(e.getLocalizedMessage(), OverseasH5Web$GenPluginActivity.this);
            }
        }
        /**
         * Tries the market: scheme first. If no app handles it, the web store page opens instead,
         * and any failure there is not caught.
         */
        private void toGooglePaly(String packageName) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e1) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.i("onReceivedError url为：" + request.getUrl() + ",errorCode:" + error.getErrorCode() + ",description:" + error.getDescription());
            if (!request.isForMainFrame()) {
                return;
            }
            reloadURL = request.getUrl().toString();
            view.loadUrl(ReflectResource.getInstance(OverseasH5Web$GenPluginActivity.this).getAssetsFilePath("GalroRenError.html"));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(OverseasH5Web$GenPluginActivity.this);
            builder.setMessage(KvStore.getInstance().getStringOrResource(OverseasH5Web$GenPluginActivity.this,"galroren_java_onreeceivedsslerror_tip"));
            builder.setPositiveButton(KvStore.getInstance().getStringOrResource(OverseasH5Web$GenPluginActivity.this,"galroren_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }

            });
            builder.setNegativeButton(KvStore.getInstance().getStringOrResource(OverseasH5Web$GenPluginActivity. this,"galroren_java_dialog_exit_cancel_lable"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();

        }

    }

    /**
     * Every override returns the default result, so script alert, confirm and prompt behave as
     * they would with the base WebChromeClient.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL(){
            Message message = handler.obtainMessage() ;
            message.what = 2 ;
            handler.sendMessage(message);
        }
    }
    /**
     * Created without a Looper on the activity's thread, so handleMessage, and with it the loadUrl
     * in case 2, runs on the main thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    mWebView.loadUrl(reloadURL);
                    break;
            }
        }
    };
}
