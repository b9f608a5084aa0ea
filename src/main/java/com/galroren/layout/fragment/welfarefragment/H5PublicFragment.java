/*
 * Shows a web page inside a fragment of UserCenter$TransPluginActivity. onCreateView reads the
 * URL, title and flags from the arguments, derives a Referer from the URL's scheme and host, binds
 * the views by name and installs the WebView clients. Navigation goes through
 * shouldOverrideUrlLoading: app schemes and downloads go to outside activities through intents,
 * and http(s) pages are reloaded in place with the Referer header. A load error records the
 * failing URL and shows a bundled error page, whose script can call obj.reloadURL to post message
 * 2 to the main-thread handler, which reloads that URL. onDetach tears the WebView down.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.floatview.WebSoftKeyboardHandle;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.widget.floatview.TitleBarView;

import java.net.URL;
import java.util.HashMap;

/**
 * Expects arguments under KEY_URL, with optional KEY_TITLE, KEY_FROM_WHERE, KEY_SHOW_CLOSE_ALL and
 * KEY_ISSHOWINMAIN; getArguments() must not be null, or initPreData throws.
 */
public class H5PublicFragment extends BaseHorizontalFragment {

    private WebView mWebView;
    private WebSoftKeyboardHandle mWebSoftKeyboardHandle;
    View mContentView;
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_FROM_WHERE = "KEY_FROM_WHERE";

    public static final String KEY_SHOW_CLOSE_ALL = "KEY_SHOW_CLOSE_ALL";
    public static final String KEY_PORT = "KEY_PORT";
    private String title, url;
    private RelativeLayout mContent;
    private ProgressBar mPbLoading;
    private String mReloadURL;


    private int mfromWhere = -1;

    private String mReferer;
    private boolean isPort;
    private boolean isShowClose, isShowInMain ;

    TitleBarView galroren_title_layout;
    public static final String KEY_ISSHOWINMAIN = "key_isshowinmain";

    private long onLineTimes = 0L;


    /**
     * Becomes true once the user accepts a certificate error in the SSL dialog.
     */
    private boolean isProceed = false;


    /**
     * JavaScript interface methods are not called on the main thread, so the reload is posted to
     * this main-looper handler. Message 2 reloads mReloadURL, the last failing URL saved by
     * onReceivedError.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //异步处理UI操作，用此方法可以处理与js交互的问题
            if (msg.what == 2) {
                mWebView.loadUrl(mReloadURL);
            }
        }
    };


    @Override
    public void firstLoadData() {

        // Wall-clock time in milliseconds when the fragment first loads its data.
        onLineTimes = System.currentTimeMillis();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is looked up by name through ReflectResource. initPreData must run first
        // because initView shows the title and loads url, and initListener needs the views that
        // initView binds.
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_h5");

        initPreData();
        initView();
        initListener();

        return mContentView;
    }


    public String getHostName(String url) {
        try {
            Logger.i(url);
            URL Url = new URL(url);
            String host = Url.getHost();// 获取主机名
            String path = null;
            int num = url.indexOf("://");
            if (num != -1) {
                path = url.substring(0, num + 3);
            }
            url = path + host;// 生成http://www.baidu.com

        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return url;
    }

    public void initPreData() {
        url = getArguments().getString(KEY_URL);
        title = getArguments().getString(KEY_TITLE);
        mfromWhere = getArguments().getInt(KEY_FROM_WHERE, -1);
        isShowClose = getArguments().getBoolean(KEY_SHOW_CLOSE_ALL, false);
        isShowInMain = getArguments().getBoolean(KEY_ISSHOWINMAIN, false);

        mReferer = getHostName(url);
    }

    private void initView() {
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_h5_web");
        mContent = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_h5_content");
        galroren_title_layout = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_title_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_h5_progressBar");
        SettingUtil.setCommonWebSetting(mWebView.getSettings());


        // With no title argument, the raw URL is shown in the header until the page reports its
        // own title.
        if (TextUtils.isEmpty(title)) {
            galroren_title_layout.setHeadBarMsg(url);
        } else {
            galroren_title_layout.setHeadBarMsg(title);
        }
        mWebView.loadUrl(url);
        // The keyboard listener attached here is removed again in onDetach.
        mWebSoftKeyboardHandle = new WebSoftKeyboardHandle(mWebView);
        mWebSoftKeyboardHandle.addListener();


    }

    /**
     * Returns true whenever "platformapi/startapp" appears, ignoring case. Above API 23 it also
     * returns true when both words appear anywhere, so an encoded "platformapi%2Fstartapp" matches
     * there but not on older devices.
     */
    public static boolean parseAlipayScheme(String url) {
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        }
        return Build.VERSION.SDK_INT > 23 && url.toLowerCase().contains("platformapi") &&
                url.toLowerCase().contains("startapp");
    }

    private void initListener() {


        // With isShowInMain, the back button only steps back through web history and never leaves.
        // Otherwise, with the close option it steps back until the history runs out and then pops
        // the child fragment. Without it, it always pops. The cast assumes the host activity is
        // UserCenter$TransPluginActivity.
        galroren_title_layout.setbackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowInMain) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                } else {
                    if (isShowClose) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                        }

                    } else {

                        ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();

                    }

                }

            }
        });//左上角


        if (isShowInMain == false) {
            galroren_title_layout.getBackImh().setVisibility(View.GONE);
        }

        // The right icon is wired only when the close option is set, and in main mode it does
        // nothing.
        if (isShowClose) {
            galroren_title_layout.getRightImg().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isShowInMain) {
                        ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                    }

                }
            });
        }

        // Registered under the name "obj", so page scripts, including the bundled error page, can
        // call obj.reloadURL().
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Each page title replaces the header text, overriding the title argument once a
                // page reports one.
                galroren_title_layout.setHeadBarMsg(title);


            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels an empty navigation; the progress bar is hidden because
                // no page will finish loading.
                if (TextUtils.isEmpty(url)) {
                    mPbLoading.setVisibility(View.GONE);
                    return true;
                }
                if (TextUtils.isEmpty(mReferer)) {
                    mReferer = getHostName(url);
                }

                Logger.d("即将跳转url为：" + url);

                // The check uses contains, so the scheme matches anywhere in the URL. If no
                // activity can take the intent, a toast is shown, and the method still returns
                // true so the WebView never loads it.
                if (url.contains("weixin://")) {
                    Logger.i("即将跳转微信支付url为：" + url);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("请先安装微信");
                    }
                } else if (parseAlipayScheme(url)) {
                    try {
                        // URI_INTENT_SCHEME turns an "intent:" URI into a full Intent. Clearing
                        // the component and selector and adding BROWSABLE makes it resolve only
                        // through browsable filters, not through a class named in the URL.
                        Intent intent1 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent1.setComponent(null);
                        intent1.setSelector(null);
                        startActivity(intent1);

                    } catch (Exception e) {
                        ToastUtils.show("请先安装支付宝");
                    }
                } else if (url.startsWith("baidu")) {
                    ToastUtils.show("请先安装百度App");
                    return true;
                } else if (url.startsWith("mqqwpa://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("请先安装qq");
                    }

                } else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {

                    // The match is case-sensitive and exact at the end, so "x.apk?v=2" is not
                    // caught here. Matching URLs open in an outside viewer instead of the WebView.
                    if (url.endsWith(".apk") || url.endsWith("?wbtype=1")) {//Intent.ACTION_VIEW
                        Uri uri = Uri.parse(url);
                        Intent brower = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(brower);
                        return true;
                    }

                    // On API 19 the WebView loads the page itself
                    if (Build.VERSION.SDK_INT == 19) {
                        return false;
                    }

                    /**
                     * 在此处处理访问域名执行相关操作
                     * **/
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    // The page is loaded again with the Referer header, and the final return true
                    // stops the WebView's own load, so the page is not fetched twice.
                    extraHeaders.put("Referer", mReferer);
                    mWebView.loadUrl(url, extraHeaders);


                } else {
                    /**以非法的方式访问时shouldOverrideUrlLoading将接收到回调
                     * 目前屏蔽不处理
                     * **/
                    Logger.i("拦截非正常网络协议，否则会显示异常！");
                }
                // Every branch except the API 19 http(s) case ends here. Schemes not matched above
                // are only logged and never loaded.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // The failing URL is saved before the error page replaces it, so reloadURL can
                // return to it.
                mReloadURL = failingUrl;
                // The error page comes from an asset path resolved by ReflectResource.
                view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("YLMixWebError.html"));


            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // 这里进行错误处理


                {

                    // The load stays paused until the user chooses. Continue calls proceed and
                    // sets isProceed; cancel calls cancel, which stops the load.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_onreeceivedsslerror_tip"));
                    builder.setPositiveButton(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                            isProceed = true;
                        }
                    });
                    builder.setNegativeButton(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_dialog_exit_cancel_lable"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }


            }
        });
        mWebView.loadUrl(url);

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Teardown order: the keyboard listener goes first, then form data, cache and history are
        // cleared and a blank page is loaded. The WebView is removed from mContent before destroy,
        // because a WebView should not be destroyed while still attached to a view.
        if (mWebSoftKeyboardHandle != null) {
            mWebSoftKeyboardHandle.removeListener();
            mWebSoftKeyboardHandle = null;
        }
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadUrl("about:blank");
        mContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }


    /**
     * 与js交互时用到的方法，在js里直接调用的
     */

    class ReloadJsBridge {

        @JavascriptInterface
        public void reloadURL() {
            //告诉handler刷新WebView，使其可以调用js方法
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }

    }


    /**
     * Bridge object exposed to pages as "obj"; reloadURL only posts message 2, and the handler
     * performs the reload on the main thread.
     */
    class InJavaScriptLoacalObj {

        @JavascriptInterface
        public void reloadURL() {
            //告诉handler刷新WebView，使其可以调用js方法
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }

    }


}
