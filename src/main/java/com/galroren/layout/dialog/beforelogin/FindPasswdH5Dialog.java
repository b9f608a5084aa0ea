/*
 * Shows a full-screen web page, closable only by its back image, that is chosen by mFromWhere. 100
 * loads csTransfer.html and 200 loads consult.html from the UC API base, both with the device
 * language; any other value loads nothing. setFromWhere and setListener must be called before the
 * dialog is first shown, because onCreate reads them. A failed load swaps in a bundled error page
 * and remembers the failing URL, which the page can reload through the JavaScript bridge named
 * obj. Certificate errors go to the user through a confirm dialog, and detaching from the window
 * destroys the WebView.
 */
package com.galroren.layout.dialog.beforelogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseFullScreenDialog2;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.widget.gif.GifView;

public class FindPasswdH5Dialog extends BaseFullScreenDialog2 {

    private View contentView;
    private WebView webView;
    private RelativeLayout layoutContent;
    private TextView mTvTitle;
    private ImageView mImgBack;
    private GifView mGifViewLoading;
    private ActionCallBack mActionCallBack;
    private String reloadURL;
    /**
     * Set to true when the user chooses to continue past a certificate error.
     */
    private boolean isProceed = false;//是否接受证书
    /**
     * Read once in onCreate. With the default 0, no URL is loaded.
     */
    private int mFromWhere = 0;
    public FindPasswdH5Dialog(Context context) {
        super(context);

        // The back key and outside touches cannot close it; only the back image does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setFromWhere(int from){
        mFromWhere = from;
    }

    public void setListener(ActionCallBack listener){
        mActionCallBack = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_nomal_h5");
        setContentView(contentView);
        webView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_h5_webview");
        layoutContent = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_h5_layout_content");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_h5_tv_title");

        //加载中的gif图
        mGifViewLoading = new GifView(mContext);
        // The loading GIF is 80 dp square and centered in the content area. It starts GONE.
        int size = ScreenUtil.dip2px(mContext, 80);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size,size);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(layoutParams);
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(size,size);
        mGifViewLoading.setGifImage("galroren_ic_web_loading");

        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_h5_iv_back");
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through DialogManager, then reports action code 3 with an empty string.
                DialogManager.getInstance().closeFindPasswdH5Dialog();
                if (mActionCallBack != null){
                    mActionCallBack.onActionResult(3, "");
                }
            }
        });

        webView.setWebViewClient(new CustomWebClient());
        SettingUtil.setCardWebSetting(webView.getSettings());

        //h5访问本地java的方法
        webView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");

        // For example, from 200 with language L, it loads UCApi + "consult.html?user_lang=" + L.
        if (mFromWhere == 100){
            mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_btn_kefuzhuanzhang"));
            webView.loadUrl(HXContants.getUCApi() + "csTransfer.html?user_lang=" + TelephoneUtil.getLanguage(YLGame.getApplicationContext()));
        }else if (mFromWhere == 200){
            mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_title_findpassword_lable"));
            webView.loadUrl(HXContants.getUCApi() + "consult.html?user_lang="+ TelephoneUtil.getLanguage(YLGame.getApplicationContext()));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears form data, cache and history, detaches the WebView from layoutContent, then
        // destroys it. destroy comes last because the WebView cannot be used afterwards.
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        layoutContent.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void show() {
        super.show();
        try {
            // Runs after super.show(), once the window exists. It disables window animations and
            // sets the width to WRAP_CONTENT, and any exception or error here is swallowed.
            getWindow().setWindowAnimations(0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        } catch (Throwable throwable) {
        }
    }
    /**
     * Bridge methods are called off the UI thread, so the reload is posted to this Handler. It
     * then runs on the thread that built the dialog.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // reloadURL stays null until onReceivedError stores a failing URL.
            webView.loadUrl(reloadURL);
        }
    };
    //h5访问本地java的方法
    class InJavaScriptLoacalObj {
        /**
         * 刷新
         */
        @JavascriptInterface
        public void reloadURL() {
            mHandler.sendEmptyMessage(0);
        }
    }

    private class CustomWebClient extends WebViewClient {
        /**
         * Give the host application a chance to take over the control when a new url is about to be loaded in the current WebView
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every navigation loads in this same WebView. Returning true skips the default
            // handling.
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
            // Keeps the failing URL so the error page can retry it through obj.reloadURL.
            reloadURL = failingUrl;
            //加载asset 文件夹下的html资源文件
            view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("GalroRenError.html"));
        }

        //证书错误时的处理
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            //提供选择框
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // The page load waits on the user's choice: continue calls proceed, and cancel calls
            // cancel.
            builder.setMessage(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_onreeceivedsslerror_tip"));
            builder.setPositiveButton(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //选择继续，继续加载页面
                    handler.proceed();
                    isProceed = true;
                }
            });
            //取消按钮，通常处理方式是拦截该页面，防止在证书错误的情况下发送不安全的数据
            builder.setNegativeButton(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_exit_cancel_lable"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //通常处理方式是拦截该页面
                    handler.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
