/*
 * Shows a full-screen web page chosen by page type, with a back button and a local error page that
 * can reload the failed address. pageType must be set through setPageType before the first show,
 * since onCreate reads it once to pick both the title and the URL. When a load fails,
 * H5WebViewClient saves the URL and shows the bundled error page. The page can call obj.reloadURL,
 * and JsBridge posts to reloadHandler so the retry runs on that handler's thread. Detaching from
 * the window tears the WebView down.
 */
package com.galroren.layout.dialog.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseFullScreenDialog2;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.DensityUtil;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.WebSettingsUtil;
import com.galroren.layout.widget.gif.GifView;

public class H5Dialog extends BaseFullScreenDialog2 {
	private WebView webView;
	private GifView loadingView;
	private View rootView;
	private ImageView backButton;
	private RelativeLayout contentLayout;
	private String failingUrl;
	private ActionCallBack callBack;
    /**
     * Defaults to 0, which matches neither 100 nor 200, so in that case onCreate loads no page.
     */
    private int pageType = 0;
    private TextView titleView;

	public H5Dialog(Context context) {
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_nomal_h5");
		setContentView(rootView);
		webView = (WebView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_h5_webview");
		contentLayout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_h5_layout_content");
        titleView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_h5_tv_title");
		// A GIF loading view, 80 dp square and centred, is added to the content layout but starts
		// hidden.
		loadingView = new GifView(context);
		int gifSize = DensityUtil.dip2px(context, 80.0F);
		RelativeLayout.LayoutParams gifParams = new RelativeLayout.LayoutParams(gifSize, gifSize);
		gifParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gifParams.addRule(RelativeLayout.CENTER_VERTICAL);
		loadingView.setLayoutParams(gifParams);
		loadingView.setVisibility(View.GONE);
		contentLayout.addView(loadingView);
		loadingView.setShowDimension(gifSize, gifSize);
		loadingView.setGifImage("galroren_ic_web_loading");
		backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_h5_iv_back");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back dismisses through DialogManager2.dismissShareDialog, then reports result
				// code 3 with an empty string to the callback if one is set.
				DialogManager2.getInstance().dismissShareDialog();
				if (callBack != null) {
					callBack.onActionResult(3, "");
				}
			}
		});
		webView.setWebViewClient(new H5WebViewClient());
		WebSettings settings = webView.getSettings();
		WebSettingsUtil.applyBasicSettings(settings);
		// Page scripts reach JsBridge under the JavaScript name obj.
		webView.addJavascriptInterface(new JsBridge(), "obj");

        // Only types 100 and 200 load anything; each pairs a KvStore title with a page under
        // HXContants.getUCApi(), tagged with the device language code.
        if (pageType == 100) {
            String titleString = KvStore.getInstance().getStringOrResource(context, "galroren_btn_kefuzhuanzhang");
            titleView.setText(titleString);
            webView.loadUrl(HXContants.getUCApi() + "csTransfer.html?user_lang=" + DeviceUtil2.getLanguageCode(YLGame.getApplicationContext()));
        } else if (pageType == 200) {
            String titleString = KvStore.getInstance().getStringOrResource(context, "galroren_layout_title_findpassword_lable");
            titleView.setText(titleString);
            webView.loadUrl(HXContants.getUCApi() + "consult.html?user_lang=" + DeviceUtil2.getLanguageCode(YLGame.getApplicationContext()));
        }
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears and destroys the WebView when the dialog leaves the window, so this instance
		// cannot load pages afterwards.
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearView();
		contentLayout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public void show() {
		super.show();
		try {
			Window window = getWindow();
			// Window animations are switched off and width is set to -2, which is
			// WindowManager.LayoutParams.WRAP_CONTENT; any error here is swallowed after the
			// dialog is already shown.
			window.setWindowAnimations(0);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = -2;
			window.setAttributes(params);
		} catch (Throwable tr) {
		}
	}

    public void setPageType(int type) {
        pageType = type;
    }

	public void setCallBack(ActionCallBack cb) {
		callBack = cb;
	}

	private class H5WebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The failing address is kept so the error page's reload call can retry it; each new
			// failure overwrites it.
			H5Dialog.this.failingUrl = failingUrl;
			view.loadUrl(ReflectResource.getInstance(H5Dialog.this.context).getAssetsFilePath("GalroRenError.html"));
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// 建议开发者在此处弹出自定义对话框，语义为询问用户是否进行后续操作。
			String message = KvStore.getInstance()
					.getStringOrResource(context, "galroren_java_onreeceivedsslerror_tip");
			builder.setMessage(message);
			message = KvStore.getInstance()
					.getStringOrResource(context, "galroren_java_onreeceivedsslerror_continue");
			builder.setPositiveButton(message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.proceed();
				}
			});

			message = KvStore.getInstance()
					.getStringOrResource(context, "galroren_java_dialog_exit_cancel_lable");
			builder.setNegativeButton(message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					handler.cancel();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation, including links from the error page, loads in this same WebView.
			view.loadUrl(url);
			return true;
		}
	}

	class JsBridge {
		@JavascriptInterface
		public void reloadURL() {
			// JavaScript interface calls arrive off the main thread, so the reload is handed to
			// reloadHandler instead of touching the WebView here.
			reloadHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Built with the no-argument constructor, it binds to the looper of the thread that constructs
	 * the dialog; it loads failingUrl, which is still null if no error has occurred.
	 */
	Handler reloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			webView.loadUrl(failingUrl);
		}
	};
}
