/*
 * Shows a notice page from a URL in a WebView dialog sized to a fraction of the screen, and asks
 * ControlManager to fetch push messages when it closes. onCreate chooses a layout by device maker.
 * initView binds widgets, picks a title image by language and configures the WebView clients, and
 * initListener wires the close button and the cancel listener. A load failure swaps in a bundled
 * error page whose script can call obj.reloadURL, which goes through mHandler to reload the URL
 * remembered in reloadURL.
 */
package com.galroren.layout.dialog.afterlogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.widget.plugin.YLWebView;

/**
 * 公告dialog
 */
public class NoticeDialog extends BaseNothingDialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    private String noticeUrl;
    private YLWebView mWebView;
    private View contentView;
    private ImageView ivClose;
    private TextView mTitleTv;

    public NoticeDialog(Context context, String noticeUrl) {
        super(context);
        this.noticeUrl = noticeUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Samsung devices get a separate layout, and both layouts must contain the widget names
        // looked up in initView.
        if (TelephoneUtil.isSAMSUNG()) {
            contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_notice_samsung");
        } else {
            contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_notice");
        }
        setContentView(contentView);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
        initListener();
        mWebView.loadUrl(noticeUrl);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        ivClose = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_notice_cancel");
        mWebView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_notice_webview_notice");
        mTitleTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_notice_title_tv");

        ImageView ivTitle = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_notice_title");
        String language;
        // An empty language falls back to "en", which selects the English title image below.
        if (TextUtils.isEmpty(TelephoneUtil.getLanguage(YLGame.getApplicationContext()))) {
            language = "en";
        } else {
            language = TelephoneUtil.getLanguage(YLGame.getApplicationContext());
        }

        // Only exact matches count: "ko_KR" picks the Korean image, "zh" or "zh-TW" the default
        // one, and anything else, such as "ko" or "fr", the English one.
        if ("ko_KR".equals(language)) {
            ivTitle.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("galroren_ic_notice_kro"));
        } else if ("zh".equals(language) || "zh-TW".equals(language)) {
            ivTitle.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("galroren_ic_notice"));
        } else {
            ivTitle.setImageResource(ReflectResource.getInstance(mContext).getDrawableId("galroren_ic_notice_en"));
        }

		/* 设置 */
        SettingUtil.setNoticeWebSetting(mWebView.getSettings());
		/* 注入接口 */
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        // Both overrides only call through to the base class, so titles and progress are not
        // handled here.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

		/* 加载地址 */
        mWebView.loadUrl(noticeUrl);
        // Every navigation is intercepted and true is always returned; URLs not handed to another
        // app are loaded again into this same WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.endsWith("?wbtype=1")) {
                        Uri uri = isNoticeHost(url)
                                ? Uri.parse(url + "&token=" + UserHelper.getUserInfo().getToken())
                                : Uri.parse(url);
                        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                        mContext.startActivity(viewIntent);
                        return true;
                    } else if (url.endsWith(".apk")) {
                        Uri uri = Uri.parse(url);
                        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                        mContext.startActivity(viewIntent);
                        return true;
                    }
                } catch (Exception exception) {
                    // Any failure, such as startActivity finding no app for the intent, becomes a
                    // toast, and the navigation is still consumed.
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_notice_tip"), mContext);
                    return true;
                }
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing URL is kept so the error page can request a reload through the
                // injected obj interface.
                reloadURL = failingUrl;

                // The error page comes from the app assets and replaces the failed content in the
                // same WebView.
                view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("GalroRenError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The user decides: the positive button calls handler.proceed and the negative
                // button calls handler.cancel, and the load stays pending until one of them is
                // called.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_onreeceivedsslerror_tip"));
                builder.setPositiveButton(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_onreeceivedsslerror_continue"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_exit_cancel_lable"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }


    private boolean isNoticeHost(String url) {
        if (noticeUrl == null || url == null) {
            return false;
        }
        String noticeHost = Uri.parse(noticeUrl).getHost();
        String host = Uri.parse(url).getHost();
        return noticeHost != null && noticeHost.equalsIgnoreCase(host);
    }

    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL() {
            // JavaScript-exposed methods are called on a WebView background thread, so the reload
            // is posted to mHandler instead of touching mWebView here.
            mHandler.sendEmptyMessage(0);
        }
    } // 注入javascript

    /**
     * Created with no Looper argument, so messages run on the thread that constructed the dialog;
     * every message, whatever its what value, reloads reloadURL.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mWebView.loadUrl(reloadURL);
        }
    };

    /**
     * Set only in onReceivedError, and read when the error page requests a reload.
     */
    private String reloadURL;

    private void initListener() {
        ivClose.setOnClickListener(this);
        // The cancel listener covers the back key and outside touches, so push messages are
        // fetched however the dialog is closed.
        setOnCancelListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fetches push messages before DialogManager closes this dialog.
        getMsgInfo();
        DialogManager.getInstance().closeNoticeDialog();
    }

    @Override
    public void show() {
        super.show();
        WindowManager m = this.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Recomputed on every show. When getCurrentOrientation returns true, the window takes 80%
        // of each display dimension; otherwise it takes 50% of the height and 95% of the width. A
        // display 1080 wide and 1920 high gives 864x1536 in the first case and 1026x960 in the
        // second, truncated to int.
        if (ScreenUtil.getCurrentOrientation(mContext)) {
            p.height = (int) (d.getHeight() * 0.8);
            p.width = (int) (d.getWidth() * 0.8);
        } else {
            p.height = (int) (d.getHeight() * 0.5);
            p.width = (int) (d.getWidth() * 0.95);
        }
        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.5f; // 设置黑暗度

        this.getWindow().setAttributes(p); // 设置生效
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        getMsgInfo();
    }

    /**
     * Shared by the close button and the cancel listener, so both exits issue the same
     * push-message request.
     */
    private void getMsgInfo() {
        ControlManager.getInstance().getPushMessage(mContext);
    }

}
