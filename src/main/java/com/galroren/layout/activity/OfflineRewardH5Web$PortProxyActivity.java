/*
 * Shows a full-screen WebView that loads the page URL passed in the launching Intent, sending a
 * Referer header when one is given, and routes the page's navigation, file uploads and script
 * calls through inner helpers. KeyBoardWebViewClient shows a GIF loading indicator while pages
 * load and shows or hides the action bar depending on whether the URL contains the configured API
 * host. It also hands app-scheme links to other apps, and on a load failure it swaps in a bundled
 * error page and remembers the failed URL. MyWebChromeClient stores the page's upload callback and
 * opens a source dialog, and the chosen camera or gallery activity returns through
 * onActivityResult, which answers that callback once and clears it. InJavaScriptLoacalObj lets
 * page script reload the remembered URL or close the activity, and both the back arrow and the
 * back key step through WebView history before finishing.
 */
package com.galroren.layout.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseActivity;
import com.galroren.layout.callback.function.ChoosePhotoFromCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.FileUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.util.SoftKeyBoardUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.util.FilePathUtil;
import com.galroren.layout.widget.gif.GifView;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

public class OfflineRewardH5Web$PortProxyActivity extends BaseActivity {
    /**
     * Used for both the camera and the gallery launch, so onActivityResult cannot tell the two
     * apart by request code and relies on imageUri instead.
     */
    private static int REQUEST_CODE = 109;
    /**
     * Set by onShowFileChooser and cleared once answered; the page waits on it until
     * onReceiveValue is called with a value or null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Set by the openFileChooser overloads; answered and cleared the same way as the newer
     * callback.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ImageView actionBack;
    private TextView actionTitle;
    private RelativeLayout actionBar;
    private WebView mWebView;
    private View contentView;
    private SoftKeyBoardUtil softKeyBoardUtil;
    /**
     * Written only by onReceivedError, so it holds the most recent URL that failed to load.
     */
    private String reloadURL;
    private GifView mGifViewLoading;
    /**
     * Taken from the "head" extra; if that is empty, the first overridden link sets it to that
     * link's scheme plus host.
     */
    private String Referer;
    private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;
    /**
     * Set only by photoFromCamera, so a non-null value marks the pending result as a camera
     * capture; it is cleared after every result.
     */
    private Uri imageUri;
    private RelativeLayout layoutContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate so the window is created with it.
        this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        ScreenUtil.notStateBar(this);
        // The layout and its widgets are found by resource name through ReflectResource rather
        // than by generated ids.
        contentView = ReflectResource.getInstance(this).getLayoutView("galroren_activity_offline_reward_webview");
        setContentView(contentView);
        Intent intent = getIntent();
        String html = intent.getStringExtra("html");
        Referer = intent.getStringExtra("head");
        // initView must run first because initListener and the loadUrl calls below use the views
        // and the WebView it assigns.
        initView();
        initListener();
        // With no Referer the page loads plainly; otherwise the header is attached to this first
        // request only.
        if (TextUtils.isEmpty(Referer)) {
            mWebView.loadUrl(html);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("Referer", Referer);
            mWebView.loadUrl(html, params);
        }

    }

    @SuppressLint("AddJavascriptInterface")
    private void initView() {
        softKeyBoardUtil = new SoftKeyBoardUtil();
        softKeyBoardUtil.initSoftKeyBoard(this);
        softKeyBoardUtil.setWebInputSetting();
        // The loading GIF is added to this container, and onDestroy later removes the WebView from
        // it.
        layoutContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_layout_offline_reward_web");
        actionBar = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_action_bar");
        actionBack = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_activty_title_iv_back");
        actionTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_activty_title_tv_title");
        // Hidden at start; onPageFinished decides on each page whether to show it through
        // setActionBar.
        actionBar.setVisibility(View.GONE);
            /*初始化loading*/
        mGifViewLoading = new GifView(OfflineRewardH5Web$PortProxyActivity.this);
        int dimension = ScreenUtil.dip2px(this, 80);
        RelativeLayout.LayoutParams gifParam = new RelativeLayout.LayoutParams(dimension, dimension);
        gifParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gifParam.addRule(RelativeLayout.CENTER_VERTICAL);//居中
        mGifViewLoading.setLayoutParams(gifParam);
        // Stays hidden until onPageStarted shows it.
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        mGifViewLoading.setShowDimension(dimension, dimension);
        mGifViewLoading.setGifImage("galroren_ic_web_loading");
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "galroren_offline_reward_web");
        WebSettings setting = mWebView.getSettings();
        SettingUtil.setCommonWebSetting(setting);
        // Exposes InJavaScriptLoacalObj to page script as "obj", so the page can call
        // obj.reloadURL() or obj.closeWindow().
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setWebViewClient(new KeyBoardWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }


    private boolean isShowActionBar(String url) {
        if (!TextUtils.isEmpty(url)) {
            String api = HXContants.getUCApi().replace("https://", "").replace("http://", "");
            if (url.contains(api)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Writes the page title into the custom action bar, not the window title;
     * MyWebChromeClient.onReceivedTitle calls it.
     */
    private void setTitle(String title) {
        actionTitle.setText(title);
    }

    private void setActionBar(String url) {
        actionBar.setVisibility(isShowActionBar(url) ? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow walks WebView history first and only leaves the activity when
                // there is nothing to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    // Restores the keyboard setting changed in initView before finishing;
                    // closeWindow does the same.
                    softKeyBoardUtil.cancelWebInputSetting();
                    finish();
                }
            }
        });

        // typeId 0 opens the camera, 1 the gallery and 2 cancels; any other value does nothing and
        // leaves the pending callback open.
        mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {
            @Override
            public void onChooseResult(int typeId) {
                // 从相机
                if (typeId == 0) {
                    photoFromCamera();
                    // 从相册
                } else if (1 == typeId) {
                    takePhoto();
                } else if (2 == typeId) {// 取消
                    // On cancel both callbacks get null and are cleared, so the page is released
                    // and can open the chooser again.
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(null);
                        mUploadCallbackBelow = null;
                    }
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                }
            }
        };
    }

    /**
     * 选择图片后，获取图片的路径
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Runs before delivery and only acts when a camera capture is pending, asking the
            // media scanner to index the new picture.
            updatePhotos();
            Uri result;
            String filePath;
            if (mUploadCallbackBelow != null) {
                // A camera launched with EXTRA_OUTPUT may return no Intent data, which is why the
                // stored imageUri takes precedence below.
                result = data == null ? null : data.getData();
                // 从相机中选取的时候imageUri，才不为null
                if (imageUri != null) {
                    result = imageUri;
                }
                filePath = null;
                if (result != null) {
                    filePath = FilePathUtil.getFilePathFromUri(this, result);
                }
                // Only a path that resolves but points to a missing file counts as a failure; a
                // Uri with no resolvable path is still passed on as-is.
                if (filePath != null && !new File(filePath).exists()) {
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(OfflineRewardH5Web$PortProxyActivity.this, "galroren_java_control_feedback_select_pic_fail"), OfflineRewardH5Web$PortProxyActivity.this);
                    mUploadCallbackBelow.onReceiveValue(null);
                    mUploadCallbackBelow = null;
                    imageUri = null;
                    // This early return skips the final reset, so imageUri is cleared just above
                    // it.
                    return;
                } else {
                    mUploadCallbackBelow.onReceiveValue(result);
                    mUploadCallbackBelow = null;
                }
            }
            // Same handling for the array-based callback; normally only one of the two callbacks
            // is pending.
            if (mUploadCallbackAboveL != null) {
                result = data == null ? null : data.getData();
                // 从相机中选取的时候imageUri，才不为null
                if (imageUri != null) {
                    result = imageUri;
                }
                filePath = null;
                if (result != null) {
                    filePath = FilePathUtil.getFilePathFromUri(this, result);
                }
                if (filePath != null && !new File(filePath).exists()) {
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(OfflineRewardH5Web$PortProxyActivity.this, "galroren_java_control_feedback_select_pic_fail"), OfflineRewardH5Web$PortProxyActivity.this);
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                    imageUri = null;
                    return;
                } else {
                    // The newer callback expects an array, so the single picked Uri is wrapped in
                    // a one-element array.
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallbackAboveL = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) { // 取消选择，关闭上传回调
            if (mUploadCallbackBelow != null) {
                mUploadCallbackBelow.onReceiveValue(null);
                mUploadCallbackBelow = null;
            }
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
        // Cleared so a later gallery pick is not mistaken for a camera capture.
        imageUri = null;
    }

    //h5重新加载地址
    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads whatever onReceivedError last stored in reloadURL.
                    mWebView.loadUrl(reloadURL);
                }
            });
        }

        @JavascriptInterface
        public void closeWindow() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (softKeyBoardUtil != null) {
                        softKeyBoardUtil.cancelWebInputSetting();
                    }
                    finish();
                }
            });
        }
    }

    /**
     * The three dialog hooks only defer to the default behaviour; the real work is the title
     * update and the two file chooser paths.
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

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }

        /**
         * The three-argument and two-argument overloads both funnel here, so acceptType and
         * capture are ignored and the same source dialog is shown.
         */
        private void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadCallbackBelow = uploadMsg;
            DialogManager.getInstance().showChoosePhotoFromDialog(OfflineRewardH5Web$PortProxyActivity.this, mChoosePhotoFromCallBack);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this class will answer the callback, which happens
            // later in onChooseResult or onActivityResult.
            mUploadCallbackAboveL = valueCallback;
            DialogManager.getInstance().showChoosePhotoFromDialog(OfflineRewardH5Web$PortProxyActivity.this, mChoosePhotoFromCallBack);
            return true;
        }
    }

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
            // The bar is decided from the finished URL, so redirects are judged by where they end
            // up.
            setActionBar(url);
        }

        // 当点击链接时,来源页面的header值在referer标签里面(这里是向服务器请求资源)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(Referer)) {
                Referer = getHostName(url);
                Logger.i("Referer:" + getHostName(url));
            }
            // Matched with contains, so the scheme text anywhere in the URL sends it to an
            // external ACTION_VIEW handler, and a toast is shown if none can open it.
            if (url.contains("weixin://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(OfflineRewardH5Web$PortProxyActivity.this, "ylgame_java_toast_wechat"), OfflineRewardH5Web$PortProxyActivity.this);
                }
            } else if (parseScheme(url)) {
                try {
                    // The URI is parsed as an intent: URI; the component and selector are cleared and
                    // BROWSABLE is added so only activities that accept browser links can open it.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(OfflineRewardH5Web$PortProxyActivity.this, "ylgame_java_toast_alipay"), OfflineRewardH5Web$PortProxyActivity.this);
                }
            } else if (url.startsWith("mqqwpa://")) {// 若手机没有安装手机QQ,则提示
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(KvStore.getInstance().getStringOrResource(OfflineRewardH5Web$PortProxyActivity.this, "ylgame_java_toast_qq"), OfflineRewardH5Web$PortProxyActivity.this);
                }
            } else {
                // On API 19 the method returns false, letting the WebView load the link itself
                // without the Referer header.
                if (TelephoneUtil.getAndroidSDKVersion() == 19)
                {
                    return false;
                }
                // Every other link is reloaded here with the stored Referer, and returning true
                // stops the WebView's own load of the same URL.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Referer", Referer);
                mWebView.loadUrl(url, params);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failed URL is stored before the bundled error page replaces the view, so a later
            // obj.reloadURL() can return to it.
            reloadURL = failingUrl;
            view.loadUrl(ReflectResource.getInstance(OfflineRewardH5Web$PortProxyActivity.this).getAssetsFilePath("GalroRenError.html"));
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(OfflineRewardH5Web$PortProxyActivity.this);
            builder.setMessage(KvStore.getInstance().getStringOrResource(OfflineRewardH5Web$PortProxyActivity.this, "galroren_java_onreeceivedsslerror_tip"));
            builder.setPositiveButton(KvStore.getInstance().getStringOrResource(OfflineRewardH5Web$PortProxyActivity.this, "galroren_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(KvStore.getInstance().getStringOrResource(OfflineRewardH5Web$PortProxyActivity.this, "galroren_java_dialog_exit_cancel_lable"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Matching ignores case. "platformapi/startapp" anywhere always matches; above API 23 the two
     * words only need to appear somewhere, so "platformapi?x=startapp" matches on API 24 and later
     * only.
     */
    private boolean parseScheme(String url) {
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT > 23 && url.toLowerCase().contains("platformapi")
                    && url.toLowerCase().contains("startapp")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取主机名
     */
    public String getHostName(String url) {
        String head = null;
        try {
            URL Url = new URL(url);
            String host = Url.getHost();// 获取主机名
            int index = url.indexOf("://");
            if (index != -1) {
                head = url.substring(0, index + 3);
            }
            url = head + host;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Opens the gallery and other openable image sources; its result arrives with imageUri still
     * null, so the returned data Uri is used.
     */
    private void takePhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE);
    }

    /**
     * 拍照
     */

    private void photoFromCamera() {
        // The camera writes to an output Uri created by FileUtil. Below Android Q imageUri becomes
        // a file Uri when a path resolves; otherwise it stays the content Uri.
        try {
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            intent.resolveActivity(this.getPackageManager());
            Uri mOutPutUri = FileUtil.insertExternalStorageImage(this);
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mOutPutUri);
            // imageUri is filled after this call but before the result can arrive, because
            // startActivityForResult returns at once.
            startActivityForResult(intent, REQUEST_CODE);

            String filePath = FilePathUtil.getFilePathFromUri(this, mOutPutUri);
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (filePath != null) {
                        imageUri = Uri.fromFile(new File(filePath));
                    }
                }
            } catch (Exception e1) {
                imageUri = null;
            }
            if (imageUri == null) {
                imageUri = mOutPutUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 通知相册刷新
     */
    private void updatePhotos() {
        // Only camera captures are scanned, since imageUri is null for gallery picks.
        if (imageUri != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(imageUri);
            sendBroadcast(intent);// 这个广播的目的就是更新图库
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key consumes the event, going back in WebView history when possible and
        // otherwise finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // The WebView is cleared and detached before destroy, which comes last because a destroyed
        // WebView must not be used again.
        super.onDestroy();
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }


}
