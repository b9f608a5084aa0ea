/*
 * Full-screen, non-cancellable dialog that shows one of four web pages, chosen by the server type
 * passed in. Types 1 to 3 load the user protocol, the top-up service or the privacy page from
 * server URLs, with the user's language added, and show an agree button. Type 4 loads the download
 * notice URL from the stored NoticeInfo and hides both the agree and back buttons. Agreeing
 * records acceptance: type 1 saves a preference flag, type 2 updates the server through
 * V2ChangeUserMsg2Control, and type 3 only closes; each then reports code 1 to the listener. Back
 * reports 3, a load error swaps in a bundled error page, and the WebView is destroyed on detach.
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
import com.galroren.layout.bean.NoticeInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.control.V2ChangeUserMsg2Control;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.ScreenUtil;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.widget.gif.GifView;

public class AgreementDialog extends BaseFullScreenDialog2 {
	private View contentView;
	private WebView webView;
	private Button mBtnAgree;
	private TextView mTvTitle;
	/**
	 * Values 1 to 4 choose the page and the agree action; any other value loads nothing, and agree
	 * then does nothing.
	 */
	private int mServerType;
	private ActionCallBack mActionCallBack;
	private RelativeLayout layoutContent;
	private GifView mGifViewLoading;
	private ImageView mImgBack;

	/**
	 * Holds the URL that failed most recently, set by onReceivedError and loaded again by
	 * mHandler.
	 */
	private String reloadURL;
	private boolean isProceed = false;

	/**
	 * The dialog is made non-cancellable in the constructor, so this already applies on the first
	 * show.
	 */
	public AgreementDialog(Context context,int serverType) {
		super(context);
		this.mServerType = serverType;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Optional; every report is null-checked, so without a listener the buttons only close the
	 * dialog.
	 */
	public void setListener(ActionCallBack actionCallBack) {
		mActionCallBack = actionCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_agreement");
		setContentView(contentView);

		webView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_agreement_webview");
		mBtnAgree = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_agree");
		mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_tv_title");
		layoutContent = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_agreement_layout_content");

		mBtnAgree.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_agree_xieyi_lable"));
		// The loading GIF is built in code as an 80dp square, centred in layoutContent and hidden
		// at first.
		mGifViewLoading = new GifView(mContext);
		int size = ScreenUtil.dip2px(mContext, 80.0F);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mGifViewLoading.setLayoutParams(layoutParams);
		mGifViewLoading.setVisibility(View.GONE);
		layoutContent.addView(mGifViewLoading);
		// The GIF is drawn at the same pixel size as its layout params, so it fills its view
		// exactly.
		mGifViewLoading.setShowDimension(size, size);
		mGifViewLoading.setGifImage("galroren_ic_web_loading");

		mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"galroren_iv_back");
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the listener hears code 3, which marks leaving
				// without agreeing.
				DialogManager.getInstance().closeAgreementDialog();
				if (mActionCallBack != null) {
					mActionCallBack.onActionResult(3,"");
				}
			}
		});

		webView.setWebViewClient(new CustomWebClient());
		SettingUtil.setCardWebSetting(webView.getSettings());
		// Each type sets the title and page; the language from TelephoneUtil goes into the
		// user_lang query parameter.
		if (mServerType == 1) {
			mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_agreement_title_lable"));
			mBtnAgree.setVisibility(View.VISIBLE);
			webView.loadUrl(HXContants.getUCApi()+"userProtocol.html?user_lang="+TelephoneUtil.getLanguage(mContext));
		} else if (mServerType == 2) {
			mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_xy_pay_service"));
			mBtnAgree.setVisibility(View.VISIBLE);
			webView.loadUrl(HXContants.getSiteApi()+"TopUpService?user_lang="+TelephoneUtil.getLanguage(mContext));
		}else if (mServerType == 3) {
			mTvTitle.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_xy_privacy_service"));
			webView.loadUrl(HXContants.getUCApi()+"privacyProtocol.html?id=2&user_lang="+TelephoneUtil.getLanguage(mContext));
			mBtnAgree.setVisibility(View.VISIBLE);
		}else if (mServerType == 4) {
			// If there is no notice info or its URL is empty, nothing loads, the title stays
			// unset, and both buttons keep the layout's visibility.
			NoticeInfo noticeInfo = UserHelper.getNoticeInfo();
			if(noticeInfo!=null && !TextUtils.isEmpty(noticeInfo.getDownload_notice_url())){
				String[] splits = noticeInfo.getDownload_notice_url().split("=");
				// The title is the text after the last '='; for example, "...?a=1&name=News" gives
				// "News", and a URL with no '=' is used whole.
				String title = splits[splits.length-1];
				mTvTitle.setText(title);
				webView.loadUrl(noticeInfo.getDownload_notice_url());
				mBtnAgree.setVisibility(View.GONE);
				mImgBack.setVisibility(View.GONE);
			}
		}

		mBtnAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mServerType == 1) {
					// Type 1 records acceptance only on the device, with no server request.
					QPSharedPreferences.getInstance(mContext).saveBooleanKey("argee_register_flag", true);
					DialogManager.getInstance().closeAgreementDialog();
					if (mActionCallBack!=null) {
						mActionCallBack.onActionResult(1, "");
					}
				}else if (mServerType == 2) {
					// The loading dialog covers the server request and is closed first in the
					// callback whatever the result; on failure the agreement dialog closes without
					// notifying the listener.
					DialogManager.getInstance().showLoadingDialog(mContext,KvStore.getInstance().getStringOrResource(mContext,"galroren_loading"));
					V2ChangeUserMsg2Control v2ChangeUserMsg2Control = new V2ChangeUserMsg2Control(mContext);
					v2ChangeUserMsg2Control.changeUserMsgV2(new ActionCallBack() {
						@Override
						public void onActionResult(int code, Object data) {
							DialogManager.getInstance().closeLoadingDialog();
							// Only code 1 counts as success; only then is the protocol status
							// saved and the listener told.
							if (code == 1) {
								DialogManager.getInstance().closeAgreementDialog();
								UserHelper.setProtocolStatus(1);
								if (mActionCallBack!=null) {
									mActionCallBack.onActionResult(1, "");
								}
							}else {
								DialogManager.getInstance().closeAgreementDialog();
							}
						}
					},UserHelper.getUserInfo().getUserName(),"1");
				}else if (mServerType == 3) {
					DialogManager.getInstance().closeAgreementDialog();
					if (mActionCallBack!=null) {
						mActionCallBack.onActionResult(1, "");
					}
				}
			}
		});

	}

	@Override
	public void onDetachedFromWindow() {
		// The WebView is cleared and removed from layoutContent before destroy(), since a WebView
		// must leave the view hierarchy before it is destroyed.
		super.onDetachedFromWindow();
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearView();
		layoutContent.removeView(webView);
		webView.removeAllViews();
		webView.destroy();
	}

	private class CustomWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
			// The failing URL is kept for a later reload, and the bundled error page is shown in
			// its place.
			reloadURL = failingUrl;
			view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("GalroRenError.html"));
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			{
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
				builder.setMessage(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_onreeceivedsslerror_tip"));
				builder.setPositiveButton(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_onreeceivedsslerror_continue"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();
						isProceed = true;
					}
				});
				builder.setNegativeButton(KvStore.getInstance().getStringOrResource(mContext,"galroren_java_dialog_exit_cancel_lable"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				android.app.AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	/**
	 * Ignores the message's contents and always reloads reloadURL, the last URL that failed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			webView.loadUrl(reloadURL);
		}
	};

	@Override
	public void show() {
		super.show();
		try{
			// Runs after super.show(), once the window exists; it turns off window animations and
			// sets the width to 80% of the real screen width. The division happens first, so 1080
			// px gives 108 * 8 = 864 px.
			getWindow().setWindowAnimations(0);
			WindowManager.LayoutParams wl = getWindow().getAttributes();
			wl.width = ScreenUtil.getScreenRealWidth(mContext) / 10 * 8;
			getWindow().setAttributes(wl);
		}catch (Exception e){

		}catch (Throwable throwable){

		}

	}

}
