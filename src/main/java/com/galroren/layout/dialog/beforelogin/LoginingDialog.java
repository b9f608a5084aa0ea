/*
 * Shows a full-screen dialog that cannot be dismissed while a login request runs, then switches to
 * a welcome panel or falls back to the login dialog. onCreate loads the layout, initView sets the
 * loading state, and then either deepLogin (LoginControl) or login (SingleLoginControl) runs,
 * depending on SwitchConstants.JUHE_SWITCH. Each flow schedules a Timer that, after 2000 ms, posts
 * a message to a Handler. The Handler starts the control call that matches loginType. A result of
 * 1 shows the returned user name; any other result closes this dialog through DialogManager and
 * reopens the login dialog. The switch image lets the user abort at any point before success.
 */
package com.galroren.layout.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.galroren.layout.base.BaseFullScreenDialog2;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control.LoginControl;
import com.galroren.layout.control.SingleLoginControl;
import com.galroren.layout.database.UserInfoDao;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.util.KvStore;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录中中间窗口类
 */
public class LoginingDialog extends BaseFullScreenDialog2 {
	/**
	 * Root view loaded by name in onCreate; initView looks up every widget inside it, so it must
	 * be set first.
	 */
	private View contentView;
	/**
	 * Loading panel and success panel are toggled as a pair: loading at start, success only when a
	 * callback reports result 1.
	 */
	private LinearLayout layoutLoinging;
	private LinearLayout layoutSuccess;


	/**
	 * Acts as the cancel or switch-account button while waiting; set INVISIBLE after success so it
	 * no longer takes clicks.
	 */
	private ImageView imgSwitch;
	private TextView tvNickName;
	private TextView tvAccount;
	private TextView mTipsTv, mTips2Tv;
	/**
	 * Text shown in tvAccount for every login type except 5.
	 */
	private String showName;
	private String userName;
	private String passwd;
	private String mCountryCode; // 手机登录时用来记录手机号区号
	private String code;
	private String accessToken;
	private String refreshToken;
	/**
	 * Only the values 1, 2, 4 and 5 start a request in the Handler; any other value leaves the
	 * dialog in the loading state until the switch image is tapped.
	 */
	private int loginType;//登录方式: 1 用户名密码, 2 验证码, 4 token, 5 第三方
	/**
	 * The three third-party credentials and mThirdLoginTypeEnum are set only by the second
	 * constructor and stay null otherwise.
	 */
	private String thirdLoginAccountToken;
	private String thirdLoginAccountSecret;
	private String thirdLoginUid;
	private ThirdLoginTypeEnum mThirdLoginTypeEnum;
	
	/**
	 * Used for types 1, 2 and 4. The back key and outside taps do not dismiss the dialog, so it
	 * ends only through DialogManager.
	 */
	public LoginingDialog(Context context,int loginType,String userName, String passwd, String code,String accessToken,String refreshToken,String showName, String countryCode){
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.loginType = loginType;
		this.mCountryCode = countryCode;
		this.userName = userName;
		this.passwd = passwd;
		this.code = code;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.showName = showName;
	}

	/**
	 * Fixes loginType to 5. userName, passwd and showName stay null here and are passed as null to
	 * the fallback login dialog and to deleteByName.
	 */
	public LoginingDialog(Context context, String thirdLoginAccountToken, String thirdLoginAccountSecret, String thirdLoginUid,String mCountryCode,ThirdLoginTypeEnum mThirdLoginTypeEnum){
		super(context);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		this.loginType = 5;
		this.thirdLoginAccountToken = thirdLoginAccountToken;
		this.thirdLoginAccountSecret = thirdLoginAccountSecret;
		this.thirdLoginUid = thirdLoginUid;
		this.mCountryCode = mCountryCode ;
		this.mThirdLoginTypeEnum = mThirdLoginTypeEnum ;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is resolved at runtime by its resource name through ReflectResource.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("galroren_dialog_logining");
		setContentView(contentView);
		initView();
		// Both branches behave the same way and differ only in which control class performs the
		// requests.
		if(SwitchConstants.JUHE_SWITCH){
			deepLogin();
		}else {
			login();
		}
	}

	/**
	 * 初始化相关控件,默认相关设置
	 */
	private void initView(){
		layoutLoinging=(LinearLayout)ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_logining_layout_logining");
		layoutSuccess=(LinearLayout)ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_logining_layout_success");
		tvAccount=(TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_logining_tv_login_account");
		imgSwitch=(ImageView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_logining_img_switch_account");
		tvNickName=(TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_logining_tv_login_nickname");
		mTipsTv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_logining_tips_tv");
		mTips2Tv = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "galroren_logining_tips2_tv");

		// The tip texts are fetched by key through KvStore using the context.
		mTipsTv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_logining_ing_lable"));
		mTips2Tv.setText(KvStore.getInstance().getStringOrResource(mContext,"galroren_layout_logining_welcom_lable"));

		// Type 5 hides the account line because the third-party constructor never sets showName.
		if(loginType==5){
			tvAccount.setVisibility(View.GONE);
		}else{
			tvAccount.setVisibility(View.VISIBLE);
			tvAccount.setText(showName);
		}
		imgSwitch.setVisibility(View.VISIBLE);

		layoutLoinging.setVisibility(View.VISIBLE);
		layoutSuccess.setVisibility(View.GONE);
	}


	/**
	 * 登录
	 */
	@SuppressLint("HandlerLeak")
	private void deepLogin(){
		// A single control instance is shared by the Handler and the click listener, so cancelTask
		// stops the same request the Handler started.
		final LoginControl mLoginControl=new LoginControl(mContext);
		// This Handler is bound to the looper of the thread running onCreate. The Timer thread's
		// message is therefore handled there, and no request starts until that message arrives.
		final Handler cancelHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(loginType==1){
					mLoginControl.loginByPasswd(userName, passwd,mCountryCode, new ActionCallBack() {
						
						@Override
						public void onActionResult(int result, Object obj) {
							// Result 1 means success with a UserInfo in obj. Any other result
							// closes this dialog and reopens the login dialog prefilled with the
							// same user name, password and country code so the user can retry.
							if(result!=1){
								DialogManager.getInstance().closeLoginingDialog();
								DialogManager.getInstance().showLoginDialog(mContext,userName, passwd,mCountryCode);
							}else{
								imgSwitch.setVisibility(View.INVISIBLE);
								layoutLoinging.setVisibility(View.GONE);
								layoutSuccess.setVisibility(View.VISIBLE);
								// The cast relies on the control passing a UserInfo whenever
								// result is 1.
								UserInfo deepLoginResponse=(UserInfo)obj;
								tvNickName.setText(deepLoginResponse.getUserName());
							}
						}
					});		
				}else if(loginType==2){
					mLoginControl.loginByCode(userName,code, new ActionCallBack() {					
						@Override
						public void onActionResult(int result, Object obj) {
							if(result!=1){
								DialogManager.getInstance().closeLoginingDialog();
								DialogManager.getInstance().showLoginDialog(mContext,userName, passwd,mCountryCode);
							}else{
								imgSwitch.setVisibility(View.INVISIBLE);
								layoutLoinging.setVisibility(View.GONE);
								layoutSuccess.setVisibility(View.VISIBLE);
								UserInfo deepLoginResponse=(UserInfo)obj;
								tvNickName.setText(deepLoginResponse.getUserName());
							}
						}
					});	
				}else if(loginType==4){
					mLoginControl.loginByAccessToken(accessToken,refreshToken,userName, new ActionCallBack() {
						
						@Override
						public void onActionResult(int result, Object obj) {
							// On a failed token login, the stored type-4 entry for this user is
							// deleted so the rejected token is not reused, and the login dialog
							// opens with empty fields.
							if(result!=1){
								UserInfoDao userInfoDao = new UserInfoDao(mContext);
								userInfoDao.deleteByName(userName, 4);
								userInfoDao.closeDataBase();
								DialogManager.getInstance().closeLoginingDialog();
								DialogManager.getInstance().showLoginDialog(mContext,"", "",mCountryCode);
							}else{
								//token正确
								imgSwitch.setVisibility(View.INVISIBLE);
								layoutLoinging.setVisibility(View.GONE);
								layoutSuccess.setVisibility(View.VISIBLE);
								UserInfo deepLoginResponse=(UserInfo)obj;
								tvNickName.setText(deepLoginResponse.getUserName());
							}
						}
					});
				}else if(loginType == 5){
					// Uses only the third-party fields; on failure the fallback passes userName
					// and passwd, which are null for this type.
					mLoginControl.loginByThirdLogin(mThirdLoginTypeEnum,thirdLoginAccountToken,thirdLoginAccountSecret,thirdLoginUid, new ActionCallBack(){
						
						@Override
						public void onActionResult(int result, Object obj) {
							if(result!=1){
								DialogManager.getInstance().closeLoginingDialog();
								DialogManager.getInstance().showLoginDialog(mContext,userName, passwd,mCountryCode);
							}else{
								imgSwitch.setVisibility(View.INVISIBLE);
								layoutLoinging.setVisibility(View.GONE);
								layoutSuccess.setVisibility(View.VISIBLE);
								UserInfo deepLoginResponse=(UserInfo)obj;
								tvNickName.setText(deepLoginResponse.getUserName());
							}
						}
					});;
				}
			}
		};	
		// One-shot delay of 2000 ms during which the switch image can abort before any request is
		// sent.
		final Timer timer=new Timer();
		TimerTask task=new TimerTask() {          
		    @Override
			public void run() {  
		    	cancelHandler.sendEmptyMessage(1);        
		    }    
		};
		// Example: a tap at 1500 ms cancels the timer, so no request is ever made. A tap at 2500
		// ms finds the request already running, so cancelTask on the control stops it.
		timer.schedule(task, 2000);	
		imgSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The timer and the task are cancelled before the dialog closes, so no late
				// message or callback starts or finishes a login behind the new login dialog.
				if(timer!=null)
					timer.cancel();
				if(mLoginControl!=null)
					mLoginControl.cancelTask();
				DialogManager.getInstance().closeLoginingDialog();
				// Types 1 and 2 reopen the login dialog with what was entered. Every other type
				// deletes the stored type-4 entry for userName and reopens it empty.
				if(loginType==1){
					DialogManager.getInstance().showLoginDialog(mContext,userName, passwd,mCountryCode);	
				}else if(loginType==2){
					DialogManager.getInstance().showLoginDialog(mContext,userName, passwd,mCountryCode);
				}else{
					UserInfoDao userInfoDao = new UserInfoDao(mContext);
					userInfoDao.deleteByName(userName, 4);
					userInfoDao.closeDataBase();
					DialogManager.getInstance().showLoginDialog(mContext,"", "",mCountryCode);
				}
			}
			
		});
	}
	
	/**
	 * 登录
	 */
	@SuppressLint("HandlerLeak")
	private void login(){
		// Mirrors deepLogin step for step, but requests go through SingleLoginControl.
		final SingleLoginControl mLoginControl=new SingleLoginControl(mContext);
		final Handler cancelHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Same dispatch on loginType as in deepLogin; each callback swaps to the success
				// panel on result 1 or falls back to the login dialog otherwise.
				if(loginType==1){
					mLoginControl.loginByPasswd(userName, passwd,mCountryCode, new ActionCallBack() {

						@Override
						public void onActionResult(int result, Object obj) {
							if(result!=1){
								DialogManager.getInstance().closeLoginingDialog();
								DialogManager.getInstance().showLoginDialog(mContext,userName, passwd,mCountryCode);
							}else{
								imgSwitch.setVisibility(View.INVISIBLE);
								layoutLoinging.setVisibility(View.GONE);
								layoutSuccess.setVisibility(View.VISIBLE);
								UserInfo userInfo=(UserInfo)obj;
								tvNickName.setText(userInfo.getUserName());
							}
						}
					});
				}else if(loginType==2){
					mLoginControl.loginByCode(userName,code, new ActionCallBack() {
						@Override
						public void onActionResult(int result, Object obj) {
							if(result!=1){
								DialogManager.getInstance().closeLoginingDialog();
								DialogManager.getInstance().showLoginDialog(mContext,userName, passwd,mCountryCode);
							}else{
								imgSwitch.setVisibility(View.INVISIBLE);
								layoutLoinging.setVisibility(View.GONE);
								layoutSuccess.setVisibility(View.VISIBLE);
								UserInfo userInfo=(UserInfo)obj;
								tvNickName.setText(userInfo.getUserName());
							}
						}
					});
				}else if(loginType==4){
					mLoginControl.loginByAccessToken(accessToken,refreshToken,userName, new ActionCallBack() {
						
						@Override
						public void onActionResult(int result, Object obj) {
							// As in deepLogin, a failed token login removes the saved type-4 entry
							// and reopens the login dialog empty.
							if(result!=1){
								UserInfoDao userInfoDao = new UserInfoDao(mContext);
								userInfoDao.deleteByName(userName, 4);
								userInfoDao.closeDataBase();
								DialogManager.getInstance().closeLoginingDialog();
								DialogManager.getInstance().showLoginDialog(mContext,"", "",mCountryCode);
							}else{
								imgSwitch.setVisibility(View.INVISIBLE);
								layoutLoinging.setVisibility(View.GONE);
								layoutSuccess.setVisibility(View.VISIBLE);
								UserInfo userInfo=(UserInfo)obj;
								tvNickName.setText(userInfo.getUserName());
							}
						}
					});
				}else if(loginType == 5){
					mLoginControl.loginByThirdLogin(mThirdLoginTypeEnum,thirdLoginAccountToken,thirdLoginAccountSecret,thirdLoginUid, new ActionCallBack(){
						
						@Override
						public void onActionResult(int result, Object obj) {
							if(result!=1){
								DialogManager.getInstance().closeLoginingDialog();
								DialogManager.getInstance().showLoginDialog(mContext,userName, passwd,mCountryCode);
							}else{
								imgSwitch.setVisibility(View.INVISIBLE);
								layoutLoinging.setVisibility(View.GONE);
								layoutSuccess.setVisibility(View.VISIBLE);
								UserInfo userInfo=(UserInfo)obj;
								tvNickName.setText(userInfo.getUserName());
							}
						}
					});;
				}
			}
		};
		final Timer timer=new Timer();
		TimerTask task=new TimerTask() {          
		    @Override
			public void run() {  
		    	cancelHandler.sendEmptyMessage(1);        
		    }    
		};
		// Same 2000 ms single-shot delay; the request starts only when cancelHandler receives this
		// message.
		timer.schedule(task, 2000);	
		imgSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(timer!=null)
					timer.cancel();
				if(mLoginControl!=null)
					mLoginControl.cancelTask();
				// The dialog is closed before the login dialog is shown, in both flows.
				DialogManager.getInstance().closeLoginingDialog();
				if(loginType==1){
					DialogManager.getInstance().showLoginDialog(mContext,userName, passwd,mCountryCode);	
				}else if(loginType==2){
					DialogManager.getInstance().showLoginDialog(mContext,userName, passwd,mCountryCode);
				}else{
					UserInfoDao userInfoDao = new UserInfoDao(mContext);
					userInfoDao.deleteByName(userName, 4);
					userInfoDao.closeDataBase();
					DialogManager.getInstance().showLoginDialog(mContext,"", "",mCountryCode);
				}
			}

		});
	}

	@Override
	public void show() {
		super.show();
		try {
			// Zero clears the window animations so the dialog appears without a transition; any
			// Exception or other Throwable is swallowed so showing still completes.
			getWindow().setWindowAnimations(0);
		} catch (Exception e) {
		} catch (Throwable e) {
		}

	}
}
