/*
 * Exposes the SDK as one static entry point. Each public method logs when debug mode is on and
 * then forwards to a facade singleton (AuthManager, LoginManager2, PayManager, GetInfoManager,
 * AppLifeManager, OtherManager) or to SdkCore. The host app calls appAttachBaseContext first,
 * since it sets the shared DEBUG flag, loads modules, initialises the facades and may install a
 * hot-fix patch. appOnCreate follows, then auth, which stores the init callback and picks the
 * server configuration from the channel key. login needs a completed auth, and pay needs a
 * logged-in user whose name matches the payment parameters; several methods read flags from the
 * assets file GalroRenSetting.ini and fall back to a default.
 */
package com.galroren.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.raldanor.PUDApi;
import com.raldanor.fixcore.DroidFix;
import com.galroren.gamesdk.constants.ServerConfig;
import com.galroren.gamesdk.dialog.SecurityInitializer;
import com.galroren.gamesdk.facade.AppLifeManager;
import com.galroren.gamesdk.facade.AuthManager;
import com.galroren.gamesdk.facade.GetInfoManager;
import com.galroren.gamesdk.facade.LoginManager2;
import com.galroren.gamesdk.facade.OtherManager;
import com.galroren.gamesdk.facade.PayManager;
import com.galroren.gamesdk.callback.YLOSExitCallBack;
import com.galroren.gamesdk.callback.YLOSInitCallBack;
import com.galroren.gamesdk.callback.YLOSLoginCallBack;
import com.galroren.gamesdk.callback.YLOSLogoutCallBack;
import com.galroren.gamesdk.callback.YLOSPayCallBack;
import com.galroren.gamesdk.constants.YLOSConstants;
import com.galroren.gamesdk.manager.ComponentFactory;
import com.galroren.gamesdk.manager.InitCallbackHolder;
import com.galroren.gamesdk.manager.SdkCore;
import com.galroren.layout.util.ChannelPreferences;
import com.galroren.gamesdk.storage.ResourceUtils;
import com.galroren.gamesdk.storage.SecurePrefs;
import com.galroren.gamesdk.model.SDKConfigData;
import com.galroren.gamesdk.model.params.YLOSPayParams;
import com.galroren.gamesdk.model.params.YLOSRoleInfo;
import com.galroren.gamesdk.view.activity.YLOSInitActivity;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * 全局静态类，所有sdk交互的接口均为此类下的静态方法
 */
public class YLOSApi {
    private static final String TAG = "YLOSApi";
    //debug状态，打印日志时判断，通过读取assets/galroren_config.info获得， 默认状态为关闭
    private static boolean DEBUG = false;

    /**
     * 调用 AppLifeManager 的 appAttachBaseContext 方法
     */
    public static void appAttachBaseContext(Application application, Context context) {
        //初始化debug状态
        initDebugStatus(application);
        // This runs after initDebugStatus, so the DEBUG check just below already reflects the
        // config file; before that call DEBUG is false and every debug log in this class is
        // skipped.
        PUDApi.initLog(application, false, false);
        if (DEBUG) {
            Log.i(TAG, "-------------appAttachBaseContext -------------" + "application:" + application + "-----------" + "context:" + context);
        }
        //初始化所有上下文的对象
        ComponentFactory.getInstance().ensureModulesLoaded(context);
        // Each facade singleton is initialised after ensureModulesLoaded has run on the context
        // and before ensurePermissionsLoaded; the later entry points auth, login, pay,
        // setUserGameRole and exit all reach these same singletons.
        AuthManager.getInstance().init();
        LoginManager2.getInstance().init();
        PayManager.getInstance().init();
        GetInfoManager.getInstance().init();
        AppLifeManager.getInstance().init();
        OtherManager.getInstance().init();

        ComponentFactory.getInstance().ensurePermissionsLoaded(context);

        //处理热更新内容
        boolean hotFix = false;
        // hotFix stays false unless GalroRenSetting.ini exists and its HotFix key parses as true.
        // A missing file throws from open, and a missing key makes get return null so toString
        // throws; both are caught and leave the default.
        try {
            Properties properties = new Properties();
            // 读取assets目录下的配置文件
            InputStream inputStream = context.getResources().getAssets().open("GalroRenSetting.ini");
            // 加载属性列表
            properties.load(inputStream);
            // Boolean.parseBoolean accepts only "true" in any letter case, so a value such as "1"
            // or "yes" leaves hot-fix off.
            hotFix = Boolean.parseBoolean(properties.get("HotFix").toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

        }
        Log.i(TAG, "hotFix:" + hotFix);
        if (hotFix) {


            // DroidFix is initialised before any installPatch call in the branch below.
            DroidFix.init(context);
            // The stored patch_version_build value acts as a marker. When it is not "7", the
            // marker is written and the recorded patch path, update status and version keys are
            // removed, so no patch is installed on this launch.
            String build = ChannelPreferences.getInstance(context).getString("patch_version_build");
            if (!build.equals("7")) {
                ChannelPreferences.getInstance(context.getApplicationContext()).putString("patch_version_build", "7");
                ChannelPreferences.getInstance(context).remove("patch_path_now");
                ChannelPreferences.getInstance(context).remove("patch_path_updata_status");
                ChannelPreferences.getInstance(context).remove("patch_version_super_updata");
                ChannelPreferences.getInstance(context).remove("patch_version_sdk_updata");
            } else {
                // When the marker already equals "7", the patch file at patch_path_now joined with
                // YD_FIX_NAME is installed, and only if that file exists on disk.
                ChannelPreferences.getInstance(context.getApplicationContext()).putString("patch_version_build", "7");
                String pathPatch = ChannelPreferences.getInstance(context).getString("patch_path_now") + File.separator + YLOSConstants.YD_FIX_NAME;
                File patch = new File(pathPatch);
                if (!TextUtils.isEmpty(pathPatch) && patch.exists()) {
                    DroidFix.installPatch(context, patch);
                }
            }
        }
        // The AppLifeManager hook runs last, after any patch has been installed, so it sees the
        // patched state.
        AppLifeManager.getInstance().appAttachBaseContext(application, context);
    }


    /**
     * 在Application中的方法里 调用 AppLifeManager 的 appOnCreate 方法
     */
    public static void appOnCreate(Application mApplication) {
        if (DEBUG) {
            Log.i(TAG, "-------------appOnCreate -------------" + "mApplication:" + mApplication);
        }
        // SecurityInitializer runs only when debug is off; a debug build skips it entirely.
        if (!DEBUG){
            SecurityInitializer.getInstance().init(mApplication.getApplicationContext());
        }

        // initHook gets the base context, while SecurityInitializer above got the application
        // context.
        PUDApi.initHook(mApplication.getBaseContext());
        AppLifeManager.getInstance().appOnCreate(mApplication);

        // Defaults are applied only when SecurePrefs reports it is not yet initialised, so a
        // repeated appOnCreate call does not reapply them.
        if (!SecurePrefs.isInitialized()) {
            SecurePrefs.initDefaults(mApplication);
        }
    }


    /**
     * 重写Activity中的方法后，需调用AppLifeManager中对应的方法
     */

    public static void onCreate(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onCreate-------------" + "mActivity:" + mActivity);
        }
        AppLifeManager.getInstance().onCreate(mActivity);
    }

    /**
     * Like the other Activity lifecycle forwarders here, this only logs in debug mode and passes
     * the call unchanged to the matching AppLifeManager method.
     */
    public static void onStart(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onStart-------------" + "mActivity:" + mActivity);
        }
        AppLifeManager.getInstance().onStart(mActivity);
    }

    public static void onStop(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onStop-------------" + "mActivity:" + mActivity);
        }
        AppLifeManager.getInstance().onStop(mActivity);
    }

    public static void onResume(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onResume-------------" + "mActivity:" + mActivity);
        }
        AppLifeManager.getInstance().onResume(mActivity);
    }

    public static void onPause(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onPause-------------" + "mActivity:" + mActivity);
        }
        AppLifeManager.getInstance().onPause(mActivity);
    }

    public static void onDestroy(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onDestroy-------------" + "mActivity:" + mActivity);
        }
        AppLifeManager.getInstance().onDestroy(mActivity);
    }

    public static void onNewIntent(Activity mActivity, Intent intent) {
        if (DEBUG) {
            Log.i(TAG, "-------------onNewIntent-------------" + "mActivity:" + mActivity);
        }
        AppLifeManager.getInstance().onNewIntent(mActivity, intent);
    }

    public static void onRestart(Activity mActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onRestart-------------" + "mActivity:" + mActivity);
        }
        AppLifeManager.getInstance().onRestart(mActivity);
    }

    /**
     * Request code, result code and data are forwarded untouched; no filtering by request code
     * happens in this class.
     */
    public static void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
        if (DEBUG) {
            Log.i(TAG, "-------------onActivityResult-------------" + "mActivity:" + mActivity);
        }
        AppLifeManager.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * Permission arrays are passed through as received, with no length or null check here.
     */
    public static void onRequestPermissionsResult(Activity mActivity, int requestCode, String[] permissions, int[] grantResults) {
        if (DEBUG) {
            Log.i(TAG, "-------------onRequestPermissionsResult -------------" + "activity：" + mActivity);
        }
        AppLifeManager.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    /**
     * Unlike the other forwarders it takes no Activity, so AppLifeManager gets the back press with
     * no arguments.
     */
    public static void onBackPressed() {
        if (DEBUG) {
            Log.i(TAG, "-------------onBackPressed -------------");
        }
        AppLifeManager.getInstance().onBackPressed();
    }

    /**
     * 在Application的onConfigurationChanged中调用
     */
    public static void onConfigurationChanged(Application mApplication, Configuration mConfiguration) {
        if (DEBUG) {
            Log.i(TAG, "-------------onConfigurationChanged -------------" + "mApplication:" + mApplication + "----------" + "mConfiguration:" + mConfiguration);
        }
        // This is the Application-level configuration hook, so it takes the Application rather
        // than an Activity.
        AppLifeManager.getInstance().onConfigurationChanged(mApplication, mConfiguration);
    }

     /**
     * 初始化接口
     * 需在activity页面中登录前调用，建议在onCreate方法中调用
     *
     * @param mActivity       需要用到的 Activity 对象
     * @param mProductConfigs 产品配置参数
     */
    public static void auth(Activity mActivity, HashMap<String, String> mProductConfigs, YLOSInitCallBack mYLOSInitCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------" + "auth-------------" + "star---------");
            Log.i(TAG, "-------------" + "auth-------------" + "activity:" + mActivity);
            Log.i(TAG, "-------------" + "auth-------------" + "configData:" + mProductConfigs);
            Log.i(TAG, "-------------" + "auth-------------" + "YLOSInitCallBack:" + mYLOSInitCallBack);
            // This is a debug-only check: a null component 5 is reported as a missing or malformed
            // module file. It logs but does not stop auth.
            if (ComponentFactory.getInstance().createComponent(5) == null) {
                Log.e(TAG, "警告：-------------auth-------------" + "assets/galroren_module.info" + " 文件不存在或格式非json， 请检查后重试");
            }
            // The thread check compares the current thread with the main looper's thread; a wrong
            // thread only produces a warning, and execution continues.
            boolean mainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (!mainThread) {
                Log.e(TAG, "警告：-------------auth-------------" + "请在主线程中调用YLOSApi.auth接口");
            }

        }
        // The pay interface flag is reset to false on every auth call, as login also does before
        // delegating.
        ChannelPreferences.getInstance(mActivity).putBoolean("pay_interface_status", false);
        // SdkCore.init runs before getChannelKey is queried below, and the init callback is stored
        // only after it.
        SdkCore.getInstance().init(mActivity, mProductConfigs);
        // The same callback object is stored as both the primary and the secondary init callback.
        InitCallbackHolder.getInstance().setInitCallback(mYLOSInitCallBack);
        InitCallbackHolder.getInstance().setSecondaryInitCallback(mYLOSInitCallBack);
        // The channel key sets the shared ServerConfig.configType and SUPER_CHANNEL_ID. "HXGameOS"
        // gives 4 and "36", and "GalroRen" gives 10 and "47"; any other key leaves both static
        // values unchanged.
        String mCurOppositeName = SdkCore.getInstance().getChannelKey();
        if ("HXGameOS".equals(mCurOppositeName)) {
            ServerConfig.configType = 4;
            YLOSConstants.SUPER_CHANNEL_ID = "36";
        } else if ("GalroRen".equals(mCurOppositeName)) {
            ServerConfig.configType = 10;
            YLOSConstants.SUPER_CHANNEL_ID = "47";
        }
        // isGuide defaults to true, so when the settings file or its isGuide key is missing the
        // init screen is launched; only an explicit false sends auth straight to AuthManager.
        boolean isGuide = true;
        try {
            Properties properties = new Properties();
            // 读取assets目录下的配置文件
            InputStream inputStream = mActivity.getResources().getAssets().open("GalroRenSetting.ini");
            // 加载属性列表
            properties.load(inputStream);
            isGuide = Boolean.parseBoolean(properties.get("isGuide").toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

        }
        if (isGuide) {
            // The Intent carries no extras, and the callback is passed directly only in the
            // AuthManager branch. FLAG_ACTIVITY_NEW_TASK starts the screen in a new task.
            Intent i = new Intent(mActivity, YLOSInitActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(i);
        } else {
            AuthManager.getInstance().auth(mActivity, mYLOSInitCallBack);
        }

        // Version info is printed only if isAuth is already true at this point and debug is on;
        // otherwise nothing is printed here.
        printSDKInfo();
    }

    /**
     * 登录接口
     * 建议在splash初始化完成后调用
     * <p>
     * loginCallBack 为本次登录的回调
     *
     * @param mActivity      登录调用的 activity
     */
    public static void login(Activity mActivity, YLOSLoginCallBack loginCallBack) {

        if (DEBUG) {
            Log.i(TAG, "-------------login-------------" + "star");
            Log.i(TAG, "-------------login-------------" + "activity:" + mActivity);
            Log.i(TAG, "-------------login-------------" + "loginCallBack:" + loginCallBack);
            // As in auth, running off the main thread is only logged; login still proceeds.
            boolean mainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (!mainThread) {
                Log.e(TAG, "警告：-------------login-------------" + "请在主线程中调用YLOSApi.login接口");
            }
        }
        // A non-null activity that differs from the stored foreground activity replaces it;
        // getLoginActivity later returns this value.
        if (!(null == mActivity || mActivity == SdkCore.getInstance().getForegroundActivity())) {
            SdkCore.getInstance().setForegroundActivity(mActivity);
        }
        // isCheckLogin defaults to false, so without the settings key a repeated login is never
        // blocked by the check below.
        boolean isCheckLogin = false;
        try {
            Properties properties = new Properties();
            // 读取assets目录下的配置文件
            InputStream inputStream = mActivity.getResources().getAssets().open("GalroRenSetting.ini");
            // 加载属性列表
            properties.load(inputStream);
            isCheckLogin = Boolean.parseBoolean(properties.get("isCheckLogin").toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

        }
        // The auth check comes first. If auth has not succeeded, a toast is shown, and
        // loginCallBack is neither called nor passed on.
        if (!isAuth()) {
            if (DEBUG)
                Log.e(TAG, "警告" + "-------------init未成功，请先调用init接口，取消login接口的调用");
            Toast.makeText(mActivity, ResourceUtils.getStringByName(mActivity.getBaseContext(), "galroren_jhjava_function_auth"), Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (DEBUG && isCheckLogin) {
                Log.i(TAG, "-------------login-------------" + "需要验证是否处于登录");
            }
            // With isCheckLogin true and a user already logged in, the call is dropped with a
            // toast. With isCheckLogin false, login is delegated even when a user is logged in.
            if (isCheckLogin && isLogin()) {
                if (DEBUG)
                    Log.i(TAG, "-------------login-------------" + "当前处于登录状态，取消login接口的调用");
                Toast.makeText(mActivity, ResourceUtils.getStringByName(mActivity.getBaseContext(), "galroren_jhjava_function_login_check"), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The pay interface flag is reset just before LoginManager2 takes over, matching the reset
        // in auth.
        ChannelPreferences.getInstance(mActivity).putBoolean("pay_interface_status", false);
        LoginManager2.getInstance().login(mActivity, loginCallBack);
    }

    /**
     * 注册 YLOSLogoutCallBack 监听事件的方法，用于接收账号登出回调。
     */
    public static void registerLogoutCallBack(YLOSLogoutCallBack ylosLogoutCallBack) {

        if (DEBUG) {
            Log.i(TAG, "-------------registerLogoutCallBack-------------" + "logoutCallBack:" + ylosLogoutCallBack);
        }
        // The logout callback is registered with LoginManager2 separately from the login callback
        // that each login call supplies.
        LoginManager2.getInstance().registerLogoutCallBack(ylosLogoutCallBack);

    }

    /**
     * 账号登出接口
     */
    public static void logoutAccount() {

        if (DEBUG) {
            Log.i(TAG, "-------------logoutAccount-------------");
            // Off-main-thread calls only produce a warning here as well.
            boolean mainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (!mainThread) {
                Log.e(TAG, "警告：-------------logoutAccount-------------" + "请在主线程中调用YLOSApi.logoutAccount接口");
            }
        }
        // Logout is delegated without checking isLogin first.
        LoginManager2.getInstance().logout();
    }

    /**
     * 支付接口
     * 需在登录后调用，支付参数中的用户名需与当前登录用户名一致
     */
    public static void pay(Activity mActivity, YLOSPayParams pmYLOSPayParams, YLOSPayCallBack mYLOSPayCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------pay-------------" + "star");
            // The main-thread check is only a warning; payment continues on any thread.
            boolean mainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (!mainThread) {
                Log.e(TAG, "警告：-------------pay-------------" + "请在主线程中调用YLOSApi.pay接口");
            }
        }
        // Guards run in order. A null activity returns silently because no toast can be shown, not
        // being logged in shows a login toast, and null params show a params toast; in none of
        // these cases is mYLOSPayCallBack called.
        if (null == mActivity) {
            if (null != pmYLOSPayParams) {
                if (DEBUG) {
                    Log.e(TAG, "警告：-------------pay-------------activity 对象不得为null");
                }
            }
            return;
        } else if (!isLogin()) {
            if (null != pmYLOSPayParams) {
                if (DEBUG) {
                    Log.e(TAG, "警告：-------------pay-------------" + "未处于登录状态，请先登录");
                }
            }
            Toast.makeText(mActivity, ResourceUtils.getStringByName(mActivity.getBaseContext(), "galroren_jhjava_function_login"), Toast.LENGTH_SHORT).show();
            return;
        } else if (null == pmYLOSPayParams) {
            if (null != pmYLOSPayParams) {
                if (DEBUG) {
                    Log.e(TAG, "警告：-------------pay-------------" + "YLOSPayParams:null 支付参数对象 null");
                }
            }
            Toast.makeText(mActivity, ResourceUtils.getStringByName(mActivity.getBaseContext(), "galroren_jhjava_function_pay_params"), Toast.LENGTH_SHORT).show();
            return;
        }

        // These debug lines print every payment field, including amount, currency and user id, but
        // only when DEBUG is true.
        if (DEBUG) {
            Log.i(TAG, "-------------pay-------------" + "Extra:" + pmYLOSPayParams.getExtra());//透传参数
            Log.i(TAG, "-------------pay-------------" + "GameName:" + pmYLOSPayParams.getGameName());//游戏名称
            Log.i(TAG, "-------------pay-------------" + "ServerId:" + pmYLOSPayParams.getServerId());//服务器id
            Log.i(TAG, "-------------pay-------------" + "ServerName:" + pmYLOSPayParams.getServerName());//服务器名称
            Log.i(TAG, "-------------pay-------------" + "OrderId:" + pmYLOSPayParams.getOrderId());//订单号
            Log.i(TAG, "-------------pay-------------" + "OrderTime:" + pmYLOSPayParams.getOrderTime());//订单时间
            Log.i(TAG, "-------------pay-------------" + "ProductDesc:" + pmYLOSPayParams.getProductDesc());//商品描述
            Log.i(TAG, "-------------pay-------------" + "ProductName:" + pmYLOSPayParams.getProductName());//商品名称
            Log.i(TAG, "-------------pay-------------" + "RoleName:" + pmYLOSPayParams.getRoleName());//角色名称
            Log.i(TAG, "-------------pay-------------" + "RoleId:" + pmYLOSPayParams.getRoleId());//角色id
            Log.i(TAG, "-------------pay-------------" + "UserId:" + pmYLOSPayParams.getUserId());//玩家id
            Log.i(TAG, "-------------pay-------------" + "UserName:" + pmYLOSPayParams.getUserName());//登录返回的用户名
            Log.i(TAG, "-------------pay-------------" + "Amount:" + pmYLOSPayParams.getAmount());//金额
            Log.i(TAG, "-------------pay-------------" + "ProductId:" + pmYLOSPayParams.getProductId());//商品id
            Log.i(TAG, "-------------pay-------------" + "currency:" + pmYLOSPayParams.getCurrency());//货币

        }

        // The params user name must equal getUserName exactly under String.equals, so case
        // matters. For example, params built for "user1" while "user2" is logged in are rejected
        // with a toast before PayManager is reached.
        if (!pmYLOSPayParams.getUserName().equals(YLOSApi.getUserName())) {
            if (DEBUG) {
                Log.e(TAG, "警告：-------------pay-------------" + "UserNameError 用户名错误，请检查 YLOSLogoutCallBack 的 onSwitch、onLogoutSuccess、onLogoutFail回调 是否正确接入");
            }
            Toast.makeText(mActivity, ResourceUtils.getStringByName(mActivity.getBaseContext(), "galroren_jhjava_function_pay_username"), Toast.LENGTH_SHORT).show();
            return;
        }

        PayManager.getInstance().pay(mActivity, pmYLOSPayParams, mYLOSPayCallBack);
    }

    /**
     * 角色信息上报接口，需在登录后调用
     */

    public static void setUserGameRole(Context mContext, String userName, YLOSRoleInfo mRoleData) {

        // The debug logging reads fields of mRoleData, so mRoleData must be non-null whenever
        // debug is on.
        if (DEBUG) {
            Log.i(TAG, "-------------setUserGameRole-------------" + "star");
            Log.i(TAG, "-------------setUserGameRole-------------" + "context:" + mContext);
            Log.i(TAG, "-------------setUserGameRole-------------" + "userName:" + userName);
            Log.i(TAG, "-------------setUserGameRole-------------" + "serviceId:" + mRoleData.getServiceId());
            Log.i(TAG, "-------------setUserGameRole-------------" + "serviceName:" + mRoleData.getServiceName());
            Log.i(TAG, "-------------setUserGameRole-------------" + "roleName:" + mRoleData.getRoleName());
            Log.i(TAG, "-------------setUserGameRole-------------" + "roleId:" + mRoleData.getRoleId());
            Log.i(TAG, "-------------setUserGameRole-------------" + "roleLevel:" + mRoleData.getRoleLevel());
            Log.i(TAG, "-------------setUserGameRole-------------" + "roleCreateTime:" + mRoleData.getRoleCreateTime());
            Log.i(TAG, "-------------setUserGameRole-------------" + "SubmitType:" + mRoleData.getSubmitType());
        }

        // Not being logged in only logs a warning in debug mode; the role data is still passed to
        // GetInfoManager.
        if (!isLogin()) {
            if (DEBUG) {
                Log.e(TAG, "警告：-------------setUserGameRole-------------" + "未处于登录状态，请先登录");
            }
        }
        GetInfoManager.getInstance().setUserGameRole(mContext, userName, mRoleData);
    }

    /**
     * 退出游戏方法
     *
     * @param mContext         需要用到的 Context 对象
     * @param mYDExitCallBack 退出监听回调
     */
    public static void exit(Context mContext, YLOSExitCallBack mYDExitCallBack) {

        if (DEBUG) {
            Log.i(TAG, "-------------exit -------------" + "mContext:" + mContext + "------------" + "mYDExitCallBack:" + mYDExitCallBack);
            // The thread check is advisory only; exit is delegated on any thread.
            boolean mainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            if (!mainThread) {
                Log.e(TAG, "警告：-------------exit-------------" + "请在主线程中调用YDMergeSDK.exit接口");
            }
        }
        // This class does no handling of its own for exit; OtherManager receives the context and
        // callback as given.
        OtherManager.getInstance().exit(mContext, mYDExitCallBack);
    }

    /**
     * 在主线程中执行
     */
    public static void runOnMainThread(Runnable runnable) {
        if (DEBUG) {
            Log.i(TAG, "-------------runOnMainThread -------------");
        }
        // The runnable is handed to SdkCore.postToUi, and this class keeps no reference to it.
        SdkCore.getInstance().postToUi(runnable);
    }

    /********************对外提供的获取相关信息接口**********************/

    /**
     * 是否处于登录状态
     *
     * @return true处于登录状态
     */
    public static boolean isLogin() {
        if (DEBUG) {
            Log.i(TAG, "-------------isLogin-------------");
        }
        // pay and setUserGameRole call this, so in debug mode each of them also logs the isLogin
        // line.
        return LoginManager2.getInstance().isLogin();
    }

    /**
     * 判断当前初始化是否数据均已获取到
     */
    public static boolean isAuth() {
        if (DEBUG) {
            Log.i(TAG, "-------------isAuth-------------");
        }
        // login gates on this value, and printSDKInfo checks it before printing.
        return AuthManager.getInstance().isAuthed();
    }

    /**
     * 是否开启账号切换
     */
    public static boolean getAccountSwitch() {
        if (DEBUG) {
            Log.i(TAG, "-------------getAccountSwitch -------------");
        }
        return SdkCore.getInstance().isSwitchOn();
    }

    /**
     * 获取当前聚合值,如"GalroRen"、"HXGameOS"
     */
    public static String getNextChannel() {
        if (DEBUG) {
            Log.i(TAG, "-------------getNextChannel -------------");
        }
        // auth compares this same key when it picks configType and SUPER_CHANNEL_ID.
        return SdkCore.getInstance().getChannelKey();
    }

    /**
     * 获取渠道的介绍
     */
    public static String getIntroduction() {
        if (DEBUG) {
            Log.i(TAG, "-------------getIntroduction -------------");
        }
        return SdkCore.getInstance().getChannelIntroduction();
    }

    /**
     * 获取游戏版本
     */
    public static String getAppVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getAppVersion -------------");
        }

        // Read from SdkCore, which auth initialises with the product configs.
        return SdkCore.getInstance().getAppVersion();
    }

    /**
     * 获取屏幕方向类型
     */
    public static int getScreenType() {
        if (DEBUG) {
            Log.i(TAG, "-------------getScreenType -------------");
        }
        return SdkCore.getInstance().getScreenType();
    }


    /**
     * 获取渠道代码
     */
    public static String getSourceId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSourceId -------------");
        }

        return SdkCore.getInstance().getSourceId();
    }

    /**
     * 获取渠道PID
     */
    public static String getPId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getPId -------------");
        }
        return SdkCore.getInstance().getPid();
    }

    /**
     * 获取渠道PKey
     */
    public static String getPKey() {
        if (DEBUG) {
            Log.i(TAG, "-------------getPKey -------------");
        }

        return SdkCore.getInstance().getPKey();
    }

    /**
     * 获取第三方平台登录后返回用户名
     */
    public static String getUserName() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUserName -------------");
        }

        return OtherManager.getInstance().getUserName();
    }

    /**
     * 获取用户的token
     */
    public static String getToken() {
        if (DEBUG) {
            Log.i(TAG, "-------------getToken -------------");
        }

        return OtherManager.getInstance().getToken();
    }

    /**
     * 获取深渠道信息
     */
    public static String getDeepChannel() {
        if (DEBUG) {
            Log.i(TAG, "-------------getDeepChannel -------------");
        }

        return SdkCore.getInstance().getDeepChannel();
    }

    /**
     * 获取聚合的版本
     */
    public static String getSuperSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSuperSDKVersion -------------");
        }

        // This is a fixed string, not read from any config; getUSuperSDKVersion returns the same
        // value.
        return "1.2";
    }

    /**
     * 获取纯聚合sdk fix的版本
     */
    public static String getUSuperSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUSuperSDKVersion -------------");
        }

        return "1.2";
    }

    /**
     * 获取sdk版本
     */
    public static String getSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSDKVersion -------------");
        }

        // Channel-side versions come from OtherManager, unlike the fixed aggregate versions above.
        return OtherManager.getInstance().getSDKVersion();
    }

    /**
     * 获取fix sdk版本
     */
    public static String getUSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUSDKVersion -------------");
        }

        return OtherManager.getInstance().getFixSDKVersion();
    }

    /**
     * 获取参数内容
     */
    public static String getParam() {
        if (DEBUG) {
            Log.i(TAG, "-------------getParam -------------");
        }

        return SdkCore.getInstance().getParam();
    }

    /**
     * 获取其他信息
     */
    public static String getOther() {
        if (DEBUG) {
            Log.i(TAG, "-------------getOther -------------");
        }

        return SdkCore.getInstance().getOtherInfo();
    }


    /**
     * 是否全屏
     */
    public static boolean getFullScreen() {
        if (DEBUG) {
            Log.i(TAG, "-------------getFullScreen -------------");
        }
        return SdkCore.getInstance().isFullScreen();
    }

    /**
     * The game id comes from OtherManager, while getGameName below reads SdkCore.
     */
    public static String getGameId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getGameId -------------");
        }
        return OtherManager.getInstance().getGameId();
    }


    public static String getGameName() {
        if (DEBUG) {
            Log.i(TAG, "-------------getGameName -------------");
        }
        return SdkCore.getInstance().getGameName();
    }

    /**
     * 获取当前热更补丁的地址
     */
    public static String getFixPatchDir(Context context) {
        if (DEBUG) {
            Log.i(TAG, "-------------getFixPatchDir -------------");
        }
        // The path is built from patch_path_now with no existence or status check, unlike
        // getFixResDir; appAttachBaseContext builds the same path when installing a patch.
        String path = ChannelPreferences.getInstance(context).getString("patch_path_now");
        String pathPatch = path + File.separator + YLOSConstants.YD_FIX_NAME;
        return pathPatch;
    }

    /**
     * 获取当前热更资源的地址
     */
    public static String getFixResDir(Context context) {
        if (DEBUG) {
            Log.i(TAG, "-------------getFixResDir -------------");
        }
        try {
            String dir = ChannelPreferences.getInstance(context).getString("patch_path_now");
            // An empty patch_path_now means no patch directory is recorded, so null is returned
            // before the status is read.
            if (TextUtils.isEmpty(dir)) {
                if (DEBUG)
                    Log.i("热更log：", "返回空address");
                return null;
            }
            // A non-numeric or absent status makes parseInt throw, and the catch below turns that
            // into a null return.
            int status = Integer.parseInt(ChannelPreferences.getInstance(context).getString("patch_path_updata_status"));
            if (DEBUG) {
                Log.i("热更log：", "dir : " + dir);
                Log.i("热更log：", "status : " + status);
                Log.i("热更log：", "TextUtils.isEmpty(dir) : " + TextUtils.isEmpty(dir));
                Log.i("热更log：", "new File(dir + File.separator + YLOSConstants.YL_RES_NAME).exists() : " + !new File(dir + File.separator + YLOSConstants.YD_RES_NAME).exists());
                Log.i("热更log：", "status != YLOSResponseConstants.STATUS_FIX_UPDATA_ALL : " + (status != 3));
            }
            // Both conditions must hold to return a path: the resource directory exists and the
            // status equals 3. For example, a set dir with resources present and status "3"
            // returns dir plus YD_RES_NAME, while status "2" returns null.
            if (!new File(dir + File.separator + YLOSConstants.YD_RES_NAME).exists() || status != 3) {
                if (DEBUG)
                    Log.i("热更log：", "返回空地址");
                return null;
            }
            String resPath = dir + File.separator + YLOSConstants.YD_RES_NAME;
            if (DEBUG)
                Log.i("热更log：", "resPath : " + resPath);
            return resPath;
        } catch (Exception e) {
            // Any exception in the lookup, including the parse failure above, ends in null instead
            // of propagating.
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 读取配置中的Debug值，设置debug状态
     */
    private static void initDebugStatus(final Context mContext) {
        // DEBUG changes only when the config data contains a non-blank Debug value. parseBoolean
        // gives true only for "true" in any case, and it parses the untrimmed string, so " true"
        // gives false.
        SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(mContext);

        if (configData != null && configData.contains("Debug")) {
            String debug = configData.getString("Debug");
            if (TextUtils.isEmpty(debug.trim())) {
                Log.d("YLOSApi", "-------------警告：galroren_config.info文件中Debug值为空，Debug状态设置不成功, Debug状态关闭 -------------");
            } else {
                DEBUG = Boolean.parseBoolean(debug);
                Log.i("YLOSApi", "-------------Debug状态设置成功, Debug状态为: " + DEBUG + " -------------");
            }
        } else {
            // With no config or no Debug key, DEBUG keeps its current value, which is false on
            // first use.
            Log.e("YLOSApi", "-------------警告：Debug状态无法设置, Debug状态关闭.请检查assets目录下ylgameos_config.info文件是否存在 和 文件内容格式是否为标准json -------------");
        }
    }

    /**
     * debug状态下打印SDK版本信息
     */
    private static void printSDKInfo() {
        // This is called at the end of auth; it prints only when auth is complete and DEBUG is
        // true.
        if (isAuth() && isDebug()) {
            Log.i(TAG, "========================SDK 版信息===========================");
            Log.i(TAG, "                当前聚合接入版本:" + getSuperSDKVersion());
            Log.i(TAG, "                当前聚合fix版本:" + getUSuperSDKVersion());
            Log.i(TAG, "                当前渠道接入版本:" + getSDKVersion());
            Log.i(TAG, "                当前渠道fix版本:" + getUSDKVersion());
            Log.i(TAG, "                当前渠道:" + getDeepChannel());
            Log.i(TAG, "                当前聚合值:" + getNextChannel());
            Log.i(TAG, "                当前pid:" + getPId());
            Log.i(TAG, "                当前pkey:" + getPKey());
            Log.i(TAG, "                当前游戏版本:" + getAppVersion());
            Log.i(TAG, "                当前是否全屏:" + getFullScreen());
            Log.i(TAG, "                当前是否支持切换账号:" + getAccountSwitch());

            Log.i(TAG, "============================================================");
        }
    }

    /**
     * 获取登录Activity
     */
    public static Activity getLoginActivity() {
        // Returns the activity that login last stored through setForegroundActivity, or whatever
        // SdkCore held before any login.
        return SdkCore.getInstance().getForegroundActivity();
    }

    /**
     * 获取主Act
     */
    public static Activity getMainActivity() {
        // This comes from SdkCore.getInitActivity and is separate from the foreground activity
        // that login updates.
        return SdkCore.getInstance().getInitActivity();
    }

    /**
     * debug状态查询
     */
    public static boolean isDebug() {
        // Reflects the value set by initDebugStatus; it is false until appAttachBaseContext has
        // run with a valid Debug setting.
        return DEBUG;
    }

}
