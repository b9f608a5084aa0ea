/*
 * Shows a web page inside a dialog. The given URL loads in a WebView, and every link is kept in
 * that same view. When a load fails, the failing URL is stored and a bundled error page from
 * assets is shown instead. JavaScript on a page can call obj.reloadURL(), which posts to mHandler,
 * and the handler reloads the stored URL. The close icon dismisses the dialog through
 * DialogManager, and detaching from the window clears and destroys the WebView.
 */
package com.galroren.layout.dialog.afterlogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseNothingDialog;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.widget.gif.GifView;

public class PayDesDialog extends BaseNothingDialog {
    private View contentView;
    private WebView webView;
    private String html;
    private GifView mGifViewLoading;
    private RelativeLayout layoutContent;
    private ImageView mImgBack;

    public PayDesDialog(Context cxt, String h5Url) {
        super(cxt);
        this.html = h5Url;
        // The back key cancels the dialog, but touches outside it do not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_paycenter_des");
        this.setContentView(contentView);
        webView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_pay_des_webview");
        layoutContent = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_pay_des_layout_content");
        // The loading GIF is built in code, sized 80dp square, centred in layoutContent and added
        // hidden; nothing in this class makes it visible.
        mGifViewLoading = new GifView(mContext);
        int label_width_height = ScreenUtil.dip2px(mContext, 80.0F);
        RelativeLayout.LayoutParams params_gif = new RelativeLayout.LayoutParams(label_width_height, label_width_height);
        params_gif.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params_gif.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(params_gif);
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(label_width_height, label_width_height);
        mGifViewLoading.setGifImage("galroren_ic_web_loading");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_pay_des_img_close");
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().closePayDesDialog();
            }
        });
        webView.setWebViewClient(new CustomWebClient());
        // The settings are applied before loadUrl, so the first page already loads with them.
        SettingUtil.setCardWebSetting(webView.getSettings());
        // Page scripts see InJavaScriptLoacalObj as "obj", and only its @JavascriptInterface
        // methods can be called.
        webView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        webView.loadUrl(html);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears form data, the cache including disk files, and history, then destroys the WebView
        // once the dialog's window is gone.
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        layoutContent.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 设置sdk中界面显示
     */
    @Override
    public void show() {
        super.show();
        try {
            // Turns off the window animation after showing; any exception here is swallowed so
            // that show itself never fails.
            getWindow().setWindowAnimations(0);
        } catch (Exception e) {
        } catch (Throwable t) {
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. JavaScript
     * interface calls arrive on a WebView background thread, so this handler moves the loadUrl
     * back onto the dialog's thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            webView.loadUrl(reloadURL);
        }
    };
    /**
     * Written in onReceivedError and read by mHandler when the page asks for a reload.
     */
    private String reloadURL;

    /**
     * js 交互
     */
    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL() {
            // The message's what value is ignored; any message triggers the reload.
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * h5加载监听
     */
    private class CustomWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView and returns true, so the system does not open
            // another app for it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failing URL is saved before the view switches to the error page, so a reload
            // from that page goes back to it.
            reloadURL = failingUrl;
            view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("GalroRenError.html"));
        }


        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_onreeceivedsslerror_tip"));
            builder.setPositiveButton(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_dialog_exit_cancel_lable"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
