/*
 * Shows a payment description web page in a dialog with a close button and a loading animation.
 * onCreate inflates the layout, builds the loading view, sets up the WebView with its own client
 * and a JavaScript bridge, and loads the given URL. A load error stores the failing URL and swaps
 * in a bundled error page. That page's script can call obj.reloadURL(), which loads the stored URL
 * again through reloadHandler. On detach the WebView is cleared and destroyed.
 */
package com.galroren.layout.dialog.afterlogin;

import android.content.Context;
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
import com.galroren.layout.base.BaseNothingDialog2;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.DensityUtil;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.WebSettingsUtil;
import com.galroren.layout.widget.gif.GifView;

/**
 * 
 *  支付说明
 * 
 */
public class PayDescDialog extends BaseNothingDialog2 {
	private View rootView;
	private WebView webView;
	private RelativeLayout contentLayout;
	private GifView loadingView;
	private ImageView closeButton;
	private String failingUrl;
	private String url;

	public PayDescDialog(Context context, String url) {
		super(context);
		this.url = url;
		// The back key closes the dialog; touches outside it do not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_paycenter_des");
		setContentView(rootView);
		webView = (WebView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_pay_des_webview");
		contentLayout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_pay_des_layout_content");
		loadingView = new GifView(context);
		// 80 dp converted to pixels gives the size of the square loading view, centred in the
		// content layout.
		int dp2px = DensityUtil.dp2px(context, 80.0F);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2px, dp2px);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		loadingView.setLayoutParams(layoutParams);
		// The loading view starts hidden.
		loadingView.setVisibility(View.GONE);
		contentLayout.addView(loadingView);
		loadingView.setShowDimension(dp2px, dp2px);
		loadingView.setGifImage("galroren_ic_web_loading");
		closeButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "galroren_pay_des_img_close");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogManager2 dialog2 = DialogManager2.getInstance();
				// Closing goes through DialogManager2.
				dialog2.dismissWebDialog();
			}
		});
		PayWebViewClient webViewClient = new PayWebViewClient();
		webView.setWebViewClient(webViewClient);
		WebSettingsUtil.applyBasicSettings(webView.getSettings());
		// Page script reaches ReloadJsBridge under the name "obj".
		webView.addJavascriptInterface(new ReloadJsBridge(), "obj");
		webView.loadUrl(url);
	}

	class ReloadJsBridge {
		@JavascriptInterface
		public void reloadURL() {
			// Bridge calls arrive on a WebView background thread, so the reload is posted to
			// reloadHandler instead of running here.
			reloadHandler.sendEmptyMessage(0);
		}
	}

	// 重新加载出错前的页面
	Handler reloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Loads the URL saved by onReceivedError. The no-argument Handler runs on the looper
			// of the thread that built the dialog.
			webView.loadUrl(failingUrl);
		}
	};

	private class PayWebViewClient extends WebViewClient {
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
			// Saved before the error page replaces the content, so reloadURL can go back to it.
			PayDescDialog.this.failingUrl = failingUrl;
			// Shows the bundled error page from assets in place of the failed page.
			view.loadUrl(ReflectResource.getInstance(context).getAssetsFilePath("GalroRenError.html"));
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// The default handling cancels the load on an SSL error.
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads inside this WebView; returning true keeps the system from opening
			// it elsewhere.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearView();
		// The WebView is taken out of its parent before it is destroyed.
		contentLayout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public void show() {
		super.show();
		try {
			// Zero turns off the window animations; any failure here is ignored.
			getWindow().setWindowAnimations(0);
		} catch (Throwable e) {
		}
	}
}
