/*
 * Shows a full-screen, non-cancellable dialog that loads one of four web pages, chosen by the type
 * given to the constructor, and lets the user accept it. onCreate inflates the layout by resource
 * name and adds a hidden, centred loading GIF. It then sets the title, button visibility and URL
 * for the type, and wires the back and agree buttons. Both buttons close the dialog through
 * DialogManager2 and report to the callback from setActionCallBack: 3 for back, 1 for agree. Page
 * load errors swap in a bundled error page and remember the failed URL. Detaching from the window
 * clears and destroys the WebView.
 */
package com.galroren.layout.dialog.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseFullScreenDialog2;
import com.galroren.layout.control2.ChangeUserMsgControl;
import com.galroren.layout.bean.NoticeInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.util.DensityUtil;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SpHelper;
import com.galroren.layout.util.WebSettingsUtil;
import com.galroren.layout.widget.gif.GifView;

public class AgreementDialog2 extends BaseFullScreenDialog2{
	private WebView webView;
	private View dialogView;
	private RelativeLayout contentLayout;
	private Button agreeButton;
	private TextView titleView;
	private GifView loadingView;
	private ImageView backButton;
	/**
	 * Any value other than 1 to 4 loads no page, and the agree button then does nothing when
	 * tapped.
	 */
	private int serverType; // 1用户协议  2支付服务  3隐私条款  4下载公告
	/**
	 * Written by onReceivedError and read by reloadHandler when it reloads.
	 */
	private String failedUrl;
	/**
	 * Optional: every use checks for null, so without it the buttons only close the dialog.
	 */
	private ActionCallBack callBack;
	
	public AgreementDialog2(Context context,int type){
		super(context);
		this.serverType = type;
		// With back key and outside taps disabled, the dialog closes only through its own buttons.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogView = ReflectResource.getInstance(context).getLayoutView("galroren_dialog_agreement");
		setContentView(dialogView);
		
		webView = (WebView) ReflectResource.getInstance(context).getWidgetView(dialogView,"galroren_agreement_webview");
		agreeButton = (Button) ReflectResource.getInstance(context).getWidgetView(dialogView,"galroren_agree");
		titleView = (TextView)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_tv_title");
		contentLayout = (RelativeLayout)ReflectResource.getInstance(context).getWidgetView(dialogView, "galroren_agreement_layout_content");
		
		agreeButton.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_agree_xieyi_lable"));
		
		//使用代码创建一个gif控件
		loadingView = new GifView(context);
		// 80 dp converted to pixels, e.g. 160 px at density 2.0; the same value sizes both the
		// layout box and the drawn GIF.
		int size = DensityUtil.dip2px(context, 80);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size,size);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		loadingView.setLayoutParams(params);
		loadingView.setVisibility(View.GONE);
		contentLayout.addView(loadingView);
		loadingView.setShowDimension(size, size);
		loadingView.setGifImage("galroren_ic_web_loading");
		
		backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(dialogView,"galroren_iv_back");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback receives code 3, so the callback
				// runs with the dialog already gone.
				DialogManager2.getInstance().dismissServerDialog();
				if(callBack != null){
					callBack.onActionResult(3, "");
				}
			}
		});
		
		webView.setWebViewClient(new AgreementWebViewClient());
		
		WebSettingsUtil.applyBasicSettings(webView.getSettings());
		if(serverType == 1){
			titleView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_agreement_title_lable"));
			agreeButton.setVisibility(View.VISIBLE);
			webView.loadUrl(HXContants.getUCApi() + "userProtocol.html?user_lang="+DeviceUtil2.getUserLang(context));
		}else if(serverType == 2){
			titleView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_xy_pay_service"));
			agreeButton.setVisibility(View.VISIBLE);	
			webView.loadUrl(HXContants.getSiteApi()+"TopUpService?user_lang="+DeviceUtil2.getUserLang(context));
		}else if(serverType == 3){
			titleView.setText(KvStore.getInstance().getStringOrResource(context, "galroren_layout_xy_privacy_service"));
			webView.loadUrl(HXContants.getUCApi()+"privacyProtocol.html?id=2&user_lang="+DeviceUtil2.getUserLang(context));
			agreeButton.setVisibility(View.VISIBLE);
			// For the privacy page the back button is hidden, so agree is the only way out.
			backButton.setVisibility(View.GONE);
		}else if(serverType == 4){
			NoticeInfo notice = UserSession.getNotice();
			// With no notice or an empty URL, nothing loads and the title keeps its layout text.
			if(notice != null && !TextUtils.isEmpty(notice.getDownload_notice_url())){
				// The title is the text after the last '=', e.g. "...?name=Notice" gives "Notice";
				// a URL without '=' makes the whole URL the title.
				String[] splits = notice.getDownload_notice_url().split("=");
				String result = splits[splits.length - 1];
				titleView.setText(result);
				webView.loadUrl(notice.getDownload_notice_url());
				agreeButton.setVisibility(View.GONE);			
				backButton.setVisibility(View.GONE);
			}
		}
		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(serverType == 1){
					// Stores true under this key before dismissing, so the agreement is recorded
					// even if no callback is set.
					SpHelper.getInstance(context).putBoolean("argee_register_flag", true);
					DialogManager2.getInstance().dismissServerDialog();
					if(callBack != null){
						callBack.onActionResult(1, "");
					}
				}else if(serverType == 2){
					// This loading dialog is dismissed in the result callback whatever the result.
					DialogManager2.getInstance().showMessageDialog(context, KvStore.getInstance().getStringOrResource(context, "galroren_loading"));
					new ChangeUserMsgControl(context).changeUserMsg(new ActionCallBack() {
						@Override
						public void onActionResult(int resultCode, Object object) {
							DialogManager2.getInstance().dismissMessageDialog();
							// Only result 1 marks the protocol status in the session and notifies
							// the callback; any other result just closes the dialog.
							if(resultCode == 1){
								DialogManager2.getInstance().dismissServerDialog();
								UserSession.setProtocolStatus(1);
								if(callBack != null){
									callBack.onActionResult(1, "");
								}
							}else{
								DialogManager2.getInstance().dismissServerDialog();
							}
						}
					}, UserSession.getCurrentUser().getUserName(), "1");
				}else if(serverType == 3){
					DialogManager2.getInstance().dismissServerDialog();
					if(callBack != null){
						callBack.onActionResult(1, "");
					}
				}
			}
		});
	}

	/**
	 * A Handler built without a Looper binds to the thread that constructs the dialog; every
	 * message reloads failedUrl into the WebView.
	 */
	Handler reloadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			webView.loadUrl(failedUrl);
		}
	};
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearView();
		// The WebView is taken out of contentLayout and emptied before destroy() releases it.
		contentLayout.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}
	
	@Override
	public void show() {
		super.show();
		try{
			// Turns off window animations and sets the width to 80% of the screen. Division
			// happens first, so a 1085 px screen gives 108 * 8 = 864. Any Throwable is swallowed,
			// so show() still completes.
			getWindow().setWindowAnimations(0);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = (DensityUtil.getScreenWidth(context))/10 * 8;
			getWindow().setAttributes(lp);
		}catch(Throwable  e){
			
		}
	}

	private class AgreementWebViewClient extends WebViewClient{
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The failing URL is kept so it can be reloaded, and the bundled error page replaces
			// the failed page in the same WebView.
			failedUrl = failingUrl;
			view.loadUrl(ReflectResource.getInstance(context).getAssetsFilePath("GalroRenError.html"));
		}
		
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler,SslError error) {
			// The default WebViewClient behaviour cancels the load when a certificate error
			// occurs.
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens in this same WebView; returning true stops the system from handling
			// the URL itself.
			view.loadUrl(url);
			return true;
		}
	}
	public void setActionCallBack(ActionCallBack callBack){
		this.callBack = callBack;
	}
}
