/*
 * Shows a payment page in a WebView. onCreateView reads the URL and the close-button flag from the
 * arguments, inflates the layout by resource name, then runs initView, initListener and initData
 * in that order. The WebViewClient drives a spinner and the pull-to-refresh indicator, hands app
 * deep links to the system, and reloads other links itself with a Referer header. On a load error
 * it swaps to a bundled error page, and remembers the failing URL. A page can call reloadURL
 * through the "obj" JavaScript bridge, which posts to a Handler that reloads that remembered URL.
 * The back arrow walks WebView history first, then asks the hosting activity to pop the child
 * fragment.
 */
package com.galroren.layout.fragment.account;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.floatview.ErrorSslImpl;
import com.galroren.layout.floatview.FileChooserImpl;
import com.galroren.layout.floatview.WebSoftKeyboardHandle;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.ErrorPageImpl;
import com.galroren.layout.widget.gif.GifView;
import com.galroren.layout.widget.plugin.YLWebView;

import java.net.URL;
import java.util.HashMap;

/**
 * 充值详情页
 */
@SuppressLint("ValidFragment")
public class AccountCZFragment extends Fragment implements View.OnClickListener {

    private ImageView mIvBack; //返回
    private TextView mTvTitle; //标题
    public static final String KEY_URL = "url";
    public static final String KEY_IS_SHOW_CLOSE_BTN = "is_show_close_btn";

    private String mPayUrl;
    private RelativeLayout mRlayTitleBody; //标题body
    private RelativeLayout layoutContent; //内容视图

    private View mContentView; //父布局
    private YLWebView mWebView;   //地址
    private ErrorPageImpl mErrorPage;

    private WebSoftKeyboardHandle mWebSoftKeyboardHandle;
    private boolean isProceed = false;

    private GifView mGifViewLoading; //加载

    //添加下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;

    //加载失败时的地址，用于重新加载
    private String reloadURL;

    private String Referer;
    private boolean isShowCloseBtn = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null, so the fragment has to be created with setArguments;
        // otherwise this line throws.
        Bundle arguments = getArguments();
        mPayUrl = arguments.getString(KEY_URL);
        isShowCloseBtn = arguments.getBoolean(KEY_IS_SHOW_CLOSE_BTN, false);

        //加载主体布局
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_cz");

        // The order matters: initListener uses views found by initView. initData loads the URL
        // only after the WebViewClient is installed, so the first page's callbacks already reach
        // it.
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView() {
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_cz_iv_account_main_cz_back");
        mTvTitle = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_cz_tv_account_main_cz_title");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_cz_rlay_account_main_cz_titlebody");
        mWebView = (YLWebView) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "galroren_cz_wb_account_main_cz_web");

        //添加下拉刷新滑动布局
        swipeRefreshLayout = (SwipeRefreshLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(mContentView, "galroren_cz_srlay_account_main_cz_swipe");

        //添加内容主体布局
        layoutContent = (RelativeLayout) ReflectResource.getInstance(getActivity())
                .getWidgetView(mContentView, "galroren_cz_layout_msf_web");

        //设置标题
        mTvTitle.setText(KvStore.getInstance()
                .getStringOrResource(getActivity(), "galroren_layout_account_cz_title_lable"));

        //初始化加载视图
        mGifViewLoading = new GifView(getActivity());
        // Converts 80dp to pixels for the current density, e.g. 200 px on a 2.5x screen. The same
        // size feeds both the layout params and the GIF's drawn dimensions.
        int gifSize = ScreenUtil.dip2px(getContext(), 80.0F);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(gifSize, gifSize);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(lp);
        // Stays hidden until onPageStarted shows it, and onPageFinished hides it again.
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(gifSize, gifSize);
        mGifViewLoading.setGifImage("galroren_ic_web_loading");

        //设置背景和返回键图片
        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext())
                .getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext())
                .getDrawable("galroren_background_user_center_title"));
        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext())
                .getDrawable("galroren_ic_back"));

        //webView添加默认设置
        SettingUtil.setCommonWebSetting(mWebView.getSettings());
        //添加下拉刷新是否有效以及webView刷新接口
        mWebView.setEnabledLinstener(new YLWebView.EnabledLinstener() {
            @Override
            public void setEnabled(boolean b) {
                //设置下拉刷新是否有效
                swipeRefreshLayout.setEnabled(b);
            }
        });

        // Registered here and unregistered in onDestroy.
        mWebSoftKeyboardHandle = new WebSoftKeyboardHandle(mWebView);
        mWebSoftKeyboardHandle.addListener();
    }

    private void initListener() {
        //设置返回查看是否显示
        if (isShowCloseBtn) {
            mIvBack.setOnClickListener(this);
        } else {
            mIvBack.setOnClickListener(this);
            mIvBack.setVisibility(View.GONE);
        }

        //更改刷新指示器颜色
        swipeRefreshLayout.setColorSchemeColors(ReflectResource.getInstance(getActivity()).
                getColor("galroren_yellow_FFCD16"));

        //添加触发重新加载页面
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //webView直接进行重新加载
                mWebView.reload();
            }
        });

        mErrorPage = new ErrorPageImpl(getContext());
        mWebView.setErrorInterceptor(mErrorPage);

        // Uses a cached copy whenever one exists, even a stale one, and the network only on a
        // cache miss. Swipe refresh calls reload.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Exposes InJavaScriptLoacalObj to page scripts as obj, so a page can call
        // obj.reloadURL().
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setErrorSslInterceptor(new ErrorSslImpl());

        //网页中选择文件的处理
        mWebView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Both load indicators are turned on here and turned off together in
                // onPageFinished.
                swipeRefreshLayout.setRefreshing(true);
                mGifViewLoading.setVisibility(View.VISIBLE);
                Logger.d("onPageStarted url为：" + url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Runs for every resource of the page and tests the WebView's current URL, not the
                // resource URL.
                String viewUlr = "";
                try {
                    viewUlr = view.getUrl();
                    // When the close-button flag is off, the arrow is shown only while the page
                    // URL contains "rules" or "records", and hidden otherwise. For example,
                    // ".../records?id=1" shows it and ".../pay" hides it. The visibility checks
                    // skip redundant updates. If getUrl returns null, contains throws and the
                    // catch below just logs it.
                    if ((viewUlr.contains("rules") || viewUlr.contains("records"))
                            && !isShowCloseBtn && mIvBack.getVisibility() == View.GONE) {
                        mIvBack.setVisibility(View.VISIBLE);
                    } else {
                        if (!isShowCloseBtn && mIvBack.getVisibility() == View.VISIBLE) {
                            mIvBack.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    Log.d("tag", "err:" + e.getMessage());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeRefreshLayout.setRefreshing(false);
                mGifViewLoading.setVisibility(View.GONE);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (TextUtils.isEmpty(Referer)) {
                    Referer = getHostName(url);
                    Logger.i("Referer:" + getHostName(url));
                }
                Logger.i("即将跳转url为：" + url);

                //对应微信支付的跳转 并进行捕捉异常
                if (url.contains("weixin://")) {
                    Logger.d("即将跳转微信支付url为：" + url);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(
                                KvStore.getInstance().getStringOrResource(getContext(), "ylgame_java_toast_wechat")
                                , getActivity());
                    }

                }
                //对应支付宝的跳转 并进行捕捉异常
                else if (parseScheme(url)) {
                    try {
                        // Parses the link as an intent: URI. It clears component and selector and
                        // adds BROWSABLE, so only activities that accept browsable links can
                        // receive it.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(KvStore.getInstance()
                                .getStringOrResource(getContext(), "ylgame_java_toast_alipay"), getActivity());
                    }

                } else {
                    // On API 19 the WebView is left to load the link itself, so no Referer header
                    // is added.
                    if (TelephoneUtil.getAndroidSDKVersion() == Build.VERSION_CODES.KITKAT) {
                        return false;
                    }
                    // Every other link is loaded here so the captured Referer goes with it.
                    // Returning true stops the WebView from loading the same link a second time.
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", Referer);
                    mWebView.loadUrl(url, extraHeaders);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.i("onReceivedError url为：" + failingUrl);
                // Kept so that handler case 2 can retry this URL once the error page calls
                // reloadURL.
                reloadURL = failingUrl;
                view.loadUrl(ReflectResource.getInstance(getActivity())
                        .getAssetsFilePath("GalroRenError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The request waits for the user's choice. Continue calls proceed and sets
                // isProceed; the other button cancels the request. All dialog text is looked up
                // from KvStore by key.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_onreeceivedsslerror_tip"));
                builder.setPositiveButton(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_onreeceivedsslerror_continue"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                                isProceed = true;
                            }
                        }
                );
                builder.setNegativeButton(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_dialog_exit_cancel_lable"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        }
                );
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    //加载充值地址
    private void initData() {
        // First load of the argument URL; later link clicks go through shouldOverrideUrlLoading.
        mWebView.loadUrl(mPayUrl);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // Back first walks the WebView's history. Only when no history is left is the host
        // activity asked to go back to the previous child fragment, and that activity must be
        // UserCenter$TransPluginActivity or the cast throws.
        if (resId == mIvBack.getId()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        }
    }

    /**
     * 支付宝
     */
    private boolean parseScheme(String url) {
        // True when the lowercased URL contains "platformapi/startapp". Above Android M it also
        // accepts both words anywhere in the URL, e.g. "platformapi?x=1&startapp" matches on API
        // 24 but not on API 23.
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            if (url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp")) {
                return true;
            }
        }
        return false;
    }

    public String getHostName(String url) {
        String temp = null;
        try {
            URL aURL = new URL(url);
            temp = aURL.getHost();
            String protocol = null;
            int index = url.indexOf("://");
            if (index != -1) {
                protocol = url.substring(0, index + 3);
            }
            url = protocol + temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * JavaScript回调重新加载地址
     */
    protected Handler handler = new Handler() {
        // Runs on the looper of the thread that built the fragment, so loadUrl is not called on
        // the JavaScript bridge thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 2 is the only code handled, and it is the code reloadURL posts; any other code
                // is ignored.
                case 2:
                    mWebView.loadUrl(reloadURL);
                    break;
            }
        }

        ;
    };

    /**
     * Its method is called from page JavaScript off the main thread, so it only posts code 2 and
     * leaves the actual reload to the handler.
     */
    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL() {
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * 注册webview与javaScript交互的方法
     */
    class JavaScriptReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * 针对Fragment进行销毁webview处理
     */
    @Override
    public void onDestroy() {
        // Wipes the WebView's form data, cache and history, removes it from layoutContent and
        // destroys it. Then the keyboard listener added in initView is removed, and the null check
        // keeps that from running twice.
        super.onDestroy();
        mWebView.clearFormData(); //清除自动完成填充的表单数据
        mWebView.clearCache(true); //清除缓存
        mWebView.clearHistory(); //清除浏览历史记录
        mWebView.clearView();
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();

        if (mWebSoftKeyboardHandle != null) {
            mWebSoftKeyboardHandle.removeListener();
            mWebSoftKeyboardHandle = null;
        }
    }
}
