/*
 * Shows a notice page in a YLWebView inside a dialog, sizes the window to the screen when shown,
 * and sends a report to ControlCenter whether the dialog is closed by its button or cancelled. A
 * load error replaces the page with a bundled error asset. That page's script can call the obj
 * bridge, which posts to reloadHandler to reload the URL that failed. SSL errors prompt the user,
 * and once the user chooses to continue on a host, later errors on that same host proceed without
 * asking. Links that end in the wbtype marker or in .apk are handed to an external viewer, and all
 * other links load in place.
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
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.ControlCenter;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.DensityUtil;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.WebSettingsUtil;
import com.galroren.layout.widget.plugin.YLWebView;

public class NoticeDialog2 extends BaseNothingDialog2 implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * isNoticeHost also uses this URL as the reference host when deciding whether to append the
     * token.
     */
    private String noticeUrl = null;
    private YLWebView webView;
    private View rootView;
    private ImageView closeButton;
    private TextView titleText;
    /**
     * Together with sslAcceptedHost, this remembers the single host the user chose to continue on
     * for the life of the dialog; accepting a new host replaces the old one.
     */
    private boolean sslAccepted = false;
    private String sslAcceptedHost;
    /**
     * Written by onReceivedError and read by reloadHandler; it is null until a load fails.
     */
    private String errorUrl;

    /**
     * Page script sees this object as obj. JavaScript-interface calls arrive on a WebView
     * background thread, so the reload is passed to reloadHandler instead of touching the WebView
     * here.
     */
    class ReloadBridge {
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void reloadURL() {
            reloadHandler.sendEmptyMessage(0);
        }
    }

    public NoticeDialog2(Context context, String noticePath) {
        super(context);
        this.noticeUrl = noticePath;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        closeNotice();
    }


    @Override
    public void onClick(View v) {
        closeNotice();
        DialogManager2.getInstance().dismissNoticeDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Samsung devices get their own layout, and every other device gets the default one.
        if (DeviceUtil2.isSamsungDevice()) {
            rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_notice_samsung");
        } else {
            rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_notice");
        }
        setContentView(rootView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
        bindListeners();
        webView.loadUrl(noticeUrl);
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show() so that they apply to the window
        // that is showing. On a 1080x1920 phone the window becomes 1026 wide and 960 high; on a
        // tablet it takes 80% of each side. The int casts drop any fraction.
        super.show();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        /*if window is tablet*/
        if (DensityUtil.isTablet(context)) {
            lp.height = (int) (display.getHeight() * 0.8);
            lp.width = (int) (display.getWidth() * 0.8);
        } else {
            lp.height = (int) (display.getHeight() * 0.5);
            lp.width = (int) (display.getWidth() * 0.95);
        }
        lp.alpha = 1.0f;      //设置本身透明度
        lp.dimAmount = 0.5f;      //设置黑暗度
        getWindow().setAttributes(lp);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        setOnCancelListener(this);
    }

    private void initViews() {
        closeButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_notice_cancel");
        webView = (YLWebView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_notice_webview_notice");
        titleText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_notice_title_tv");
        ImageView titleImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_notice_title");

        String languageCode = null;
        // A null or empty language code counts as en. ko_KR picks the first title image, zh or
        // zh-TW picks the second, and anything else, zh-CN included, picks the third.
        if (TextUtils.isEmpty(DeviceUtil2.getLanguageCode(YLGame.getApplicationContext()))) {
            languageCode = "en";
        } else {
            languageCode = DeviceUtil2.getLanguageCode(YLGame.getApplicationContext());
        }
        if ("ko_KR".equals(languageCode)) {
            titleImage.setImageResource(ReflectResource.getInstance(context).getDrawableId("galroren_ic_notice_kro"));
        } else if ("zh".equals(languageCode) || "zh-TW".equals(languageCode)) {
            titleImage.setImageResource(ReflectResource.getInstance(context).getDrawableId("galroren_ic_notice"));
        } else {
            titleImage.setImageResource(ReflectResource.getInstance(context).getDrawableId("galroren_ic_notice_en"));
        }
        WebSettingsUtil.applyMediaSettings(webView.getSettings());
        // lets the error page ask for the failed url to be loaded again
        webView.addJavascriptInterface(new ReloadBridge(), "obj");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.loadUrl(noticeUrl);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing URL is saved before the bundled error page replaces it, so the
                // page's reload call can come back to it.
                errorUrl = failingUrl;
                view.loadUrl(ReflectResource.getInstance(context).getAssetsFilePath("GalroRenError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
                // The prompt is skipped only when the user already chose to continue and this
                // error's host matches the remembered one: after accepting host a, an error on
                // host b prompts again.
                if (sslAccepted && TextUtils.equals(sslAcceptedHost, Uri.parse(error.getUrl()).getHost())) {
                    handler.proceed();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(KvStore.getInstance().getStringOrResource(context, "galroren_java_onreeceivedsslerror_tip"));
                    builder.setPositiveButton(KvStore.getInstance().getStringOrResource(context, "galroren_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The host is remembered only when the user continues, never when they
                            // cancel.
                            handler.proceed();
                            sslAccepted = true;
                            sslAcceptedHost = Uri.parse(error.getUrl()).getHost();
                        }
                    });
                    builder.setNegativeButton(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_exit_cancel_lable"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // The marker has to be the very end of the URL, so ?wbtype=1&x=2 does not
                    // match and that link loads inside the WebView.
                    if (url.endsWith("?wbtype=1")) {
                        Uri openLinkUri;
                        if (isNoticeHost(url)) {
                            // The token is appended only for links on the notice page's own host.
                            // If there is no current user, the resulting exception lands in the
                            // catch below and a toast is shown instead.
                            openLinkUri = Uri.parse(url + "&token=" + UserSession.getCurrentUser().getToken());
                        } else {
                            openLinkUri = Uri.parse(url);
                        }
                        Intent openLink = new Intent(Intent.ACTION_VIEW, openLinkUri);
                        context.startActivity(openLink);
                        return true;
                    }
                    // Links ending in .apk are handed to an external viewer unchanged.
                    if (url.endsWith(".apk")) {
                        Uri openLinkUri = Uri.parse(url);
                        Intent openLink = new Intent(Intent.ACTION_VIEW, openLinkUri);
                        context.startActivity(openLink);
                        return true;
                    }
                } catch (Exception e) {
                    ToastUtil2.showBottomToast(KvStore.getInstance().getStringOrResource(context, "galroren_java_dialog_notice_tip"), context);
                    return true;
                }
                // Every other URL is loaded explicitly and true is returned, so all other
                // navigation stays in this WebView.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the dialog, so
     * the reload runs there. Every message, whatever its what value, reloads errorUrl.
     */
    Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            webView.loadUrl(errorUrl);
        }
    };

    /**
     * Both the button path and the cancel path call this, so the report is sent whichever way the
     * notice closes.
     */
    private void closeNotice() {
        ControlCenter.getInstance().requestReport(context);
    }

    /**
     * Compares hosts without regard to case, so a page on the notice's host with any other path
     * matches. It returns false for empty input, and also when either URL has no host.
     */
    private boolean isNoticeHost(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(noticeUrl)) {
            return false;
        }
        String noticeHost = Uri.parse(noticeUrl).getHost();
        return noticeHost != null && noticeHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }
}
