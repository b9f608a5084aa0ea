/*
 * Hosts a web page inside a fragment. The caller passes the title, url, origin code and
 * close-button flag as arguments, and onCreate reads them before any view exists. onCreateView
 * inflates the layout by name, then initView sets up the WebView and a JavaScript bridge,
 * initListener attaches title, error, loading, SSL, file-chooser and URL-override interceptors,
 * and initData loads the url last, so the first load already passes through them. The page can ask
 * the bridge to reload the error page's reload URL. onDestroy tears down the keyboard handler and
 * detaches the WebView.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.base.BaseHorizontalFragment;
import com.galroren.layout.floatview.ErrorSslImpl;
import com.galroren.layout.floatview.FileChooserImpl;
import com.galroren.layout.floatview.LoadingViewImpl;
import com.galroren.layout.floatview.OverrideUrlImpl;
import com.galroren.layout.floatview.WebSoftKeyboardHandle;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.manager.TitleImpl;
import com.galroren.layout.util.ContentUtil;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.widget.ErrorPageImpl;
import com.galroren.layout.widget.floatview.TitleBarView;
import com.galroren.layout.widget.floatview.YLFloatWebView;

/**
 * 通用web视图
 */
public class CommonWebFragment extends BaseHorizontalFragment {
    // title，网页中header部分区域
    private TitleBarView titleBarView;

    /**
     * These keys name the arguments read in onCreate. A missing from-where or close-button entry
     * falls back to -1 or false.
     */
    public final static String KEY_TITLE = "title";
    public final static String KEY_URL = "url";
    public final static String KEY_FROM_WHERE = "from_where";
    public final static String KEY_IS_SHOW_CLOSE_BTN = "is_show_close_btn";


    private RelativeLayout layoutContent;
    private YLFloatWebView mWebView;
    // error错误处理页面
    private ErrorPageImpl mErrorPage;
    private int mFromWhere = -1;
    private String mReferer;
    private WebSoftKeyboardHandle mWebSoftKeyboardHandle;
    private String mUrl;
    private String mTitle;
    //标题是否显示点击关闭
    private boolean isShowCloseBtn = false;

    private long onLineTimes = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, because the values are read from it without a
        // check.
        Bundle bundle = getArguments();
        mTitle = bundle.getString(KEY_TITLE);
        mUrl = bundle.getString(KEY_URL);
        mFromWhere = bundle.getInt(KEY_FROM_WHERE, -1);
        isShowCloseBtn = bundle.getBoolean(KEY_IS_SHOW_CLOSE_BTN, false);
        // The url's host name becomes the referer that is handed to OverrideUrlImpl in
        // initListener.
        mReferer = ContentUtil.getHostName(mUrl);
    }

    private ProgressBar mPbLoading;

    private View mContentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_common_land");
        initView();
        initListener();
        initData();
        return mContentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView's history is stored in the fragment's saved state. onViewStateRestored runs
        // after onCreateView, so mWebView exists when restoreState is called.
        mWebView.saveState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    private void initView() {
        layoutContent = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_common_layout");
        titleBarView = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_view_bar");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_common_progressBar");
        mWebView = (YLFloatWebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_common_web");

        // 设置WebView透明
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // webview添加js枢纽
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        SettingUtil.setCommonWebSetting(mWebView.getSettings());
        mWebSoftKeyboardHandle = new WebSoftKeyboardHandle(mWebView);
        // The keyboard listener added here is removed in onDestroy.
        mWebSoftKeyboardHandle.addListener();
    }

    private void initListener() {
        // Without the close flag, no back listener is set here. With it, back first steps through
        // the WebView history and pops the fragment only when there is no history left.
        if (isShowCloseBtn) {
            titleBarView.setbackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        ((UserCenter$TransPluginActivity) getActivity()).goChildFragmentBack();
                    }
                }
            });
        }

        // An explicit title takes priority. Otherwise TitleImpl gets the title bar's text view so
        // the page title can fill it, and any exception from that setup is swallowed.
        if (!TextUtils.isEmpty(mTitle)) {
            titleBarView.setHeadBarMsg(mTitle);
        } else {
            try {
                mWebView.setTitleInterceptor(new TitleImpl(titleBarView.getTitleMsg()));
            } catch (Exception e) {
                e.getMessage();
            }
        }
        mErrorPage = new ErrorPageImpl(getContext());
        mWebView.setErrorInterceptor(mErrorPage);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired, and goes to
        // the network only when nothing is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        mWebView.setErrorSslInterceptor(new ErrorSslImpl());
        mWebView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        mWebView.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));
    }

    private void initData() {
        mWebView.loadUrl(mUrl);
        // After the load starts, a registered service-point visibility callback is told GONE. If
        // none is registered, nothing happens.
        if (InCallBackManager.getInstance().getmServicePointVisibilityCallBack() != null) {
            InCallBackManager.getInstance().getmServicePointVisibilityCallBack().onShow(View.GONE);
        }
    }

    /**
     * Loads the url again when the page's tab is selected (customer-service tab). Before the view
     * exists there is nothing to load into; initData loads the url then.
     */
    public void loadUrl() {
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void firstLoadData() {

    }

    /**
     * JavaScript bridge calls arrive off the UI thread, so reloadURL switches to the UI thread
     * before touching the WebView, then loads whatever mErrorPage.getReloadURL() returns.
     */
    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mErrorPage.getReloadURL());
                }
            });
        }
    }

    class CommonWebReloadInterface {
        @JavascriptInterface
        public void reloadURL() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(mErrorPage.getReloadURL());
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onLineTimes = System.currentTimeMillis() / 1000;
        } else {
            if (mFromWhere > 0) {
                onLineTimes = (System.currentTimeMillis() / 1000) - onLineTimes;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before onCreateView ran, when these fields
        // are still null. The WebView is cleared first and then removed from its parent layout.
        if (mWebSoftKeyboardHandle != null) {
            mWebSoftKeyboardHandle.removeListener();
            mWebSoftKeyboardHandle = null;
        }
        if (mWebView != null) {
            mWebView.removeAll();
        }
        if (layoutContent != null) {
            layoutContent.removeView(mWebView);
        }
    }
}
