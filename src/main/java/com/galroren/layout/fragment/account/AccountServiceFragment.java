/*
 * Shows a web page inside the user-center host activity, loading the constructor's URL into a
 * WebView under a title bar with a back button and a centred loading animation. The WebViewClient
 * sends WeChat, Alipay-style and QQ links out as intents, adds a Referer header to ordinary links,
 * swaps in a bundled error page on load failure and asks the user before continuing past
 * certificate errors. When the page asks for a file, a photo-source dialog opens, and the camera
 * or gallery result comes back through a callback registered on InCallBackManager. That result is
 * handed to whichever WebView upload callback is pending. Page script can request a reload of the
 * failed URL through the "obj" interface, which posts to a Handler.
 */
package com.galroren.layout.fragment.account;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.activity.UserCenter$TransPluginActivity;
import com.galroren.layout.callback.WebPicSelectCallBack;
import com.galroren.layout.callback.function.ChoosePhotoFromCallBack;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.InCallBackManager;
import com.galroren.layout.util.FileUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.util.FilePathUtil;
import com.galroren.layout.widget.gif.GifView;
import com.galroren.layout.widget.plugin.YLWebView;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Lint's check for fragments with non-default constructors is silenced, because the page URL is
 * taken only through the constructor.
 */
@SuppressLint("ValidFragment")
public class AccountServiceFragment extends Fragment implements View.OnClickListener {
    //控件
    private ImageView mIvBack;//返回键
    private TextView mTvTitle;//标题
    private RelativeLayout mRlayTitleBody;//标题栏
    private YLWebView mWebView;
    /**
     * First URL loaded, by initData; it is set only by the constructor.
     */
    private String mPayUrl;
    /**
     * Camera and gallery intents share this code, so the result callback cannot tell them apart by
     * it; it uses imageUri being non-null instead.
     */
    private static int REQUEST_CODE = 109;
    /**
     * Scheme plus host of the first URL seen by shouldOverrideUrlLoading; once set it is never
     * changed, and it is sent as the Referer header on later loads.
     */
    private String Referer;
    private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;
    /**
     * Pending upload callbacks: Below comes from the openFileChooser variants, AboveL from
     * onShowFileChooser. Each is answered once, with a Uri or null, and then set back to null.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * 保存拍照Uri
     */
    private Uri imageUri;
    // 记录用户是否确认过证书错误后继续访问
    private boolean isProceed = false;

    //加载框
    private GifView mGifViewLoading;
    /**
     * Parent that the loading GIF is added to; onDestroy also removes the WebView from it.
     */
    private RelativeLayout layoutContent;

    /**
     * Root view inflated by resource name in onCreateView; every widget lookup in initView
     * searches inside it.
     */
    private View mContentView;


    public AccountServiceFragment(String url) {
        this.mPayUrl = url;
    }

    /**
     * The order matters: initView finds the widgets, initListener attaches clients to them, and
     * initData loads the URL last, so the first page load already goes through those clients.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("galroren_fragment_service");
        initView();
        initListener();
        initData();
        return mContentView;
    }


    /**
     * Casts the host to UserCenter$TransPluginActivity, so this fragment only works inside that
     * activity; setWebInputSetting here is paired with cancelWebInputSetting in onClick.
     */
    private void initView() {
        ((UserCenter$TransPluginActivity) getActivity()).setWebInputSetting();
        mIvBack = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_service_iv_account_main_service_back");
        mTvTitle = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_service_tv_account_main_service_title");
        mRlayTitleBody = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_service_rlay_account_main_service_titlebody");


        mWebView = (YLWebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"galroren_service_wb_account_main_service_web");
        layoutContent= (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(mContentView,"galroren_service_layout_msf_web");

        // The loading GIF is built in code as a square of 80dp converted to pixels, centred in
        // layoutContent and hidden until a page starts.
        mGifViewLoading = new GifView(getActivity());
        int bodyWidth= ScreenUtil.dip2px(getContext(),80f);
        //窗口在页面上的位置
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(bodyWidth, bodyWidth);
        bodyLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bodyLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mGifViewLoading.setLayoutParams(bodyLayoutParams);
        mGifViewLoading.setVisibility(View.GONE);
        layoutContent.addView(mGifViewLoading);
        // The drawn size matches the layout params, so the animation fills its box.
        mGifViewLoading.setShowDimension(bodyWidth,bodyWidth);


        mGifViewLoading.setGifImage("galroren_ic_web_loading");


        mIvBack.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_back"));
        mRlayTitleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_background_user_center_title"));

        mIvBack.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("galroren_ic_back"));

        // Shared settings are applied before the clients are attached and before any URL is
        // loaded.
        SettingUtil.setCommonWebSetting(mWebView.getSettings());
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {
            @Override
            public void onChooseResult(int choicePosition) {

                // Dialog choices: 0 starts the camera, 1 opens the gallery picker through
                // takePhoto, and 2 cancels.
                if (choicePosition == 0) {
                    photoFromCamera();
                } else if (1 == choicePosition) {
                    takePhoto();
                } else if (2 == choicePosition) {
                    // The WebView expects each callback to receive one value; null tells the page
                    // that nothing was chosen.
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
        //回调
        InCallBackManager.getInstance().setWebPicSelectCallBack(new WebPicSelectCallBack() {
            // Results of both intents reach the fragment through this callback stored in
            // InCallBackManager, which onDestroy clears again; requestCode is not checked.
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                //选择图片成功
                if (resultCode == Activity.RESULT_OK) {

                    // updatePhotos only broadcasts a media scan when imageUri is set, that is,
                    // after a camera capture.
                    updatePhotos();

                    if (mUploadCallbackBelow != null) {
                        // data can be null here, so imageUri, set only by photoFromCamera, takes
                        // precedence over data.getData().
                        Uri result = data == null ? null : data.getData();
                        // 拍照的情况，还是使用原始的url
                        if (imageUri != null) {
                            result = imageUri;
                        }
                        // If the Uri cannot be resolved to an existing file, the user sees a
                        // toast, the callback gets null and imageUri is cleared; the early return
                        // also skips the AboveL branch.
                        String urlPath = FilePathUtil.getFilePathFromUri(getActivity(), result);
                        if (TextUtils.isEmpty(urlPath) || !new File(urlPath).exists()) {
                            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_control_feedback_select_pic_fail"), getActivity());
                            mUploadCallbackBelow.onReceiveValue(null);
                            mUploadCallbackBelow = null;
                            imageUri = null;
                            return;
                        }
                        mUploadCallbackBelow.onReceiveValue(result);
                        mUploadCallbackBelow = null;

                    }
                    if (mUploadCallbackAboveL != null) {
                        Uri result = data == null ? null : data.getData();
                        // 拍照的情况，还是使用原始的url
                        if (imageUri != null) {
                            result = imageUri;
                        }
                        String urlPath = FilePathUtil.getFilePathFromUri(getActivity(), result);
                        if (TextUtils.isEmpty(urlPath) || !new File(urlPath).exists()) {
                            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getActivity(), "galroren_java_control_feedback_select_pic_fail"), getActivity());
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                            imageUri = null;
                            return;
                        }
                        // The array-taking callback receives the single chosen Uri wrapped in a
                        // one-element array.
                        mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                        mUploadCallbackAboveL = null;
                    }
                }
                else if (resultCode == Activity.RESULT_CANCELED) {//选择图片失败或者取消
                    // On cancel, both pending callbacks are answered with null so the page's file
                    // input can finish.
                    if (mUploadCallbackBelow != null) {
                        mUploadCallbackBelow.onReceiveValue(null);
                        mUploadCallbackBelow = null;
                    }
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }

                }
                // Clearing imageUri here keeps a later gallery pick from being mistaken for a
                // camera capture.
                imageUri = null;
            }
        });

        // Exposes InJavaScriptLoacalObj to page script as "obj"; its methods are invoked on a
        // WebView background thread, not the UI thread.
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");

        // The openFileChooser overloads are not overrides, so nothing in the shown code calls them
        // directly; onShowFileChooser is the public API.
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Common path for both overloads: it stores the callback and shows the photo-source
            // dialog.
            private void openFileChooser(ValueCallback<Uri> valueCallback) {
                Log.e("ServiceWeb", "运行方法 openFileChooser-1");
                mUploadCallbackBelow = valueCallback;
                DialogManager.getInstance().showChoosePhotoFromDialog(getContext(), mChoosePhotoFromCallBack);
            }

            // acceptType is only logged; every request is treated as an image pick.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.e("ServiceWeb", "运行方法 openFileChooser-2" + " (acceptType: " + acceptType + ")");
                openFileChooser(uploadMsg);
            }

            // acceptType and capture are only logged before delegating.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.e("ServiceWeb", "运行方法 openFileChooser-3" + " (acceptType: " + acceptType + "; capture: " + capture + ")");
                openFileChooser(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.e("ServiceWeb", "运行方法 onShowFileChooser");
                mUploadCallbackAboveL = filePathCallback;
                DialogManager.getInstance().showChoosePhotoFromDialog(getContext(), mChoosePhotoFromCallBack);
                // Returning true keeps the callback pending until the dialog or the activity
                // result answers it.
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading GIF is shown on each page start and hidden again in onPageFinished.
                mGifViewLoading.setVisibility(View.VISIBLE);
                Logger.d("onPageStarted url为：" + url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                    mGifViewLoading.setVisibility(View.GONE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(Referer)) {
                    Referer = getHostName(url);
                    Logger.i("Referer:" + getHostName(url));
                }


                Logger.i("即将跳转url为：" + url);
                if (url.contains("weixin://")) {
                    Logger.d("即将跳转微信支付url为：" + url);

                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        getActivity().startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "ylgame_java_toast_wechat"), getActivity());
                    }
                    return true;

                } else if (parseScheme(url)) {

                    // Matches from parseScheme are parsed as intent: URIs. BROWSABLE is added, and
                    // component and selector are cleared, so the URL cannot name a specific
                    // component to start.
                    try {
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);

                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "ylgame_java_toast_alipay"), getActivity());
                    }
                    return true;

                } else if (url.startsWith("mqqwpa://")) {//mqqwpa是手机QQ的协议头
                    // mqqwpa links go to an external handler through ACTION_VIEW; failure shows a
                    // toast.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(getContext(), "ylgame_java_toast_qq"), getActivity());
                    }
                    return true;
                }

                // When the SDK version reported is 19, false lets the WebView load the URL itself
                // without extra headers. Otherwise the URL is reloaded with the Referer header and
                // true is returned.
                if (TelephoneUtil.getAndroidSDKVersion() == 19) {
                    return false;
                } else {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    // Referer was set at the top of this method on the first call, so every later
                    // load carries that same value.
                    extraHeaders.put("Referer", Referer);
                    mWebView.loadUrl(url, extraHeaders);
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.i("onReceivedError url为：" + failingUrl);
                // The failed address is kept so that a later reloadURL call from script, through
                // message 2, can retry it; the bundled error page is shown in its place.
                reloadURL=failingUrl;
                view.loadUrl(ReflectResource.getInstance(getActivity()).getAssetsFilePath("GalroRenError.html"));
            }


            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                {
                    // The load is held until the user answers: continue calls proceed and sets
                    // isProceed, and cancel calls cancel.
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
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
                    final android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

        });
    }

    private void initData() {
        // Runs after the clients are set, so this first load already shows the loading GIF and
        // applies the URL rules.
        mWebView.loadUrl(mPayUrl);
    }

    @Override
    public void onClick(View v) {
        // Back clears the web input setting before the host pops this child fragment.
        int i = v.getId();
        if (i == mIvBack.getId()) {
            ((UserCenter$TransPluginActivity) getActivity()).cancelWebInputSetting();
            ((UserCenter$TransPluginActivity)getActivity()).goChildFragmentBack();
        }
    }

    /**
     * 选择相册图片
     */
    private void takePhoto() {
        // Gallery pick through a GET_CONTENT chooser; imageUri stays null, so the result handler
        // uses data.getData().
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"),
                REQUEST_CODE);
    }

    /**
     * 相机拍照
     */
    private void photoFromCamera() {
        // Creates a MediaStore entry through FileUtil and passes it as EXTRA_OUTPUT. imageUri is
        // set after startActivityForResult, but the result arrives later, so it is in place by
        // then. Exceptions are only printed.
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.resolveActivity(getActivity().getPackageManager());
            Uri mOutPutUri = FileUtil.insertExternalStorageImage(getActivity());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutUri);
            startActivityForResult(intent, REQUEST_CODE);

            String path = FilePathUtil.getFilePathFromUri(getContext(), mOutPutUri);
            try {
                // Below Q the content Uri is turned into a file Uri through its path. If the path
                // is unusable, or on Q and above, the content Uri from FileUtil is kept.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    imageUri = Uri.fromFile(new File(path));
            } catch (Exception e) {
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
     * Asks the media scanner to index the captured image so it appears in the gallery.
     */
    private void updatePhotos() {
        if(imageUri != null){
            //通知相册更新图片
            Intent media =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            media.setData(imageUri);
            getContext().sendBroadcast(media);
        }
    }


    /**
     * Lowercased matching. "x/platformapi/startApp" matches on any version; above SDK 23,
     * "platformapi?a=startapp" also matches because both words only need to appear somewhere.
     */
    private boolean parseScheme(String url) {
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else {
            if ((Build.VERSION.SDK_INT > 23)
                    && (url.toLowerCase().contains("platformapi") && (url.toLowerCase().contains("startapp")))) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String getHostName(String url) {
        try {
            URL aURL = new URL(url);
            String host = aURL.getHost();
            String head = null;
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
     * Clears the WebView's data and cache, detaches and destroys it, then unregisters the picture
     * callback so InCallBackManager stops reaching this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        // The WebView is removed from its parent before destroy(), as WebView cleanup expects.
        layoutContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();

        InCallBackManager.getInstance().setWebPicSelectCallBack(null);
    }

    //  下列内容为web端异常的信息提供,reloadURL();异常信息提示
    private String reloadURL;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Message
     * 2 reloads reloadURL there, because WebView calls must run on its own thread.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    mWebView.loadUrl(reloadURL);
                    break;
            }
        };
    };

    /**
     * Same body as InJavaScriptLoacalObj.reloadURL: it only posts message 2.
     */
    class ReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            // web 涉及到ui操作，需要hanlder 在主线程中进行
            Message message = handler.obtainMessage();
            message.what = 2;
            // 通知ui线程去操作
            handler.sendMessage(message);
        }
    }

    /*JS调用Android原生方法*/
    class InJavaScriptLoacalObj {
        /**
         * Called from page script on a background thread, so it posts message 2 to the handler
         * instead of touching the WebView directly.
         */
        @JavascriptInterface
        public void reloadURL() {
            // web 涉及到ui操作，需要hanlder 在主线程中进行
            Message message = handler.obtainMessage();
            message.what = 2;
            // 通知ui线程去操作
            handler.sendMessage(message);
        }
    }


}
