/*
 * Registers an account and then logs it in. register stores the inputs, cancels any unfinished
 * request and runs a LoginTask that calls ServerApi.registerAccount. On success the returned
 * UserInfo is kept in a field, and fetchNoticeThenLogin asks ControlCenter about the account. A
 * download notice URL in that reply saves the account and shows a server dialog. Otherwise a
 * DeepLoginTask runs, and loginCallback saves the account, sets the session and shows the float
 * view. One second later, a Handler dismisses dialogs, reports events and calls the SDK listener.
 * Failures toast, report action type 2 and call onLoginFail.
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
import com.galroren.layout.bean.NoticeInfo;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.DeepLoginResponse;
import com.galroren.layout.bean.response.ResultWrapper;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.callback.function.RequestCallBack;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.server.DeepLoginTask;
import com.galroren.layout.database2.PreferenceStore;
import com.galroren.layout.database2.UserInfoDao2;
import com.galroren.layout.database2.UserSession;
import com.galroren.layout.dialogs.ControlCenter;
import com.galroren.layout.dialogs.DialogManager2;
import com.galroren.layout.dialogs.FloatViewManager;
import com.galroren.layout.dialogs.SdkCallbacks;
import com.galroren.layout.http.ServerApi;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.util.DeviceUtil2;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.SpHelper;
import com.galroren.layout.util.ToastUtil2;
import com.galroren.layout.util.WebSettingsUtil;
import com.galroren.monitor.sdk.MonitorManage;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class: 注册控制器
 */
public class RegisterController extends BaseControl2 {
    /**
     * The registration request in flight. Only the latest one can be cancelled.
     */
    private LoginTask task;
    /**
     * Inputs of the latest register call. The background step, loginCallback and
     * fetchNoticeThenLogin all read them back from here.
     */
    private String userName, password, countryCode, phoneNumber, verifyCode;
    /**
     * Set from SpHelper inside loginCallback (default 1) and read both there and in the delayed
     * handler. A value of 1 requires a bound phone number.
     */
    private int phoneNumRequired;
    /**
     * True stores loginType 1 together with the password and country code. False stores loginType
     * 2 with only the account.
     */
    private boolean oneKeyReg;
    private ActionCallBack callback;
    /**
     * Cleared at the start of each register call. loginCallback takes the success path only while
     * it is non-null.
     */
    private UserInfo userInfo; // 注册成功后返回的用户信息
    /**
     * Completion handler for the deep login. Success requires action type 1 and a registration
     * result, after which result is cast to DeepLoginResponse.
     */
    private ActionCallBack loginCallback = new ActionCallBack() {
        @Override
        public void onActionResult(int actionType, Object result) {
            // Runs before either branch, so the message dialog closes on success and failure
            // alike.
            DialogManager2.getInstance().dismissMessageDialog();
            if (actionType == 1 && userInfo != null) {
                DeepLoginResponse resp = (DeepLoginResponse) result;
                UserInfoDao2 userDao = new UserInfoDao2(mContext);
                UserInfo saveUser = new UserInfo(userInfo, false);
                // The one-key flag decides how much of the registration input is stored with the
                // local account.
                if (oneKeyReg) {
                    saveUser.setLoginType(1);
                    saveUser.setAccount(userName);
                    saveUser.setPassword(password);
                    saveUser.setCountryCode(countryCode);
                } else {
                    saveUser.setLoginType(2);
                    saveUser.setAccount(userName);
                }
                // The last login time is stored as milliseconds since the epoch, converted to a
                // decimal string.
                saveUser.setLastLoginTime(System.currentTimeMillis() + "");
                // 保存账号信息
                userDao.replaceUser(saveUser);
                userDao.close();
                // 清除webview相关数据
                WebSettingsUtil.clearWebData(mContext, null);
                // Remembers the account name as the last login name.
                PreferenceStore.getInstance(mContext).putString(
                        PreferenceStore.KEY_LAST_LOGIN_NAME, saveUser.getAccount());
                // The caller is notified with the registration UserInfo, not saveUser. This
                // happens before the session is set and before the float view appears.
                if (callback != null) {
                    callback.onActionResult(1, userInfo);
                }
                // The session gets a copy of the saved user and a separate deep user built from
                // the deep login's username and token.
                UserSession.setCurrentUser(new UserInfo(saveUser, false));
                UserSession.setDeepUserInfo(new UserInfo(resp.getUsername(), resp.getToken()));

                // 判断全局开关是否要求绑定手机号
                phoneNumRequired = SpHelper.getInstance(mContext).getInt(
                        "is_must_version_phone_num", 1);
                // 要求绑定时，仅已绑定手机的账号直接显示悬浮球并请求公告
                if(phoneNumRequired == 1) {
                    // An account counts as bound only when its phone is non-null and non-blank
                    // after trim. An unbound account, for example one whose phone is only spaces,
                    // gets no float view or notice request here.
                    if (saveUser.getBindingPhone() != null && saveUser.getBindingPhone().trim().length() > 0) {
                        // 显示悬浮球并请求公告
                        FloatViewManager.getInstance().showLogoFloat(mContext);
                        ControlCenter.getInstance().requestNotice(mContext);
                        SpHelper.getInstance(mContext).putBoolean("isNoAutoLogin", true);
                    }
                }
                else {
                    // 无需绑定手机号
                    // 显示悬浮球并请求公告
                    FloatViewManager.getInstance().showLogoFloat(mContext);
                    ControlCenter.getInstance().requestNotice(mContext);
                    SpHelper.getInstance(mContext).putBoolean("isNoAutoLogin", true);
                }


                // This Handler is bound to the Looper of the thread running this callback. The
                // timer's message runs the second half of the flow on that thread.
                Handler mhandler1 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        // 要求绑定手机号且未绑定时，提示绑定
                        if(phoneNumRequired == 1) {
                            // Uses the same bound-phone rule as above. Unbound accounts get the
                            // update dialog once the third-party login dialog is closed.
                            if(saveUser.getBindingPhone()!=null && saveUser.getBindingPhone().trim().length() > 0){
                                // 已绑定手机号
                                DialogManager2.getInstance().dismissThirdLoginDialog();
                            }else{//提示绑定
                                DialogManager2.getInstance().dismissThirdLoginDialog();
                                DialogManager2.getInstance().showUpdateDialog(mContext);
                            }
                        }
                        else {
                            // 无需绑定手机号
                            DialogManager2.getInstance().dismissThirdLoginDialog();
                        }

                        // The register event is tagged with the channel constant when JUHE_SWITCH
                        // is on, otherwise with the plat id constant.
                        if (SwitchConstants.JUHE_SWITCH) {
                            MonitorManage.getInstance().onEventRegister(HXContants.DEEP_CHANNEL, true);
                        } else {
                            MonitorManage.getInstance().onEventRegister(HXContants.DEEP_PLATID, true);
                        }
                        // The notice stored in UserSession is shown only when its URL is
                        // non-empty.
                        NoticeInfo n = UserSession.getNotice();
                        if (n != null && !TextUtils.isEmpty(n.getUrl())) {
                            // 显示公告
                            DialogManager2.getInstance().showNoticeDialog(mContext, n.getUrl());
                        }
                        // 心跳上报
                        YLGame.reportHeart();
                        // The SDK listener receives a new UserInfo built from the deep login's
                        // username and token. This local variable hides the field of the same
                        // name.
                        if (SdkCallbacks.getInstance().getLoginCallBack() != null) {
                            UserInfo userInfo = new UserInfo(resp.getUsername(), resp.getToken());
                            SdkCallbacks.getInstance().getLoginCallBack().onLoginSuccess(userInfo);
                        }
                    }
                };
                // The Timer fires once after 1000 ms and only sends a message, so the dialog and
                // callback work runs on the handler's thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mhandler1.sendEmptyMessage(1);
                    }
                }, 1 * 1000);

            } else {
                // 注册成功后, 自动登录失败
                String loginError = result instanceof String ? (String) result : null;
                // A String result becomes the toast text. A non-String or empty result falls back
                // to the KvStore registration-failure text.
                if (TextUtils.isEmpty(loginError)) {
                    ToastUtil2.showBottomToastWithDuration(mContext,
                            KvStore.getInstance().getStringOrResource(mContext,
                                    "galroren_java_control_reg_fail"),
                            Toast.LENGTH_SHORT);
                } else {
                    ToastUtil2.showBottomToastWithDuration(mContext, loginError, Toast.LENGTH_SHORT);
                }
                // Ends the same way as a failed registration: action type 2 to the caller and
                // onLoginFail to the SDK listener.
                if (callback != null) {
                    callback.onActionResult(2, null);
                }
                if (SdkCallbacks.getInstance().getLoginCallBack() != null) {
                    SdkCallbacks.getInstance().getLoginCallBack().onLoginFail();
                }
            }
        }
    };
    /**
     * Created afresh for each deep login started from fetchNoticeThenLogin.
     */
    private DeepLoginTask loginTask;

    public RegisterController(Context context) {
        super(context);
    }

    /**
     * 取消请求
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelRequest();
        }
    }

    /**
     * 注册
     */
    public void register(String userName, String password, String verifyCode,
                         String countryCode, String phoneNumber, boolean oneKeyReg,
                         ActionCallBack actionCallBack) {
        // Inputs are stored before cancelTask and before the task is built, because the background
        // step reads them from these fields.
        callback = actionCallBack;
        this.userName = userName;
        this.password = password;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
        this.oneKeyReg = oneKeyReg;
        // Clearing the previous result keeps loginCallback from treating an earlier registration
        // as this one.
        userInfo = null;
        // 开始请求
        cancelTask();
        task = new LoginTask(mContext, new RequestCallBack() {


            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    // The six inputs are passed in this order, and the reply is parsed as a
                    // ResultWrapper of UserInfo.
                    Object json = ServerApi.registerAccount(
                            new TypeToken<ResultWrapper<UserInfo>>() {
                            }.getType(),
                            RegisterController.this.userName, RegisterController.this.password,
                            RegisterController.this.verifyCode, RegisterController.this.countryCode,
                            RegisterController.this.phoneNumber, RegisterController.this.oneKeyReg);
                    return json;
                } catch (Exception e) {
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext,
                            "galroren_java_control_reg_fail"));
                }
            }

            @Override
            public void onResponse(int resultCode, String errorMsg, Object result) {
                // On code 1 the registered user is kept in the field for later saving, and its
                // name and token drive the notice lookup.
                if (resultCode == 1) {
                    ResultWrapper<UserInfo> resultWrapper = (ResultWrapper<UserInfo>) result;
                    userInfo = resultWrapper.getData();
                    //获取公告信息
                    fetchNoticeThenLogin(userInfo.getUserName(), userInfo.getToken());

                } else {
                    // Registration failure: the dialog closes, a toast shows the server message or
                    // the KvStore fallback, the caller gets 2 and the SDK listener gets
                    // onLoginFail.
                    DialogManager2.getInstance().dismissMessageDialog();

                    if (TextUtils.isEmpty(errorMsg)) {
                        ToastUtil2.showBottomToastWithDuration(
                                mContext,
                                KvStore.getInstance().getStringOrResource(mContext,
                                        "galroren_java_control_reg_fail"),
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(
                                mContext, errorMsg, Toast.LENGTH_SHORT);
                    }
                    if (callback != null) {
                        callback.onActionResult(2, null);
                    }
                    if (SdkCallbacks.getInstance().getLoginCallBack() != null) {
                        SdkCallbacks.getInstance().getLoginCallBack().onLoginFail();
                    }
                }
            }
        });
        // On newer platforms a new cached thread pool is created for each call to run this task.
        if (DeviceUtil2.isHoneycombOrLater()) {
            ExecutorService service = Executors.newCachedThreadPool();
            task.executeOnExecutor(service, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    /**
     * 获取公告后再走深度登录
     */
    private void fetchNoticeThenLogin(final String userName, final String token) {
        //获取公告信息
        ControlCenter.getInstance().requestAccountByName(
                mContext, userName, new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionType, Object result) {
                        // Any result other than 1 falls through to deep login, so a failed lookup
                        // does not stop the login.
                        if (actionType == 1) {
                            //请求公告成功,有下载公告地址时保存账号并弹出对应对话框
                            NoticeInfo info = (NoticeInfo) result;
                            // A non-empty download notice URL saves the account the same way
                            // loginCallback does. It then shows the server dialog and skips deep
                            // login, the session update and the caller's callback entirely.
                            if (!TextUtils.isEmpty(info.getDownload_notice_url())) {
                                UserInfoDao2 userDao = new UserInfoDao2(mContext);
                                UserInfo saveUser = new UserInfo(userInfo, false);
                                if (oneKeyReg) {
                                    saveUser.setLoginType(1);
                                    // Uses the field explicitly because the userName parameter,
                                    // which comes from the server result, hides it.
                                    saveUser.setAccount(RegisterController.this.userName);
                                    saveUser.setPassword(password);
                                    saveUser.setCountryCode(countryCode);
                                } else {
                                    saveUser.setLoginType(2);
                                    saveUser.setAccount(RegisterController.this.userName);
                                }
                                saveUser.setLastLoginTime(System.currentTimeMillis() + "");
                                // 保存账号信息
                                userDao.replaceUser(saveUser);
                                userDao.close();
                                // 清除webview相关数据
                                WebSettingsUtil.clearWebData(mContext, null);
                                PreferenceStore.getInstance(mContext).putString(
                                        PreferenceStore.KEY_LAST_LOGIN_NAME, saveUser.getAccount());
                                DialogManager2.getInstance().dismissThirdLoginDialog();
                                DialogManager2.getInstance().showServerDialog(
                                        mContext, 4, (ActionCallBack) null);
                            } else {
                                //走深度登录
                                loginTask = new DeepLoginTask(mContext);
                                // Deep login uses the registered name and token plus the device
                                // id, and reports to loginCallback.
                                loginTask.requestDeepLogin(
                                        userName, token, DeviceUtil2.getDeviceId(
                                                mContext),
                                        loginCallback);
                            }
                        } else {
                            //走深度登录
                            loginTask = new DeepLoginTask(mContext);
                            // Same deep login as the no-URL branch, reached when the account
                            // lookup did not return 1.
                            loginTask.requestDeepLogin(
                                    userName, token, DeviceUtil2.getDeviceId(
                                            mContext),
                                    loginCallback);
                        }
                    }
                }
        );
    }
}
