/*
 * Logs a user in by password, verification code, token, access and refresh token, or third-party
 * account, then records the result locally and drives the post-login UI. Every public entry point
 * calls doLogin with a numeric dataType and copies its arguments into fields that the background
 * request reads. On success onResponse saves the user, updates the last-login name and
 * UserSession, and applies the phone-binding rule. One second later it dismisses dialogs, logs a
 * monitor event and notifies the SDK login callback. On failure it shows a toast, reports code 2
 * and calls onLoginFail.
 */
package com.galroren.layout.control2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.base.BaseControl2;
import com.galroren.layout.base.LoginTask;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.database2.PreferenceStore;
import com.galroren.layout.database2.UserInfoDao2;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.ControlCenter;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.dialogs.FloatViewManager;
import com.galroren.layout.dialogs.SdkCallbacks;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SpHelper;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.WebSettingsUtil;
import com.galroren.monitor.sdk.MonitorManage;

import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

public class LoginController extends BaseControl2 {
    /**
     * Latest login task; a new doLogin cancels it if it is still running.
     */
    private LoginTask loginTask;
    private ActionCallBack callBack;
    /**
     * Phone-binding mode read from SharedPreferences on success; the delayed handler reads this
     * field again when it runs, not at the moment it was set.
     */
    private int loginType;
    /**
     * doLogin writes these on every call, and the background request and onResponse read them
     * through LoginController.this, so they hold the arguments of the latest call.
     */
    private String userName, password, code, appToken, refreshToken, accessToken, countryCode;
    /**
     * The third-party fields are set only by loginThirdParty and doLogin never clears them, so
     * they keep their last values across other kinds of login.
     */
    private ThirdLoginTypeEnum thirdLoginType;
    private String thirdLoginToken;
    private String thirdLoginSecret;
    private String thirdLoginUid;

    public LoginController(Context context) {
        super(context);
    }


    public void cancelTask() {
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.cancelRequest();
        }
    }

    /**
     * Uses dataType 3 and places the token in the appToken slot.
     */
    public void loginWithToken(String token, ActionCallBack actionCallBack) {
        this.doLogin(3, null, null, null, token, null, null, null, actionCallBack);
    }

    /**
     * doLogin has no parameters for the third-party credentials, so they are stored in fields
     * first; dataType 5 selects the third-party request.
     */
    public void loginThirdParty(ThirdLoginTypeEnum type, String thirdLoginAccountToken, String thirdLoginAccountSecret, String uid, ActionCallBack callBack) {
        this.thirdLoginType = type;
        this.thirdLoginToken = thirdLoginAccountToken;
        this.thirdLoginSecret = thirdLoginAccountSecret;
        this.thirdLoginUid = uid;
        this.doLogin(5, null, null, null, null, null, null, null, callBack);
    }

    public void loginWithCode(String userName, String code, ActionCallBack callBack) {
        this.doLogin(2, userName, null, code, null, null, null, null, callBack);
    }

    /**
     * areaCode is passed on as countryCode and saved with the account on success.
     */
    public void loginWithPassword(String userName, String password, String areaCode, ActionCallBack callBack) {
        this.doLogin(1, userName, password, null, null, null, null, areaCode, callBack);
    }

    /**
     * Both access-token entry points use dataType 4 and pass their arguments in the same order.
     */
    public void loginWithAccessToken(String accessToken, String refreshToken, String userName, ActionCallBack callBack) {
        this.doLogin(4, userName, null, null, null, accessToken, refreshToken, null, callBack);
    }

    public void loginWithRefreshToken(String accessToken, String refreshToken, String userName, ActionCallBack callBack) {
        this.doLogin(4, userName, null, null, null, accessToken, refreshToken, null, callBack);
    }

    /**
     * Overwrites every credential field, setting the unused ones to null, then cancels any
     * unfinished login before starting a new task; dataType and countryCode are final so the
     * anonymous callback can capture them.
     */
    public void doLogin(final int dataType, String userName, String password, String code, String appToken, String accessToken, String refreshToken, final String countryCode, ActionCallBack callBack) {
        this.callBack = callBack;
        this.userName = userName;
        this.password = password;
        this.code = code;
        this.appToken = appToken;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.countryCode = countryCode;
        cancelTask();
        loginTask = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The generic TypeToken keeps the UserInfo type argument so the response
                    // parses into ResultWrapper<UserInfo>, which the cast in onResponse relies on.
                    Type type = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();
                    if (dataType == 1) {
                        return ServerApi.loginByPassword(type, LoginController.this.userName, LoginController.this.password, countryCode);
                    } else if (dataType == 2) {
                        return ServerApi.loginByCode(type, LoginController.this.userName, LoginController.this.code);
                    } else if (dataType == 4) {
                        return ServerApi.loginByToken(type, LoginController.this.accessToken, LoginController.this.refreshToken, LoginController.this.userName);
                    }
                    // Any dataType other than 1, 2 or 4, including 3 and 5, reaches the
                    // third-party request with the stored third-party fields.
                    return ServerApi.thirdLogin(type, LoginController.this.thirdLoginType, LoginController.this.thirdLoginToken,LoginController.this.thirdLoginSecret,LoginController.this.thirdLoginUid);
                } catch (Exception e) {
                    // Any exception is replaced by ApiException2 carrying the localized
                    // login-failure text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_login_fail"));
                }
            }

            @Override
            public void onResponse(int reason, String message, Object response) {
                if (reason == 1) {
                    ResultWrapper<UserInfo> resultWrapper = (ResultWrapper<UserInfo>) response;
                    UserInfoDao2 userInfoDAO = new UserInfoDao2(mContext);
                    // The login type set first is overridden below for token and third-party
                    // logins; for example, dataType 3 is first set to 3, then the else branch sets
                    // 5 and uses the server's user name as the account.
                    UserInfo userInfo = new UserInfo(resultWrapper.getData(), false);
                    userInfo.setLoginType(dataType);
                    // Only password logins keep the password and country code locally; code logins
                    // keep just the account that was typed.
                    if (dataType == 1) {
                        userInfo.setAccount(LoginController.this.userName);
                        userInfo.setPassword(LoginController.this.password);
                        userInfo.setCountryCode(countryCode);
                    } else if (dataType == 2) {
                        userInfo.setAccount(LoginController.this.userName);
                    } else if (dataType == 4) {
                        userInfo.setLoginType(4);
                        userInfo.setAccount(userInfo.getUserName());
                    } else {
                        userInfo.setLoginType(5);
                        userInfo.setAccount(userInfo.getUserName());
                    }
                    // Stores the time as the decimal string of System.currentTimeMillis();
                    // replaceUser then writes the whole record.
                    userInfo.setLastLoginTime(System.currentTimeMillis() + "");
                    userInfoDAO.replaceUser(userInfo);
                    userInfoDAO.close();
                    // When the saved name is non-empty and differs from the new account, web data
                    // is cleared so no state carries over from the other account; an empty saved
                    // name, as on a first login, clears nothing.
                    String lastUid = PreferenceStore.getInstance(mContext).getString(PreferenceStore.KEY_LAST_LOGIN_NAME);
                    if (!TextUtils.isEmpty(lastUid) && !userInfo.getAccount().equals(lastUid)) {
                        WebSettingsUtil.clearWebData(mContext, null);
                    }
                    // Written after the comparison, so the next login compares against this
                    // account.
                    PreferenceStore.getInstance(mContext).putString(PreferenceStore.KEY_LAST_LOGIN_NAME, userInfo.getAccount());
                    // The caller receives the raw server data; the session user is set only after
                    // this callback has run.
                    if (LoginController.this.callBack != null) {
                        LoginController.this.callBack.onActionResult(1, resultWrapper.getData());
                    }
                    // Stores another copy as the session user, separate from the object saved to
                    // the database.
                    UserSession.setCurrentUser(new UserInfo(userInfo, false));

                    /***
                     * 登录后的后续操作，预先请求各项数据，执行各项操作
                     */
                    loginType = SpHelper.getInstance(mContext).getInt("is_must_version_phone_num", 1);
                    // In mode 1, the default, the floating logo, the notice request and the
                    // isNoAutoLogin flag happen only when the bound phone is non-blank; any other
                    // mode applies them unconditionally. For example, in mode 1 a bound phone of "
                    // " trims to empty, so none of this runs.
                    if (loginType == 1) {
                        if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0){
                            FloatViewManager.getInstance().showLogoFloat(mContext);
                            ControlCenter.getInstance().requestNotice(mContext);
                            //用作自动登录的判断
                            SpHelper.getInstance(mContext).putBoolean("isNoAutoLogin", true);
                        }
                    } else {
                        FloatViewManager.getInstance().showLogoFloat(mContext);
                        ControlCenter.getInstance().requestNotice(mContext);
                        //用作自动登录的判断
                        SpHelper.getInstance(mContext).putBoolean("isNoAutoLogin", true);
                    }
                    // A Handler built with no Looper argument binds to the looper of the thread
                    // running onResponse, so the message from the Timer thread is handled back on
                    // that thread.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Follows the same phone rule: bound users get their account data
                            // requested, while users in mode 1 with no bound phone see the update
                            // dialog instead; the third-party login dialog is dismissed in every
                            // case.
                            if (loginType == 1) {
                                if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0) {
                                    DialogManager2.getInstance().dismissThirdLoginDialog();
                                    ControlCenter.getInstance().requestAccount(mContext, null);
                                } else {
                                    DialogManager2.getInstance().dismissThirdLoginDialog();
                                    DialogManager2.getInstance().showUpdateDialog(mContext);
                                }
                            } else {
                                DialogManager2.getInstance().dismissThirdLoginDialog();
                                ControlCenter.getInstance().requestAccount(mContext, null);
                            }
                            // Tags the monitor login event with the channel constant when
                            // JUHE_SWITCH is on, otherwise with the platform id.
                            if (SwitchConstants.JUHE_SWITCH) {
                                MonitorManage.getInstance().onEventLogin(HXContants.DEEP_CHANNEL, true);
                            } else {
                                MonitorManage.getInstance().onEventLogin(HXContants.DEEP_PLATID, true);
                            }
                            if (SdkCallbacks.getInstance().getLoginCallBack() != null) {
                                // The SDK listener gets its own copy of the user, not the instance
                                // held in the session.
                                UserInfo sdkUserInfo = new UserInfo(userInfo, false);
                                SdkCallbacks.getInstance().getLoginCallBack().onLoginSuccess(sdkUserInfo);
                            }

                        }
                    };
                    // Delays the follow-up work by 1000 ms; the timer runs on its own thread and
                    // only posts message 1 to the handler.
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    };
                    timer.schedule(task, 1000);
                } else {
                    // On failure the order is: toast with the server message or the localized
                    // fallback, then code 2 to the caller, then onLoginFail on the SDK listener.
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_login_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, message, Toast.LENGTH_SHORT);
                    }
                    if (LoginController.this.callBack != null) {
                        LoginController.this.callBack.onActionResult(2, null);
                    }
                    if (SdkCallbacks.getInstance().getLoginCallBack() != null) {
                        SdkCallbacks.getInstance().getLoginCallBack().onLoginFail();
                    }
                }
            }
        });
        if (DeviceUtil2.isHoneycombOrLater()) {
            loginTask.executeOnExecutor(LoginTask.THREAD_POOL_EXECUTOR);
        } else {
            loginTask.execute();
        }
    }

}
