/*
 * Runs one account login at a time in the background and, on success, saves the account and starts
 * the logged-in UI. Every public login method funnels into login(), which copies its arguments
 * into fields, cancels any unfinished request and starts a BaseAsyncTask. doInBackground picks the
 * request by loginType and reads the fields, while onResponse runs the success or failure path. On
 * success the account is written to the database, the caller is notified, and a 1000 ms Timer
 * posts to a Handler that closes the logining dialog and shows the notice or phone dialog.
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
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.database.UserInfoDao;
import com.galroren.layout.database2.PreferenceStore;
import com.galroren.layout.enums.ThirdLoginTypeEnum;
import com.galroren.layout.http.RequestApi;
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

/**
 * 此类为登录实现类
 */
public class SingleLoginControl extends BaseControl {

    /**
     * Replaced on every login() call; receives code 1 with the server's user data on success, or
     * code 2 with null on failure.
     */
    private ActionCallBack mActionCallBack; //登录成功/失败回调
    /**
     * Latest task started by login(); cancelTask() checks it so that a new login stops an
     * unfinished one.
     */
    private BaseAsyncTask mBaseAsyncTask;

    /**
     * userName, passwd and the tokens below hold the latest login() arguments; doInBackground and
     * onResponse read these fields instead of the parameters.
     */
    private String userName;
    private String passwd;
    /**
     * The three thirdLogin* values are only set by the five-argument loginByThirdLogin; login()
     * never clears them, so they keep their last values for later calls.
     */
    private String areaCode, code, appToken, accessToken, refreshToken, thirdLoginAccountToken,
            thirdLoginAccountSecret, thirdLoginUid;
    /**
     * Set only by the five-argument loginByThirdLogin and sent only by the last branch of
     * doInBackground.
     */
    private ThirdLoginTypeEnum mThirdLoginTypeEnum;
    /**
     * Loaded in onResponse and read again when the delayed Handler message arrives, so both steps
     * use the same setting.
     */
    private int mMustPhone;
    // 获取到公告后弹出启动弹窗
    private final ActionCallBack showNotice = new ActionCallBack() {
        @Override
        public void onActionResult(int code, Object obj) {
            // The && checks code 1 first, so obj is cast to NoticeInfo only on success; an empty
            // URL shows no dialog.
            if (code == 1 && !TextUtils.isEmpty(((NoticeInfo) obj).getUrl())) {
                DialogManager.getInstance().showNoticeDialog(mContext, ((NoticeInfo) obj).getUrl());
            }
        }
    };

    public SingleLoginControl(Context mContext) {
        super(mContext);
    }

    /**
     * 使用账号密码登录
     */
    public void loginByPasswd(String userName, String passwd, String areaCode, ActionCallBack actionCallBack) {
        // Type 1 is the only type that passes areaCode, which onResponse later saves as the
        // country code.
        login(1, userName, passwd, null, null, null, null, areaCode, actionCallBack);
    }

    /**
     * 使用手机号+验证码登录
     */
    public void loginByCode(String userName, String code, ActionCallBack actionCallBack) {
        // Type 2 sends userName with the verification code; passwd stays null.
        login(2, userName, null, code, null, null, null, null, actionCallBack);
    }

    /**
     * 使用appToken登录
     */
    public void loginByToken(String appToken, ActionCallBack actionCallBack) {
        // Type 3 has no branch of its own in doInBackground, so it reaches the last branch, which
        // sends the stored third-party fields.
        login(3, null, null, null, appToken, null, null, null, actionCallBack);
    }

    /**
     * 使用AccessToken登录
     */
    public void loginByAccessToken(String accessToken, String refreshToken, String userName, ActionCallBack actionCallBack) {
        // Type 4 sends both tokens plus userName; the saved account later comes from the server's
        // user name, not this argument.
        login(4, userName, null, null, null, accessToken, refreshToken, null, actionCallBack);
    }

    /**
     * 使用AccessToken登录
     */
    public void loginByThirdLogin(String accessToken, String refreshToken, String userName, ActionCallBack actionCallBack) {
        login(4, userName, null, null, null, accessToken, refreshToken, null, actionCallBack);
    }

    /**
     * 使用三方账号登录
     */
    public void loginByThirdLogin(ThirdLoginTypeEnum thirdLoginType, String thirdLoginAccountToken,
                                  String thirdLoginAccountSecret, String thirdLoginUid, ActionCallBack actionCallBack) {
        // These go into fields because login() has no parameters for them; they must be set before
        // login() starts the task that reads them.
        this.mThirdLoginTypeEnum = thirdLoginType;
        this.thirdLoginAccountToken = thirdLoginAccountToken;
        this.thirdLoginAccountSecret = thirdLoginAccountSecret;
        this.thirdLoginUid = thirdLoginUid;
        login(5, null, null, null, null, null, null, null, actionCallBack);
    }

    /**
     * 登录
     */
    public void login(final int loginType, final String userName, final String passwd, final String code, final String appToken,
                      final String accessToken, final String refreshToken, final String areaCode,
                      final ActionCallBack actionCallBack) {
        // All fields are overwritten before cancelTask(), so any earlier task still running would
        // read the new values.
        this.mActionCallBack = actionCallBack;
        this.userName = userName;
        this.passwd = passwd;
        this.areaCode = areaCode;
        this.code = code;
        this.appToken = appToken;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        // 取消之前的请求
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                ResultWrapper<UserInfo> baseResponse;
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResultWrapper<UserInfo>, which Gson needs to parse the data field as
                    // UserInfo.
                    Type type = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();
                    if (loginType == 1) {
                        // areaCode here is the final parameter captured by the inner class, not
                        // the field, because the parameter hides the field.
                        baseResponse = RequestApi.toLoginByPasswd(type, SingleLoginControl.this.userName,
                                SingleLoginControl.this.passwd, areaCode);
                    } else if (loginType == 2) {
                        baseResponse = RequestApi.toLoginByCode(type, SingleLoginControl.this.userName,
                                SingleLoginControl.this.code);
                    } else if (loginType == 4) {
                        baseResponse = RequestApi.toLoginByAccessToken(type, SingleLoginControl.this.accessToken,
                                SingleLoginControl.this.refreshToken, SingleLoginControl.this.userName);
                    } else {//三方登录
                        // Every loginType other than 1, 2 and 4 ends up here.
                        baseResponse = RequestApi.toLoginByThirdLogin(type, mThirdLoginTypeEnum, thirdLoginAccountToken,
                                thirdLoginAccountSecret, thirdLoginUid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a parse error, becomes an ApiException2 with a fixed
                    // localized message, so the cause's own message never reaches the user.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_login_fail"));
                }
                return baseResponse;
            }

            @Override
            public void onResponse(int status, String msg, Object returnBody) {
                // Status 1 is success; any other status goes to the failure branch, which shows
                // msg or the fallback text.
                if (status == 1) {
                    ResultWrapper<UserInfo> resultVo = (ResultWrapper<UserInfo>) returnBody;

                    //保存用户信息
                    UserInfoDao userInfoDao = new UserInfoDao(mContext);
                    // Built from the server's user data; the fields set below decide what is
                    // stored for this account.
                    final UserInfo userInfo = new UserInfo(resultVo.getData(), false);
                    // Set for every type; types 4 and 5 overwrite it below with the same fixed
                    // values.
                    userInfo.setLoginType(loginType);
                    if (loginType == 1) {
                        // Only password login saves the password and country code; code login
                        // saves just the account.
                        userInfo.setAccount(SingleLoginControl.this.userName);
                        userInfo.setPassword(SingleLoginControl.this.passwd);
                        userInfo.setCountryCode(areaCode);
                    } else if (loginType == 2) {
                        userInfo.setAccount(SingleLoginControl.this.userName);
                    } else if (loginType == 4) {
                        userInfo.setLoginType(4);
                        // For token and third-party logins the account is the server-returned user
                        // name, since no user name or a caller-supplied one is not trusted here.
                        userInfo.setAccount(userInfo.getUserName());
                    } else {//三方登录
                        userInfo.setLoginType(5);
                        userInfo.setAccount(userInfo.getUserName());
                    }
                    // Milliseconds since the epoch, stored as a decimal string.
                    userInfo.setLastLoginTime(System.currentTimeMillis() + "");
                    // The DAO is closed right after the insert, so it is not reused after this
                    // point.
                    userInfoDao.insert(userInfo);
                    userInfoDao.closeDataBase();

                    // Compared before overwriting: if the last name is "alice" and the new account
                    // is "bob", web cache is deleted; if no name was stored yet, nothing is
                    // deleted.
                    String lastName = PreferenceStore.getInstance(mContext).getString(PreferenceStore.KEY_LAST_LOGIN_NAME);
                    if (!TextUtils.isEmpty(lastName) && !userInfo.getAccount().equals(lastName)) {
                        SettingUtil.deleteWebCache(mContext, null);
                    }
                    // Written after the comparison, so the next login compares against this
                    // account.
                    PreferenceStore.getInstance(mContext).putString(PreferenceStore.KEY_LAST_LOGIN_NAME, userInfo.getAccount());
                    //返回登录成功
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(1, resultVo.getData());

                    // 设置登录用户信息
                    UserHelper.setUserInfo(new UserInfo(userInfo, false));
                    // Defaults to 1 when the key is missing, so phone binding is required unless a
                    // stored value says otherwise.
                    mMustPhone = QPSharedPreferences.getInstance(mContext).loadIntKey("is_must_version_phone_num",
                            1);
                    // With 1, the float window, the user-info fetch and the isNoAutoLogin flag
                    // wait until a non-blank bound phone exists; any other value starts them at
                    // once.
                    if (mMustPhone == 1) {

                        // 必须绑定手机号：已绑定才显示悬浮框
                        if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0) {
                            //显示悬浮框
                            FloatWindowManager.getInstance().showLogoFloatView(mContext);

                            //获取用户信息&个人中心
                            ControlManager.getInstance().getUserInfo(mContext);
                            // Set to true only on the paths that also show the float window.
                            QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin", true);

                        }
                    } else {
                        // 非必须绑定手机号
                        //显示悬浮框
                        FloatWindowManager.getInstance().showLogoFloatView(mContext);

                        //获取用户信息&个人中心
                        ControlManager.getInstance().getUserInfo(mContext);
                        QPSharedPreferences.getInstance(mContext).saveBooleanKey("isNoAutoLogin", true);

                    }


                    // The no-argument Handler binds to the looper of the thread running
                    // onResponse, so handleMessage runs there rather than on the Timer's thread.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Uses the mMustPhone field as it is when the message arrives; the
                            // same phone check as above chooses between the notice and the phone
                            // dialog.
                            if (mMustPhone == 1) {

                                // 判断是否有手机号 无 显示弹窗
                                if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0) {
                                    // 先关闭登录弹窗&显示启动弹窗
                                    DialogManager.getInstance().closeLoginingDialog();
                                    //获取游戏公告 （启动弹窗）
                                    ControlManager.getInstance().getNoticeInfo(mContext, showNotice);

                                } else {
                                    DialogManager.getInstance().closeLoginingDialog();
                                    //弹出手机号设置/验证窗口
                                    DialogManager.getInstance().showMsgHintDialog(mContext);
                                }
                            } else {
                                // 非必须绑定手机号
                                // 先关闭登录弹窗&显示启动弹窗
                                DialogManager.getInstance().closeLoginingDialog();
                                //获取游戏公告 （启动弹窗）
                                ControlManager.getInstance().getNoticeInfo(mContext, showNotice);
                            }

                            //监控上报（登录）
                            if (SwitchConstants.JUHE_SWITCH) {
                                // JUHE_SWITCH chooses whether the login event is reported with the
                                // channel constant or the platform id constant.
                                MonitorManage.getInstance().onEventLogin(HXContants.DEEP_CHANNEL, true);
                            } else {
                                MonitorManage.getInstance().onEventLogin(HXContants.DEEP_PLATID, true);
                            }

                            //返回登录信息
                            if (CallBackManager.getInstance().getLoginCallBack() != null) {
                                // The external callback gets a separate UserInfo built from the
                                // saved one.
                                final UserInfo userInfoTemp = new UserInfo(userInfo, false);
                                CallBackManager.getInstance().getLoginCallBack().onLoginSuccess(userInfoTemp);
                            }
                        }
                    };
                    // One-shot delay of 1000 ms; the TimerTask only posts message 1, and all UI
                    // work happens in handleMessage.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 1000);


                } else {//失败
                    // An empty or null message falls back to the localized login-fail text.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_login_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                    //返回登录失败
                    if (mActionCallBack != null)
                        mActionCallBack.onActionResult(2, null);

                    //返回登录信息
                    if (CallBackManager.getInstance().getLoginCallBack() != null) {
                        CallBackManager.getInstance().getLoginCallBack().onLoginFail();
                    }
                }
            }
        });

        // From Honeycomb on, the pool executor lets this task run in parallel with other
        // AsyncTasks instead of queuing on the serial default.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }

    /**
     * 取消接口请求
     */
    public void cancelTask() {
        // Only a task that exists and has not FINISHED is cancelled; calling this with no task or
        // a finished one does nothing.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }
}
