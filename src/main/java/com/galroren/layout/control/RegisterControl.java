/*
 * Registers an account in the background, then chains two more asynchronous steps before it
 * reports success. register stores the credentials in fields, cancels any unfinished task and runs
 * a BaseAsyncTask that calls RequestApi.toRegister. On result code 1 the returned UserInfo is kept
 * in mSdkLoginUserInfo, and checkDownloadNoticeStatus fetches notice info. Depending on that
 * reply, it either saves the account and shows an agreement dialog, or runs
 * DeepLoginControl.deepLogin with deepActionCallBack; that callback saves the account, sets the
 * current user and, one second later, closes dialogs, records statistics and notifies the login
 * callback. Both later callbacks read the fields set by register, so a new register call replaces
 * them for any step still pending.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.BaseAsyncTask;
import com.galroren.layout.base.BaseControl;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.NoticeInfo;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.DeepLoginResponse;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control.deep.DeepLoginControl;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.database.UserInfoDao;
import com.galroren.layout.database2.PreferenceStore;
import com.galroren.layout.http.RequestApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.SettingUtil;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.monitor.sdk.MonitorManage;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

/**
 * 注册
 * 
 */

public class RegisterControl extends BaseControl {
	private BaseAsyncTask mBaseAsyncTask;
	private ActionCallBack mActionCallBack;
	private int mMustPhone;
	private String userName;
	private String passwd;
	private String areaCode;// 区号
	private String mPhoneNum;// 手机号码
	private String code;// 验证码
	private boolean isOneReg;// 注册
	private DeepLoginControl mDeepLoginControl;
	private UserInfo mSdkLoginUserInfo;

	public RegisterControl(Context mContext) {
		super(mContext);
	}

	/**
	 * The caller gets code 2 on any registration or deep-login failure, and code 1 with the
	 * registered UserInfo only after a successful deep login; the agreement-dialog path never
	 * calls actionCallBack.
	 */
	public void register(String userName, String passwd, String code, String areaNum, String mPhoneNum, boolean isOneReg, ActionCallBack actionCallBack) {
		mActionCallBack = actionCallBack;
		this.userName = userName;
		this.passwd = passwd;
		this.areaCode = areaNum;
		this.mPhoneNum = mPhoneNum;
		this.code = code;
		this.isOneReg = isOneReg;
		// Cleared so that deepActionCallBack's success branch needs a result from this
		// registration.
		mSdkLoginUserInfo = null;
		// Any unfinished earlier request is cancelled before the new task replaces mBaseAsyncTask.
		cancelTask();
		mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public Object doInBackground() throws ApiException2 {
				// http调用

				try {
					Type type = new TypeToken<ResultWrapper<UserInfo>>() {
					}.getType();

					// Reads the fields rather than the parameters, so the request uses the values
					// stored at the top of register.
					ResultWrapper<UserInfo> parse = RequestApi.toRegister(type, RegisterControl.this.userName, RegisterControl.this.passwd, RegisterControl.this.code, RegisterControl.this.areaCode, RegisterControl.this.mPhoneNum, RegisterControl.this.isOneReg);
					return parse;
				} catch (Exception e) {
					// Any exception, including a parse failure, becomes ApiException2 carrying the
					// localized registration-failure text.
					throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_reg_fail"));
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(int resultCode, String msg, Object object) {
				// Code 1 moves on to the notice check, and the loading dialog is not closed here.
				if (resultCode == 1) {
					ResultWrapper<UserInfo> resultVo = (ResultWrapper<UserInfo>) object;
					mSdkLoginUserInfo = resultVo.getData();
					// 检查下载通知状态
					checkDownloadNoticeStatus(mSdkLoginUserInfo.getUserName(), mSdkLoginUserInfo.getToken());

				} else {
					DialogManager.getInstance().closeLoadingDialog();
					// An empty server message falls back to the localized registration-failure
					// text.
					if (TextUtils.isEmpty(msg)) {
						ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_reg_fail"), 0);
					} else {
						ToastUtil.showToast(mContext, msg, 0);
					}
					if (mActionCallBack != null) {
						mActionCallBack.onActionResult(2, null);
					}
				}
			}
		});
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(Executors.newCachedThreadPool());
		} else {
			mBaseAsyncTask.execute();
		}
	}

	/**
	 * Only a task that exists and is not FINISHED is cancelled; with no task or a finished one,
	 * this does nothing.
	 */
	public void cancelTask() {
		if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mBaseAsyncTask.onCancel();
		}
	}

	/**
	 * 登录回调
	 */
	private ActionCallBack deepActionCallBack = new ActionCallBack() {

		// Success needs both code 1 and a stored registration result; otherwise msg is read as the
		// failure text.
		public void onActionResult(int resultCode, Object msg) {
			DialogManager.getInstance().closeLoadingDialog();
			if (resultCode == 1 && mSdkLoginUserInfo != null) {
				DeepLoginResponse resultVo = (DeepLoginResponse) msg;
				UserInfoDao userInfoDao = new UserInfoDao(mContext);
				final UserInfo userInfo = new UserInfo(mSdkLoginUserInfo, false);
				// Login type 1 stores account, password and country code, while type 2 stores only
				// the account name.
				if (isOneReg) {
					userInfo.setLoginType(1);
					userInfo.setAccount(userName);
					userInfo.setPassword(passwd);
					userInfo.setCountryCode(areaCode);
				} else {
					userInfo.setLoginType(2);
					userInfo.setAccount(userName);
				}
				// The time is stored as a decimal string of epoch milliseconds.
				userInfo.setLastLoginTime(System.currentTimeMillis() + "");
				userInfoDao.insert(userInfo);
				userInfoDao.closeDataBase();
				// 清除cookie信息
				SettingUtil.deleteWebCache(mContext, null);
				PreferenceStore.getInstance(mContext).putString(PreferenceStore.KEY_LAST_LOGIN_NAME, userInfo.getAccount());
				// 登录成功
				if (mActionCallBack != null) {
					// The caller hears of success before the current user and the deep user are
					// set below.
					mActionCallBack.onActionResult(1, mSdkLoginUserInfo);
				}
				UserHelper.setUserInfo(new UserInfo(userInfo, false));
				UserHelper.setDeepUserInfo(new UserInfo(resultVo.getUsername(), resultVo.getToken()));
				// Defaults to 1 when unset. With 1, the float view, user-info fetch and
				// isNoAutoLogin flag happen only when a phone is bound; with any other value they
				// always happen.
				mMustPhone = QPSharedPreferences.getInstance(mContext).loadIntKey("is_must_version_phone_num", 1);
				if (mMustPhone == 1) {
					// A phone made only of spaces counts as unbound, because it is empty after
					// trim.
					if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0) {
						// 显示悬浮按钮
						FloatWindowManager.getInstance().showLogoFloatView(mContext);
						// 获取用户信息
						ControlManager.getInstance().getUserInfo(mContext);
						QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin", true);
					}
				} else {
					// 显示悬浮按钮
					FloatWindowManager.getInstance().showLogoFloatView(mContext);
					// 获取用户信息
					ControlManager.getInstance().getUserInfo(mContext);
					QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin", true);
				}
				// Holds the delayed steps. It is built here and triggered once by the timer below;
				// the message content is ignored.
				Handler mHandler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// When a phone is required but missing, the hint dialog follows the
						// closing of the logging-in dialog.
						if (mMustPhone == 1) {
							if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0) {
								DialogManager.getInstance().closeLoginingDialog();
							} else {
								DialogManager.getInstance().closeLoginingDialog();
								DialogManager.getInstance().showMsgHintDialog(mContext);
							}
						} else {
							DialogManager.getInstance().closeLoginingDialog();
						}

						// The switch only chooses which identifier goes with the register event.
						if (SwitchConstants.JUHE_SWITCH) {
							// 聚合sdk统计
							MonitorManage.getInstance().onEventRegister(HXContants.DEEP_CHANNEL, true);
						} else {
							// 深度sdk统计
							MonitorManage.getInstance().onEventRegister(HXContants.DEEP_PLATID, true);
						}
						// 显示通知
						NoticeInfo noticeInfo = UserHelper.getNoticeInfo();
						// The notice dialog shows only when a notice with a non-empty URL is
						// stored.
						if (noticeInfo != null && !TextUtils.isEmpty(noticeInfo.getUrl())) {
							DialogManager.getInstance().showNoticeDialog(mContext, noticeInfo.getUrl());
						}
						YLGame.reportHeart();// 上报游戏心跳
						// The login callback gets the deep login's username and token, not the
						// registered ones.
						if (CallBackManager.getInstance().getLoginCallBack() != null) {
							UserInfo userInfoTemp = new UserInfo(resultVo.getUsername(), resultVo.getToken());
							CallBackManager.getInstance().getLoginCallBack().onLoginSuccess(userInfoTemp);
						}

					};
				};
				// After 1000 ms the timer thread sends message 1 to the handler.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						mHandler.sendEmptyMessage(1);
					}
				}, 1000);
			} else {
				// On failure, msg is read as a String, and a null or empty one falls back to the
				// localized text.
				String resultMsg = (String) msg;
				if (TextUtils.isEmpty(resultMsg)) {
					ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_reg_fail"), 0);
				} else {
					ToastUtil.showToast(mContext, resultMsg, 0);
				}
				if (mActionCallBack != null) {
					mActionCallBack.onActionResult(2, null);
				}
				// Both the caller and the registered login callback are told of the failure.
				if (CallBackManager.getInstance().getLoginCallBack() != null) {
					CallBackManager.getInstance().getLoginCallBack().onLoginFail();
				}
			}
		}
	};

	/**
	 * 检查下载通知状态
	 */
	private void checkDownloadNoticeStatus(final String name, String token) {
		// A failed notice request does not stop login: any result other than 1 goes to deep login,
		// the same as an empty download notice URL.
		ControlManager.getInstance().getNoticeInfo(mContext, name, new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object msg) {
				if (resultCode == 1) {
					NoticeInfo noticeInfo = (NoticeInfo) msg;
					// A non-empty download notice URL ends the flow here. The account is saved as
					// in deepActionCallBack, but no deep login runs and mActionCallBack is never
					// called; the agreement dialog with type 4 appears instead.
					if (!TextUtils.isEmpty(noticeInfo.getDownload_notice_url())) {
						UserInfoDao userInfoDao = new UserInfoDao(mContext);
						final UserInfo userInfo = new UserInfo(mSdkLoginUserInfo, false);
						if (isOneReg) {
							userInfo.setLoginType(1);
							userInfo.setAccount(userName);
							userInfo.setPassword(passwd);
							userInfo.setCountryCode(areaCode);
						} else {
							userInfo.setLoginType(2);
							userInfo.setAccount(userName);
						}
						userInfo.setLastLoginTime(System.currentTimeMillis() + "");
						userInfoDao.insert(userInfo);
						userInfoDao.closeDataBase();
						// 清除cookie信息
						SettingUtil.deleteWebCache(mContext, null);
						PreferenceStore.getInstance(mContext).putString(PreferenceStore.KEY_LAST_LOGIN_NAME, userInfo.getAccount());
						DialogManager.getInstance().closeLoginingDialog();
						DialogManager.getInstance().showAgreementDialog(mContext, 4, null);
					} else {
						// Each run creates a new DeepLoginControl in mDeepLoginControl and passes
						// the device IMEI with the registered name and token.
						mDeepLoginControl = new DeepLoginControl(mContext);
						mDeepLoginControl.deepLogin(name, token, TelephoneUtil.getIMEI(mContext), deepActionCallBack);
					}
				} else {
					mDeepLoginControl = new DeepLoginControl(mContext);
					mDeepLoginControl.deepLogin(name, token, TelephoneUtil.getIMEI(mContext), deepActionCallBack);
				}
			}
		});
	}
}
