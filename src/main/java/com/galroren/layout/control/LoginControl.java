/*
 * Signs a user in to the SDK. Each public entry point stores its credentials in fields and passes
 * them to login, which runs the matching request off the UI thread through BaseAsyncTask. On
 * success the returned user is kept in mSdkLoginUserInfo and notice info is fetched. Then,
 * depending on a download-notice URL and the account's cancellation status, the flow saves the
 * account and shows an agreement dialog, asks for confirmation first, or goes straight to the deep
 * login. deepActionCallBack finishes the flow by persisting the account, publishing user data and,
 * one second later, closing dialogs and notifying listeners. The fields are shared by all these
 * asynchronous steps, so they only describe the most recent login call.
 */
package com.galroren.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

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
import com.galroren.layout.dialog.afterlogin.LoginWriteDiaLog;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the state of one login at a time; starting a new login overwrites every credential field
 * and clears the previous result.
 */
public class LoginControl extends BaseControl {

    /**
     * Task for the current login request; kept so cancelTask can stop it before a new one starts.
     */
    private BaseAsyncTask mBaseAsyncTask;
    /**
     * Caller's callback from the latest login call; it gets code 1 with the SDK user on success
     * and code 2 with null on failure.
     */
    private ActionCallBack mActionCallBack;
    /**
     * User returned by the first login request; set in onResponse and read by every later step,
     * including the deep-login callback, which only counts success when this is not null.
     */
    private UserInfo mSdkLoginUserInfo;
    private DeepLoginControl mDeepLoginControl;
    //账號密碼登錄相關
    private String userName;
    /**
     * Kept in the field so the success paths can store it with the account in the local database.
     */
    private String passwd;
    //验证码登錄相關
    private String code;
    //第三方登錄相關
    private ThirdLoginTypeEnum mThirdLoginTypeEnum;
    /**
     * The third-party fields are set only by loginByThirdLogin and are not cleared by login, so
     * they keep the values from the last third-party call.
     */
    private String thirdLoginAccountToken;
    private String thirdLoginAccountSecret;
    private String thirdLoginUid;
    /**
     * Country code saved with password logins; only loginByPasswd supplies one, and the other
     * entry points pass null.
     */
    private String areaCode;
    // 登录类型
    private int loginType;
    // 通过token登录相关参数
    private String accessToken;
    private String refreshToken;
    private String appToken;
    /**
     * Read from preferences after deep login succeeds; the Handler also reads it later to decide
     * whether to show the phone-binding hint.
     */
    private int mMustPhone;
    public LoginControl(Context context) {
        super(context);
    }

    /**
     * 通过账号、密码登录
     *
     * @param userName   账号
     * @param passwd     密码
     * @param areaCode   区域码
     * @param actionCallBack 回调接口
     */

    public void loginByPasswd(String userName, String passwd, String areaCode, ActionCallBack actionCallBack) {
        // Type 1 sends the account, password and area code, for example loginByPasswd("a", "b",
        // "86", cb) calls RequestApi.toLoginByPasswd with "a", "b", "86".
        login(1, userName, passwd, null, null, null, null, areaCode, actionCallBack);
    }

    /**
     * 通过手机、验证码登录
     *
     * @param userName 手机号
     * @param code     验证码
     * @param actionCallBack 回调接口
     */

    public void loginByCode(String userName, String code, ActionCallBack actionCallBack) {
        // Type 2 reuses userName as the phone number and sends no area code.
        login(2, userName, null, code, null, null, null, null, actionCallBack);
    }

    /**
     * 通过token登录
     *
     * @param appToken token
     * @param actionCallBack 回调接口
     */
    public void loginByToken(String appToken, ActionCallBack actionCallBack) {
        // Type 3 stores only appToken, but doInBackground has no branch for 3, so it goes to the
        // final branch that sends the stored third-party fields.
        login(3, null, null, null, appToken, null, null, null, actionCallBack);
    }

    /**
     * 通过accessToken刷新登录
     */
    public void loginByAccessToken(String accessToken, String refreshToken, String userName, ActionCallBack actionCallBack) {
        // Type 4 sends accessToken, refreshToken and userName, and on success the saved account is
        // taken from the server's user name, not this argument.
        login(4, userName, null, null, null, accessToken, refreshToken, null, actionCallBack);
    }


    /**
     * 第三方登录
     *
     * @param loginPlatFrom  第三方登录平台
     * @param accountToken    第三方账号token
     * @param accountSecret   第三方账号secret
     * @param thirdLoginUid    第三方账号id
     * @param actionCallBack 回调接口
     */
    public void loginByThirdLogin(ThirdLoginTypeEnum loginPlatFrom, String accountToken, String
            accountSecret, String thirdLoginUid, ActionCallBack actionCallBack) {
        // These fields must be set before login runs, because doInBackground reads them from the
        // object rather than from parameters.
        this.mThirdLoginTypeEnum = loginPlatFrom;
        this.thirdLoginAccountToken = accountToken;
        this.thirdLoginAccountSecret = accountSecret;
        this.thirdLoginUid = thirdLoginUid;
        login(5, null, null, null, null, null, null, null, actionCallBack);
    }


    /**
     * 统一登录
     *
     * @param loginType     登录类型 1：账号密码登录 2：手机验证码登录 4：accessToken登录 其他：第三方登录
     * @param userName      登录类型为1时：账号 登录类型为2时：手机号 登录类型为4时：用户名
     * @param passwd        登录类型为1时：密码
     * @param code          登录类型为2时：验证码
     * @param areaNum       区域码
     * @param actionCallBack 回调接口
     */
    public void login(int loginType, String userName, String passwd, String code, String appToken, String accessToken, String refreshToken, String areaNum, final ActionCallBack actionCallBack) {
        // Every argument is copied into a field because the background step and the later
        // callbacks read the fields, not these parameters.
        this.mActionCallBack = actionCallBack;
        this.userName = userName;
        this.passwd = passwd;
        this.code = code;
        this.appToken = appToken;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.loginType = loginType;
        this.areaCode = areaNum;
        // Cleared so a result from an earlier login cannot leak into this one's deep-login
        // callback check.
        mSdkLoginUserInfo = null;
        // Stops any running request and deep login before the new task replaces mBaseAsyncTask.
        cancelTask();

        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The anonymous TypeToken subclass captures the generic type so the response
                    // is parsed as ResultWrapper<UserInfo> and not a raw wrapper.
                    Type type = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();

                    // Only 1, 2 and 4 have their own branches; any other type, including 3 and 5,
                    // goes to the third-party request.
                    if (loginType == 1) {
                        // 账户密码登录
                        ResultWrapper<UserInfo> baseResponse = RequestApi.toLoginByPasswd(type, LoginControl.this.userName, LoginControl.this.passwd, areaNum);
                        return baseResponse;
                    } else if (loginType == 2) {
                        // 手机验证码登录
                        ResultWrapper<UserInfo> baseResponse = RequestApi.toLoginByCode(type, LoginControl.this.userName, LoginControl.this.code);
                        return baseResponse;
                    } else if (loginType == 4) {
                        // 通过token登录
                        ResultWrapper<UserInfo> baseResponse = RequestApi.toLoginByAccessToken(type, LoginControl.this.accessToken, LoginControl.this.refreshToken, LoginControl.this.userName);
                        return baseResponse;
                    } else {
                        // Uses the third-party fields set by loginByThirdLogin; for other types
                        // they hold whatever the last third-party call left.
                        ResultWrapper<UserInfo> baseResponse = RequestApi.toLoginByThirdLogin(type, mThirdLoginTypeEnum, thirdLoginAccountToken, thirdLoginAccountSecret, thirdLoginUid);
                        return baseResponse;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the request, including parse errors, becomes an
                    // ApiException2 with the localized login-fail text so it reaches onResponse as
                    // a failure.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_login_fail"));
                }
            }

            @Override
            public void onResponse(int code, String message, Object obj) {
                // Code 1 means success; the object is then the wrapper returned by doInBackground,
                // so the cast holds.
                if (code == 1) {
                    ResultWrapper<UserInfo> resultVo = (ResultWrapper<UserInfo>) obj;
                    // Must be set before checkDownloadNoticeStatus, since every later step reads
                    // the user from this field.
                    mSdkLoginUserInfo = resultVo.getData();
                    //先查询公告信息，再根据账号的注销标识决定后续登录流程
                    checkDownloadNoticeStatus(mSdkLoginUserInfo.getCancellationStatus(), resultVo);
                } else {
                    // Closes the loading dialog on request failure and falls back to the generic
                    // fail text when the server message is empty.
                    DialogManager.getInstance().closeLoadingDialog();
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_login_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
                    }
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(2, null);
                    }

                }
            }
        });
        // On Honeycomb and later the task runs on a new cached thread pool; before that the
        // default execute is used.
        if (TelephoneUtil.hasHoneycomb()) {
            Executor exec = Executors.newCachedThreadPool();
            mBaseAsyncTask.executeOnExecutor(exec);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    //查询公告信息，有下载公告地址时保存账号并弹出协议框，否则按注销标识继续登录
    private void checkDownloadNoticeStatus(int status, ResultWrapper<UserInfo> resultVo) {
        // Looks up notice info for the returned user name; the cancellation status is passed along
        // for use after the lookup.
        ControlManager.getInstance().getNoticeInfo(mContext, resultVo.getData().getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object obj) {
                if (code == 1) {
                    NoticeInfo noticeInfo = (NoticeInfo) obj;
                    // Without a download-notice URL, or if the lookup fails, the normal path
                    // through checkIsWrite continues.
                    if (TextUtils.isEmpty(noticeInfo.getDownload_notice_url())) {
                        checkIsWrite(status, resultVo);
                    }else {
                        UserInfoDao userInfoDao = new UserInfoDao(mContext);
                        // With a download-notice URL the account is saved here and the agreement
                        // dialog is shown, but no deep login runs and mActionCallBack is not
                        // called on this path.
                        UserInfo userInfo = new UserInfo(mSdkLoginUserInfo, false);
                        userInfo.setLoginType(loginType);
                        if (loginType == 1) {
                            userInfo.setAccount(userName);
                            userInfo.setPassword(passwd);
                            userInfo.setCountryCode(areaCode);
                        } else if (loginType == 2) {
                            userInfo.setAccount(userName);
                        } else if (loginType == 4) {
                            // Token and third-party logins have no typed account, so the server's
                            // user name is stored as the account and the type is set again to 4 or
                            // 5; types 3 and 5 are both stored as 5.
                            userInfo.setLoginType(4);
                            userInfo.setAccount(userInfo.getUserName());
                        } else {
                            userInfo.setLoginType(5);
                            userInfo.setAccount(userInfo.getUserName());
                        }
                        // Stored as a millisecond timestamp string.
                        userInfo.setLastLoginTime(System.currentTimeMillis() + "");

                        // The comment on the DAO call says it adds or updates the stored account,
                        // and the database is closed right after.
                        userInfoDao.insert(userInfo);//添加或者更新登录过的账号信息 userInfo

                        userInfoDao.closeDataBase();

                        // Example: last name "alice" and new account "bob" clears the web cache;
                        // an empty last name skips the check and clears nothing.
                        String mLastLoginName = PreferenceStore.getInstance(mContext).getString(PreferenceStore.KEY_LAST_LOGIN_NAME);
                        if (!TextUtils.isEmpty(mLastLoginName)) {
                            if (!userInfo.getAccount().equals(mLastLoginName)) {
                                //和上次的登录账号不同，删除缓存
                                SettingUtil.deleteWebCache(mContext,null);
                            }
                        }

                        //保存登录账号
                        PreferenceStore.getInstance(mContext).putString(PreferenceStore.KEY_LAST_LOGIN_NAME, userInfo.getAccount());
                        // Closes the logging-in dialog before the agreement dialog, which is
                        // opened with mode 4.
                        DialogManager.getInstance().closeLoginingDialog();
                        DialogManager.getInstance().showAgreementDialog(mContext, 4, null);
                    }
                } else {
                    checkIsWrite(status, resultVo);
                }
            }
        });
    }

    //账号有注销标识时先弹出确认框，否则直接登录
    private void checkIsWrite(int status, ResultWrapper<UserInfo> resultVo) {
        // Status 1 marks an account with a cancellation flag; the deep login then waits for the
        // confirm click and a successful cancellation call.
        if (status == 1) {
            //弹出确认框，点击确认，走注销账号逻辑
            LoginWriteDiaLog loginWriteDiaLog = new LoginWriteDiaLog(mContext, new LoginWriteDiaLog.UserLoginClick() {
                @Override
                public void loginClickListener() {
                    CencelAccountControl accountControl = new CencelAccountControl(mContext);
                    // Uses the typed user name if there is one, otherwise the server's, because
                    // token and third-party logins leave userName null.
                    accountControl.CencelAccount(TextUtils.isEmpty(userName) ? mSdkLoginUserInfo.getUserName() : userName, new ActionCallBack() {
                        @Override
                        public void onActionResult(int confrimCode, Object obj) {
                            if (confrimCode == 1) {
                                //操作成功，开始登录逻辑
                                mDeepLoginControl = new DeepLoginControl(mContext);
                                // Deep login uses the server's user name and token plus the device
                                // IMEI, and reports to deepActionCallBack.
                                mDeepLoginControl.deepLogin(
                                        mSdkLoginUserInfo.getUserName(), mSdkLoginUserInfo.getToken(), TelephoneUtil.getIMEI(mContext), deepActionCallBack);
                            } else {
                                // The cancellation call failed, so the dialog is closed and the
                                // caller gets code 2 without a toast.
                                DialogManager.getInstance().closeLoginingDialog();
                                if (mActionCallBack != null) {
                                    mActionCallBack.onActionResult(2, null);
                                }
                            }

                        }
                    });
                }
            });
            loginWriteDiaLog.show();
        } else {
            // No cancellation flag, so the deep login starts at once with the same arguments as
            // the confirmed path.
            mDeepLoginControl = new DeepLoginControl(mContext);
            mDeepLoginControl.deepLogin(
                    mSdkLoginUserInfo.getUserName(), mSdkLoginUserInfo.getToken(), TelephoneUtil.getIMEI(mContext), deepActionCallBack);
        }
    }

    /**
     * Final step, shared by both deep-login paths; it persists the account, publishes user data,
     * and schedules the UI work for later.
     */
    private ActionCallBack deepActionCallBack = new ActionCallBack() {
        @Override
        public void onActionResult(int code, final Object obj) {
            // The null check stops a deep-login result from counting once a newer login has
            // cleared mSdkLoginUserInfo.
            if (code == 1 && mSdkLoginUserInfo != null) {
                final DeepLoginResponse resultVo = (DeepLoginResponse) obj;

                final UserInfoDao userInfoDao = new UserInfoDao(mContext);
                // Builds the stored record the same way as the agreement path, so the account
                // rules per login type match.
                final UserInfo userInfo = new UserInfo(mSdkLoginUserInfo, false);
                userInfo.setLoginType(loginType);
                if (loginType == 1) {
                    userInfo.setAccount(userName);
                    userInfo.setPassword(passwd);
                    userInfo.setCountryCode(areaCode);
                } else if (loginType == 2) {
                    userInfo.setAccount(userName);
                } else if (loginType == 4) {
                    userInfo.setLoginType(4);
                    userInfo.setAccount(userInfo.getUserName());
                } else {
                    userInfo.setLoginType(5);
                    userInfo.setAccount(userInfo.getUserName());
                }
                userInfo.setLastLoginTime(System.currentTimeMillis() + "");

                userInfoDao.insert(userInfo);//添加或者更新登录过的账号信息 userInfo

                userInfoDao.closeDataBase();

                // Same cache rule as the agreement path: clear it only when the new account
                // differs from a non-empty last login name.
                String mLastLoginName = PreferenceStore.getInstance(mContext).getString(PreferenceStore.KEY_LAST_LOGIN_NAME);
                if (!TextUtils.isEmpty(mLastLoginName)) {
                    if (!userInfo.getAccount().equals(mLastLoginName)) {
                        //和上次的登录账号不同，删除缓存
                        SettingUtil.deleteWebCache(mContext,null);
                    }
                }

                //保存登录账号
                PreferenceStore.getInstance(mContext).putString(PreferenceStore.KEY_LAST_LOGIN_NAME, userInfo.getAccount());

                // The caller is told of success at once, before the one-second delay, with the
                // first-step user rather than the deep-login user.
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(1, mSdkLoginUserInfo);
                }
                // UserHelper gets a copy of the stored record, and the deep-login user is built
                // only from its name and token.
                UserHelper.setUserInfo(new UserInfo(userInfo, false));
                UserHelper.setDeepUserInfo(new UserInfo(resultVo.getUsername(), resultVo.getToken()));

                // Defaults to 1 when the key is absent, so the phone-binding check is on unless
                // the stored value says otherwise.
                mMustPhone = QPSharedPreferences.getInstance(mContext).loadIntKey("is_must_version_phone_num", 1);
                /**
                 * 是否需要弹出绑定手机号弹框 1：需要弹出绑定手机号弹框 其他：不需要弹出绑定手机号弹框
                 */
                if (mMustPhone == 1) {
                    //需要弹出绑定手机号弹框
                    if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0) {
                        //判断是否绑定过手机号，如果绑定了显示logo
                        // 显示logo
                        FloatWindowManager.getInstance().showLogoFloatView(mContext);
                        // 获取用户权限数据接口
                        ControlManager.getInstance().getUserInfo(mContext);
                        // With the check on, the logo, user-info request and flag happen only when
                        // the bound phone is non-blank; for example, " " trims to empty and skips
                        // them.
                        QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin", true);
                    }
                } else {
                    //不需要弹出绑定手机号弹框
                    // 显示logo
                    FloatWindowManager.getInstance().showLogoFloatView(mContext);
                    // 获取用户权限数据接口
                    ControlManager.getInstance().getUserInfo(mContext);
                    QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin", true);
                }

                // The no-argument Handler binds to the Looper of the thread that runs this
                // callback, which is where handleMessage does the dialog and callback work.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (mMustPhone == 1) {
                            //需要弹出绑定手机号弹框
                            if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0) {
                                //判断是否绑定过手机号
                                DialogManager.getInstance().closeLoginingDialog();
                            } else {
                                //没有绑定手机号
                                DialogManager.getInstance().closeLoginingDialog();
                                DialogManager.getInstance().showMsgHintDialog(mContext);
                            }
                        } else {
                            //不需要弹出绑定手机号弹框
                            DialogManager.getInstance().closeLoginingDialog();
                        }
                        // The login event is reported under the channel id or the platform id,
                        // depending on the switch.
                        if (SwitchConstants.JUHE_SWITCH) {
                            MonitorManage.getInstance().onEventLogin(HXContants.DEEP_CHANNEL, true);
                        } else {
                            MonitorManage.getInstance().onEventLogin(HXContants.DEEP_PLATID, true);
                        }
                        // Opens the notice dialog only when the stored notice has a non-empty URL.
                        NoticeInfo noticeInfo = UserHelper.getNoticeInfo();
                        if (noticeInfo != null && !TextUtils.isEmpty(noticeInfo.getUrl())) {
                            DialogManager.getInstance().showNoticeDialog(mContext, noticeInfo.getUrl());
                        }
                        //上报心跳信息
                        YLGame.reportHeart();
                        // The external login listener gets a new user built from the deep-login
                        // name and token, one second after mActionCallBack was told.
                        if (CallBackManager.getInstance().getLoginCallBack() != null) {
                            UserInfo userInfoTemp = new UserInfo(resultVo.getUsername(), resultVo.getToken());
                            CallBackManager.getInstance().getLoginCallBack().onLoginSuccess(userInfoTemp);
                        }
                    }
                };
                //建立定时器
                Timer timer = new Timer();
                //延迟1秒后执行一次
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        //handler发送消息到消息队列，由handler所在线程更新ui
                        handler.sendEmptyMessage(1);
                    }
                }, 1000);

            } else {
                //登录失败逻辑
                String message = (String) obj;
                // On failure the object is expected to be the message string; an empty one falls
                // back to the generic fail text.
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_login_fail"), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(mContext, message, Toast.LENGTH_SHORT);
                }
                if (mActionCallBack != null) {
                    mActionCallBack.onActionResult(2, null);
                }
                // Unlike the first-step failure, this path also tells the external login listener.
                if (CallBackManager.getInstance().getLoginCallBack() != null) {
                    CallBackManager.getInstance().getLoginCallBack().onLoginFail();
                }
            }
        }
    };


    /**
     * Public so the owner can stop an ongoing login; login also calls it before each new attempt.
     */
    public void cancelTask() {
        // Only a task that is not FINISHED is cancelled; a null task, one that was never started,
        // is skipped.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }

        // The deep login is cancelled too, since it can still be running after the first request
        // has finished.
        if (mDeepLoginControl != null) {
            mDeepLoginControl.cancelTask();
        }
    }

}
