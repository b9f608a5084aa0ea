/*
 * Bridges the game-facing YLOS interfaces to the YLGame SDK: each method either copies YLOS
 * parameter objects into YLGame beans or wraps YLOS callbacks so that each YLGame outcome reaches
 * the matching game callback. Most state lives inside YLGame; this class keeps only the lazily
 * created singleton and the activity last passed to login, which gates logoutAccount. auth casts
 * its context to Activity. pay and the user getters depend on YLGame holding user info. Of the
 * lifecycle hooks, only activity results, permission results and application creation do work.
 */
package com.galroren.bridgeylhw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.galroren.gamesdk.api.YLOSApi;
import com.galroren.gamesdk.callback.YLOSExitCallBack;
import com.galroren.gamesdk.callback.YLOSInitCallBack;
import com.galroren.gamesdk.callback.YLOSLoginCallBack;
import com.galroren.gamesdk.callback.YLOSLogoutCallBack;
import com.galroren.gamesdk.callback.YLOSPayCallBack;
import com.galroren.gamesdk.model.params.YLOSPayParams;
import com.galroren.gamesdk.model.params.YLOSRoleInfo;
import com.galroren.gamesdk.model.params.YLOSUserInfo;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.RoleInfo;
import com.galroren.layout.callback.AuthCallBack;
import com.galroren.layout.callback.ExitCallBack;
import com.galroren.layout.callback.LoginCallBack;
import com.galroren.layout.callback.PayCallBack;
import com.galroren.layout.main.YLGame;
import com.galroren.layout.widget.plugin.YLWebView;

import java.util.HashMap;

public class DKPSDK {

    /**
     * Created on the first getInstance call; the interface classes in this package all reach the
     * SDK through it.
     */
    private static DKPSDK instance;
    /**
     * Set by login and loginDefault; logoutAccount does nothing while it is null. Nothing here
     * clears it.
     */
    private Activity mActivity;

    public static DKPSDK getInstance() {
        if (null == instance) {
            instance = new DKPSDK();
        }
        return instance;
    }

    /**
     * 初始化SDK
     */
    public void auth(Context context, final YLOSInitCallBack ylosInitCallBack) {
        // Gathers the channel settings from YLOSApi as string pairs for YLGame.auth; the screen
        // type, full-screen and switch values are turned into strings by concatenation.
        HashMap<String, String> authQyer = new HashMap<>();

        authQyer.put("Screentype",""+YLOSApi.getScreenType());
        authQyer.put("FullScreen",""+YLOSApi.getFullScreen());
        authQyer.put("Switch",""+YLOSApi.getAccountSwitch());
        authQyer.put("Pid",YLOSApi.getPId());
        authQyer.put("PKey",YLOSApi.getPKey());
        authQyer.put("Introduction",YLOSApi.getIntroduction());
        authQyer.put("SourceId",YLOSApi.getSourceId());
        authQyer.put("Other",YLOSApi.getOther());
        // The one entry that needs the context, to resolve the resource directory.
        authQyer.put("ResApkPath",YLOSApi.getFixResDir(context));
        authQyer.put("DeepChannel",YLOSApi.getDeepChannel());
        authQyer.put("ChannelKey",YLOSApi.getNextChannel());
        // The context is cast to Activity, so callers must pass an Activity; success and failure
        // are relayed one-to-one to the init callback.
        YLGame.auth((Activity) context,authQyer, new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                ylosInitCallBack.onAuthSuccess();
            }

            @Override
            public void onAuthFailed() {
                ylosInitCallBack.onAuthFailed();
            }
        });
    }

    //region 登录 Login
    public void login(Activity context, final YLOSLoginCallBack loginCallBack) {
        mActivity = context;
        YLGame.login(context, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // Copies the YLGame UserInfo fields into the YLOS model; GameToken and Tele have
                // no counterpart in UserInfo and are set to empty strings.
                YLOSUserInfo ydUserInfo = new YLOSUserInfo();
                ydUserInfo.setUserId(userInfo.getUserID());
                ydUserInfo.setUserName(userInfo.getUserName());
                ydUserInfo.setToken(userInfo.getToken());
                ydUserInfo.setAccount(userInfo.getAccount());
                ydUserInfo.setGameId(userInfo.getGameId());
                ydUserInfo.setGameName(userInfo.getGameName());

                ydUserInfo.setGameToken("");
                ydUserInfo.setTele("");
                loginCallBack.onLoginSuccess(ydUserInfo);
            }

            // Failure and cancel go to the separate onLoginFailed and onLoginCanceled callbacks,
            // so the game can tell them apart.
            @Override
            public void onLoginFail() {
                loginCallBack.onLoginFailed();
            }

            @Override
            public void onLoginCancel() {
                loginCallBack.onLoginCanceled();
            }
        });
    }

    /**
     * Same flow as login, including storing the activity; both use an identical callback mapping,
     * so the two behave the same.
     */
    public void loginDefault(Activity context, final YLOSLoginCallBack loginCallBack) {
        mActivity = context;
        YLGame.login(context, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                YLOSUserInfo ydUserInfo = new YLOSUserInfo();
                ydUserInfo.setUserId(userInfo.getUserID());
                ydUserInfo.setUserName(userInfo.getUserName());
                ydUserInfo.setToken(userInfo.getToken());
                ydUserInfo.setAccount(userInfo.getAccount());
                ydUserInfo.setGameId(userInfo.getGameId());
                ydUserInfo.setGameName(userInfo.getGameName());

                ydUserInfo.setGameToken("");
                ydUserInfo.setTele("");
                loginCallBack.onLoginSuccess(ydUserInfo);
            }

            @Override
            public void onLoginFail() {
                loginCallBack.onLoginFailed();
            }

            @Override
            public void onLoginCancel() {
                loginCallBack.onLoginCanceled();
            }
        });
    }
    //endregion

    //region 支付 Pay
    public void pay(Activity context, YLOSPayParams ydPayParams, final YLOSPayCallBack payCallBack) {

        // Rejects the order when its user name differs from the current user's, for example an
        // order for "u1" while "u2" is logged in; with no user info getUserName gives an empty
        // string, so any non-empty name is refused. The game sees this as a cancel after a short
        // toast, and YLGame is not called.
        if (!ydPayParams.getUserName().equals(getUserName())) {
            Toast.makeText(context, "UserName Error!", Toast.LENGTH_SHORT).show();
            if (null != payCallBack) {
                payCallBack.onPayCancel();
            }
            return;
        }

        // Field-by-field copy into YLGame's order bean; role ID and name become player ID and
        // name, and server ID becomes the server number.
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.setUserName(ydPayParams.getUserName());
        orderInfo.setAmount(ydPayParams.getAmount());
        orderInfo.setOrder(ydPayParams.getOrderId());
        orderInfo.setPlayerId(ydPayParams.getRoleId());
        orderInfo.setPlayerName(ydPayParams.getRoleName());
        orderInfo.setProductName(ydPayParams.getProductName());
        orderInfo.setServerNum(ydPayParams.getServerId());
        orderInfo.setServerName(ydPayParams.getServerName());
        orderInfo.setProductId(ydPayParams.getProductId());
        orderInfo.setExtra(ydPayParams.getExtra());
        orderInfo.setProductDesc(ydPayParams.getProductDesc());
        orderInfo.setOrderTime(ydPayParams.getOrderTime());
        orderInfo.setCurrency(ydPayParams.getCurrency());

        // Each of the four YLGame payment outcomes, including onPayChecking, maps to the game
        // callback method of the same name.
        YLGame.pay(context, orderInfo, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                payCallBack.onPaySuccess();
            }

            @Override
            public void onPayFailed() {
                payCallBack.onPayFailed();
            }

            @Override
            public void onPayCancel() {
                payCallBack.onPayCancel();
            }

            @Override
            public void onPayChecking() {
                payCallBack.onPayChecking();
            }
        });
    }

    //endregion

    //region 退出登录 LogoutAccount

    /**
     * 注销账号
     */
    public void logoutAccount() {
        // Skipped until login or loginDefault has stored an activity, so a logout request before
        // any login does nothing.
        if (mActivity != null) {
            YLGame.logoutAccount();
        }
    }

    /**
     * 注册注销账号回调
     */
    public void registerLogoutCallBack(final YLOSLogoutCallBack logoutCallBack) {
        // The game callback is stored first. YLGame then gets the fixed listener from
        // DKPDeepCallBackManager, which reads the stored callback at logout time, so registering
        // again only swaps the stored callback.
        DKPCallBackManager.getIncetance().setYDLogoutCallBack(logoutCallBack);
        YLGame.registerLogoutCallBack(
                DKPDeepCallBackManager.getIncetance().getLogoutAccountCallBack());
    }
    //endregion

    //region 显示隐藏悬浮球

    public void showFloatView(Activity context) {
        // Called from DKPAppLife on each resume, paired with closeFloatView on pause.
        YLGame.showSdkFloatWindow(context);
    }

    public void closeFloatView(Activity context) {
        YLGame.closeSdkFloatWindow(context);
    }

    //endregion

    //region 上报角色信息 SetUserGameRole

    public void setUserGameRole(Context context, String userName, YLOSRoleInfo ydRoleInfo) {
        // Copies each YLOSRoleInfo field one-to-one into YLGame's RoleInfo, then submits it with
        // the caller's user name; unlike pay, no check against the current user is made.
        RoleInfo ydGameRole = new RoleInfo();
        ydGameRole.setRoleLevel(ydRoleInfo.getRoleLevel());
        ydGameRole.setRoleId(ydRoleInfo.getRoleId());
        ydGameRole.setRoleName(ydRoleInfo.getRoleName());
        ydGameRole.setServiceName(ydRoleInfo.getServiceName());
        ydGameRole.setServiceId(ydRoleInfo.getServiceId());
        ydGameRole.setRoleCreateTime(ydRoleInfo.getRoleCreateTime());
        ydGameRole.setBalance(ydRoleInfo.getBalance());
        ydGameRole.setVipLevel(ydRoleInfo.getVipLevel());
        ydGameRole.setRolePower(ydRoleInfo.getRolePower());
        ydGameRole.setRoleGender(ydRoleInfo.getRoleGender());
        ydGameRole.setProfession(ydRoleInfo.getProfession());
        ydGameRole.setProfessionId(ydRoleInfo.getProfessionId());
        ydGameRole.setPartyId(ydRoleInfo.getPartyId());
        ydGameRole.setPartyName(ydRoleInfo.getPartyName());
        ydGameRole.setPartyRoleId(ydRoleInfo.getPartyRoleId());
        ydGameRole.setPartyRoleName(ydRoleInfo.getPartyRoleName());
        ydGameRole.setSubmitType(ydRoleInfo.getSubmitType());
        ydGameRole.setOnLineState(ydRoleInfo.getOnLineState());
        ydGameRole.setOffLineTime(ydRoleInfo.getOffLineTime());
        ydGameRole.setCountry(ydRoleInfo.getCountry());
        ydGameRole.setTowerLevel(ydRoleInfo.getTowerLevel());
        ydGameRole.setRoleCoord(ydRoleInfo.getRoleCoord());
        ydGameRole.setRoleIP(ydRoleInfo.getRoleIP());
        YLGame.submitUserGameRole(context, userName, ydGameRole);
    }

    //endregion

    //region 退出 exit

    public void exit(Context mContext, final YLOSExitCallBack exitCallBack) {
        // Only the onExit event is relayed to the game callback.
        YLGame.exit(mContext, new ExitCallBack() {
            @Override
            public void onExit() {
                exitCallBack.onExit();
            }
        });
    }

    //endregion

    //region 获取Token

    public String getToken() {
        // Reads YLGame's current user info on each call instead of caching it, returning an empty
        // string when there is none; getUserName, getUserId and getGameId follow the same pattern.
        UserInfo userInfo = YLGame.getUserInfo();
        if (null == userInfo) {
            return "";
        } else {
            return userInfo.getToken();
        }
    }

    //endregion

    //region 获取UserName

    public String getUserName() {
        // pay compares order names against this value, so the check uses whichever user YLGame
        // holds at payment time.
        UserInfo userInfo = YLGame.getUserInfo();
        if (null == userInfo) {
            return "";
        } else {
            return userInfo.getUserName();
        }
    }

    //endregion

    //region 获取UserId

    public String getUserId() {
        UserInfo userInfo = YLGame.getUserInfo();
        if (null == userInfo) {
            return "";
        } else {
            return userInfo.getUserID();
        }
    }

    //endregion

    //region 获取GameId

    public String getGameId() {
        UserInfo userInfo = YLGame.getUserInfo();
        if (null == userInfo) {
            return "";
        } else {
            return userInfo.getGameId();
        }
    }

    //endregion

    //region 获取FixSDKVersion

    public String getFixSDKVersion() {
        return YLGame.getFixSDKVersion();
    }

    //endregion

    //region 获取SDKVersion

    public String getSDKVersion() {
        return YLGame.getSDKVersion();
    }

    //endregion

    //region 判断是否初始成功 IsAuthed

    public boolean isAuthed(){
        // Reflects YLGame's own initialisation state, which auth triggers.
        return YLGame.isInited();
    }

    //endregion

    public boolean isLogin(){
        // Login state comes from YLGame, not from mActivity, so it can differ from the check
        // logoutAccount uses.
        return YLGame.isLogin();
    }

    //region APP生命周期相关

    public void onCreate(Activity activity) {
    }

    /**
     * Start, restart, resume, pause, stop, destroy, new intent and back press reach these hooks
     * from DKPAppLife but do nothing here.
     */
    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the codes and intent go to YLGame; the activity argument is not passed on.
        YLGame.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YLGame.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
    }

    /**
     * Creates and at once destroys a YLWebView on the application context, then runs YLGame's
     * application setup.
     */
    public void onAppCreate(Application application) {
        (new YLWebView(application)).destroy();
        YLGame.onApplicationOncreate(application);
    }

    /**
     * Empty: neither attaching the base context nor the configuration change below does any SDK
     * work.
     */
    public void appAttachBaseContext(Application application, Context base) {

    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {

    }

    //endregion
}
