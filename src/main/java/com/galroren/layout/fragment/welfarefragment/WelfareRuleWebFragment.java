/*
 * Shows a web page whose address arrives in the fragment arguments under KEY_URL, inside a WebView
 * with a title bar, progress bar and error page. toWelfareRuleWebFragment builds the fragment and
 * hands it to the hosting activity. onCreate reads the URL and derives a referer host.
 * onCreateView then inflates the layout by resource name and runs initView, initListener and
 * initData in that order, because the listeners need the views and loading needs both. Page script
 * can call obj.reloadURL to reload the error page's retry URL on the UI thread, and onDestroy
 * detaches the keyboard listener and removes the WebView from its container.
 */
package com.galroren.layout.fragment.welfarefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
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
import com.galroren.layout.util.ContentUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.widget.ErrorPageImpl;
import com.galroren.layout.widget.floatview.TitleBarView;
import com.galroren.layout.widget.floatview.YLFloatWebView;

/**
 *
 * 特权规则
 *
 */
public class WelfareRuleWebFragment extends BaseHorizontalFragment {
    /**
     * Argument key under which toWelfareRuleWebFragment stores the page URL and onCreate reads it
     * back.
     */
    public static final String KEY_URL = "url";
    private String mUrl;
    private View mContentView;
    private RelativeLayout layoutContent;
    private ProgressBar mPbLoading;
    private YLFloatWebView mWebView;
    TitleBarView galroren_view_bar;

    //错误页面处理
    private ErrorPageImpl mErrorPage;
    //软键盘处理
    private WebSoftKeyboardHandle mWebSoftKeyboardHandle;
    /**
     * Host name of mUrl, handed to OverrideUrlImpl when URL overrides are intercepted.
     */
    private String mReferer;

    /**
     * Creates the fragment with the URL in its arguments and asks the given activity to show it
     * through goChildFragmentForword.
     */
    public static void toWelfareRuleWebFragment(UserCenter$TransPluginActivity transPluginActivity, String str) {
        WelfareRuleWebFragment contentOpenFragment = new WelfareRuleWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, str);
        contentOpenFragment.setArguments(bundle);
        transPluginActivity.goChildFragmentForword(contentOpenFragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was created with arguments, as
        // toWelfareRuleWebFragment does.
        this.mUrl = getArguments().getString(KEY_URL);
        mReferer = ContentUtil.getHostName(mUrl);
    }

    @Override
    public void firstLoadData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The layout and its widgets are looked up by name through ReflectResource, not by
        // generated resource ids.
        this.mContentView = ReflectResource.getInstance(getContext()).getLayoutView("galroren_fragment_common_land");
        initView();
        initListener();
        initData();
        return this.mContentView;
    }

    private void initView() {
        layoutContent = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_common_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_common_progressBar");
        mWebView = (YLFloatWebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_common_web");
        galroren_view_bar = (TitleBarView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "galroren_view_bar");

        //去掉背景
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Page script reaches InJavaScriptLoacalObj as window.obj; only its @JavascriptInterface
        // methods are callable from the page.
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        //设置webview
        SettingUtil.setCommonWebSetting(mWebView.getSettings());
        //软键盘处理
        mWebSoftKeyboardHandle = new WebSoftKeyboardHandle(mWebView);
        // The keyboard listener added here is removed again in onDestroy.
        mWebSoftKeyboardHandle.addListener();
    }

    private void initListener() {
        galroren_view_bar.setHeadBarMsg(KvStore.getInstance().getStringOrResource(getContext(),"galroren_welfare_explain"));
        galroren_view_bar.setbackClickListener(new BackClickListener(this));
        mErrorPage = new ErrorPageImpl(getContext());
        // Interceptors must be set before initData loads the URL, so that the first load already
        // reports errors, progress, SSL problems, file choosing and URL overrides through them.
        mWebView.setErrorInterceptor(mErrorPage);
        mWebView.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        mWebView.setErrorSslInterceptor(new ErrorSslImpl());
        mWebView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        mWebView.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(),mReferer));


    }

    /**
     * js交互类
     */
    class InJavaScriptLoacalObj {
        /**
         * Called on a WebView background thread, so the reload is posted to the UI thread, where
         * WebView methods must run.
         */
        @JavascriptInterface
        public void reloadURL() {
            // 切换到主线程操作webView UI
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads whatever URL the error page recorded for a retry.
                    mWebView.loadUrl(mErrorPage.getReloadURL());
                }
            });
        }
    }

    private void initData() {

        mWebView.loadUrl(mUrl);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before onCreateView ran, when these fields
        // were never set.
        if (mWebSoftKeyboardHandle != null) {
            mWebSoftKeyboardHandle.removeListener();
            mWebSoftKeyboardHandle = null;
        }

        if (mWebView != null) {
            mWebView.removeAll();
        }

        // Removing the WebView from its parent after removeAll detaches it from the view tree.
        if (layoutContent != null) {
            layoutContent.removeView(mWebView);
        }

    }

    /**
     * Same reload behaviour as InJavaScriptLoacalObj: posts a load of the error page's reload URL
     * to the UI thread.
     */
    class ReloadJsBridge {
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
}
