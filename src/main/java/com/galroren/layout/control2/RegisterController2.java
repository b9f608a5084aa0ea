/*
 * Registers an account, then signs the new user in locally much as a login does. register stores
 * its arguments in fields, cancels any unfinished registration and runs ServerApi.register on a
 * LoginTask; the oneStepReg flag is sent to the server and also decides how the saved record is
 * built. On success the user is saved, web data is cleared, the last-login name and UserSession
 * are updated and the phone-binding rule is applied. After one second dialogs are handled, a
 * register event is logged and the SDK login callback fires.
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

public class RegisterController2 extends BaseControl2 {
    /**
     * Latest registration task; cancelTask stops it only while it is unfinished.
     */
    private LoginTask registerTask;
    /**
     * Each register call overwrites these, and the background request and onResponse read them
     * through RegisterController2.this.
     */
    private String userName, phoneNumber, areaNum, password, code;
    /**
     * When true, the saved record is a password-type login (type 1); when false, it is a code-type
     * login (type 2).
     */
    private boolean oneStepReg;
    private ActionCallBack callBack;
    /**
     * Phone-binding mode from SharedPreferences, default 1; the delayed handler reads it when it
     * runs.
     */
    private int bindPhoneMode;

    public RegisterController2(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (registerTask != null && registerTask.getStatus() != AsyncTask.Status.FINISHED) {
            registerTask.cancelRequest();
        }
    }

    public void register(String userName, String password, String code, final String areaNum, String phoneNumber, boolean oneStepReg, ActionCallBack actionCallBack) {
        this.callBack = actionCallBack;
        this.userName = userName;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.areaNum = areaNum;
        this.code = code;
        this.oneStepReg = oneStepReg;
        // Cancelling the earlier request means only the newest registration reaches the callback.
        cancelTask();
        registerTask = new LoginTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public Object doInBackground() throws ApiException2 {
                try {
                    Type type = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();
                    // Sends the credentials, area number, phone number and oneStepReg flag
                    // together in one request.
                    return ServerApi.register(type, RegisterController2.this.userName, RegisterController2.this.password, RegisterController2.this.code, RegisterController2.this.areaNum, RegisterController2.this.phoneNumber, RegisterController2.this.oneStepReg);
                } catch (Exception e) {
                    // Every failure becomes ApiException2 carrying the localized
                    // registration-failure text.
                    throw new ApiException2(KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_reg_fail"));
                }
            }

            @Override
            public void onResponse(int reason, String message, Object response) {
                if (reason == 1) {

                    ResultWrapper<UserInfo> resultWrapper = (ResultWrapper<UserInfo>) response;
                    UserInfoDao2 userInfoDAO = new UserInfoDao2(mContext);
                    UserInfo userInfo = new UserInfo(resultWrapper.getData(), false);
                    // One-step registration keeps the password and stores the area number as the
                    // country code, so the record looks like a password login; otherwise only the
                    // account is kept. For example, oneStepReg false gives login type 2 and no
                    // stored password.
                    if (RegisterController2.this.oneStepReg) {
                        userInfo.setLoginType(1);
                        userInfo.setAccount(RegisterController2.this.userName);
                        userInfo.setPassword(RegisterController2.this.password);
                        userInfo.setCountryCode(RegisterController2.this.areaNum);
                    } else {
                        userInfo.setLoginType(2);
                        userInfo.setAccount(RegisterController2.this.userName);
                    }
                    // Stores the time as the decimal string of System.currentTimeMillis() before
                    // replacing the saved record.
                    userInfo.setLastLoginTime(System.currentTimeMillis() + "");
                    userInfoDAO.replaceUser(userInfo);
                    userInfoDAO.close();
                    // Unlike login, web data is cleared on every successful registration, with no
                    // comparison to the previous account.
                    WebSettingsUtil.clearWebData(mContext, null);
                    PreferenceStore.getInstance(mContext).putString(PreferenceStore.KEY_LAST_LOGIN_NAME, userInfo.getAccount());
                    PreferenceStore.getInstance(mContext).putString(PreferenceStore.KEY_LAST_LOGIN_NAME, userInfo.getAccount());
                    // The caller receives the whole ResultWrapper here, whereas LoginController
                    // passes only its data.
                    if (callBack != null) {
                        callBack.onActionResult(1, resultWrapper);
                    }
                    // The session user is set after the caller's callback and is a separate copy
                    // from the saved record.
                    UserSession.setCurrentUser(new UserInfo(userInfo, false));

                    bindPhoneMode = SpHelper.getInstance(mContext).getInt("is_must_version_phone_num", 1);
                    // Mode 1, the default, applies the floating logo, the notice request and the
                    // isNoAutoLogin flag only when the bound phone is non-blank; any other mode
                    // always applies them.
                    if (bindPhoneMode == 1) {
                        if (userInfo.getBindingPhone() != null && userInfo.getBindingPhone().trim().length() > 0) {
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
                    // Bound to the looper of the thread running onResponse, so the deferred steps
                    // run there when the timer posts its message.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Users in mode 1 with no bound phone see the update dialog instead of
                            // an account request; the third-party login dialog is dismissed in
                            // every case.
                            if (bindPhoneMode == 1) {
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
                            // Tags the register event with the channel constant when JUHE_SWITCH
                            // is on, otherwise with the platform id.
                            if (SwitchConstants.JUHE_SWITCH) {
                                MonitorManage.getInstance().onEventRegister(HXContants.DEEP_CHANNEL, true);
                            } else {
                                MonitorManage.getInstance().onEventRegister(HXContants.DEEP_PLATID, true);
                            }
                            if (SdkCallbacks.getInstance().getLoginCallBack() != null) {
                                // The SDK listener gets its own copy of the registered user.
                                UserInfo sdkUserInfo = new UserInfo(userInfo, false);
                                SdkCallbacks.getInstance().getLoginCallBack().onLoginSuccess(sdkUserInfo);
                            }
                        }
                    };
                    // Waits 1000 ms before the follow-up; the timer thread only posts message 1.
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    };
                    timer.schedule(task, 1000);
                } else {
                    // A failed registration first dismisses the message dialog, then shows the
                    // server message or the localized fallback.
                    DialogManager2.getInstance().dismissMessageDialog();
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil2.showBottomToastWithDuration(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_control_reg_fail"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil2.showBottomToastWithDuration(mContext, message, Toast.LENGTH_SHORT);
                    }
                    if (callBack != null) {
                        callBack.onActionResult(2, null);
                    }
                    // Reports the failure through the same SDK login listener used by
                    // LoginController.
                    if (SdkCallbacks.getInstance().getLoginCallBack() != null) {
                        SdkCallbacks.getInstance().getLoginCallBack().onLoginFail();
                    }

                }
            }
        });
        if (DeviceUtil2.isHoneycombOrLater()) {
            registerTask.executeOnExecutor(LoginTask.THREAD_POOL_EXECUTOR);
        } else {
            registerTask.execute();
        }
    }

}
