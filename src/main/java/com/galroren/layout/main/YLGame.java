/*
 * Static entry point of a game SDK that a host app drives in a fixed order: onApplicationOncreate
 * from its Application, then auth, then login, pay, role submission, logout and exit. auth reads
 * the caller's parameter map and bundled ini files, prepares a resource archive, fills the shared
 * static fields of HXContants and SwitchConstants, then asks the server for its time. The reply
 * leads on to the agreement dialog and authSecond, which may request runtime permissions before it
 * sets isInited and reports success through the callbacks held by CallBackManager. The
 * server-to-local clock offset is stored in floatTime and floatTimeType and applied by getNewTime.
 * A heartbeat Runnable on MessageDispatcher's handler re-queues stored Google orders into
 * LineUpTaskHelp, and the listener that addListener installs replays each order through
 * GoogleOrderLinkedControl.
 */
package com.galroren.layout.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldanor.PUDApi;
import com.raldanor.log.Logger;
import com.raldanor.permission_new.UsesPermission;
import com.raldanor.toast.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.galroren.layout.base.ApiException2;
import com.galroren.layout.bean.GoogleOrderDBInfo;
import com.galroren.layout.bean.PayOrderInfo;
import com.galroren.layout.bean.ServerTimeInfo;
import com.galroren.layout.bean.ThirdLogin;
import com.galroren.layout.bean.UserInfo;
import com.galroren.layout.bean.response.RoleInfo;
import com.galroren.layout.callback.AuthCallBack;
import com.galroren.layout.callback.ExitCallBack;
import com.galroren.layout.callback.LoginCallBack;
import com.galroren.layout.callback.LogoutAccountCallBack;
import com.galroren.layout.callback.PayCallBack;
import com.galroren.layout.callback.function.ActionCallBack;
import com.galroren.layout.constant.FileConstants;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.constant.SwitchConstants;
import com.galroren.layout.control.GetServerTime;
import com.galroren.layout.control.GetThirdLoginControl;
import com.galroren.layout.control.GoogleCommentControl;
import com.galroren.layout.control.SubmitRoleControl;
import com.galroren.layout.control.deep.DeepSubmitRoleControl;
import com.galroren.layout.control.pay.GoogleOrderLinkedControl;
import com.galroren.layout.database.GoogleOrderDao;
import com.galroren.layout.database.UserHelper;
import com.galroren.layout.database2.PreferenceStore;
import com.galroren.layout.http.HttpRequestManager;
import com.galroren.layout.http.ResponseErrorListener;
import com.galroren.layout.http.ResponseListener;
import com.galroren.layout.manager.CallBackManager;
import com.galroren.layout.manager.ControlManager;
import com.galroren.layout.manager.DialogManager;
import com.galroren.layout.manager.FloatWindowManager;
import com.galroren.layout.dialogs.MessageDispatcher;
import com.galroren.layout.dialogs.ActivityStack;
import com.galroren.layout.receiver.HomeListenerReceiver;
import com.galroren.layout.thirdlogin.control.ThirdLoginControl;
import com.galroren.layout.util.CheckUtil;
import com.galroren.layout.util.FileUtil;
import com.galroren.layout.util.InstallReferrerUtils;
import com.galroren.layout.util.LineUpTaskHelp;
import com.galroren.layout.util.KvStore;
import com.galroren.layout.util.Md5Util;
import com.galroren.layout.util.QPSharedPreferences;
import com.galroren.layout.util.TelephoneUtil;
import com.galroren.layout.util.ToastUtil;
import com.galroren.layout.util.ZipUtils;
import com.galroren.layout.util.review.GooglePlayInnerAppHelper;
import com.galroren.monitor.sdk.MonitorManage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All state is held in static fields, so there is one shared SDK state per process and every
 * activity or thread that calls in reads and writes the same values.
 */
public class YLGame {
    /**
     * Assigned only by auth; getContext falls back to it when no live activity is recorded, so it
     * stays null until auth has run.
     */
    private static Context mApplicationContext;
    /**
     * Recorded by login(Activity, LoginCallBack); getActivity prefers it over the auth activity
     * whenever it is not finishing.
     */
    private static Activity mLoginActivity;
    /**
     * Recorded by exit only when the Context passed there is an Activity; getExitActivity hides it
     * once it is finishing.
     */
    private static Activity mExitActivity;
    /**
     * The activity passed to auth; getActivity and getContext use it first while it is not
     * finishing.
     */
    private static Activity mAuchActivity;
    /**
     * Becomes true only in the three success paths of authSecond and requestPermission, and each
     * auth failure path sets it back to false; login refuses to run while it is false.
     */
    static boolean isInited = false;
    /**
     * Cleared by logoutAccount; otherwise only changed through its setter.
     */
    private static boolean isRequestFloatPermission = false;
    /**
     * Defaults to false and is overwritten only when GalroRenSetting.ini holds exactly "true" or
     * "false"; while false and an auth callback is registered, authSecond skips the permission
     * request.
     */
    private static boolean isRequestPerssion = false;
    /**
     * Size in milliseconds of the gap between server and local time, measured once per successful
     * verifyAppTime.
     */
    static long floatTime;
    /**
     * 1 means the server is ahead, 2 means the local clock is ahead, 3 means equal; it stays 0
     * until the first server time arrives, and getNewTime treats 0 like 3.
     */
    static int floatTimeType;
    /**
     * Set by addListener during auth; exTask uses it to tell the queue that a replayed order is
     * finished.
     */
    static LineUpTaskHelp lineUpTaskHelp;
    /**
     * 3 * 60 * 1000 = 180000 ms, so the heartbeat fires every three minutes.
     */
    static long HEARTBEATINTERVAL = 3 * 60 * 1000L;
    /**
     * The Runnable re-posts itself after each run, so once posted it keeps firing every
     * HEARTBEATINTERVAL until removeHeart takes it off the handler.
     */
    static Runnable heartRunnable = new Runnable() {
        public void run() {
            checkOrderIdStatus();
            MessageDispatcher.getInstance().getHandler().postDelayed(this, HEARTBEATINTERVAL);
        }
    };

    public static boolean isIsRequestFloatPermission() {
        return isRequestFloatPermission;
    }

    /**
     * Meant to be called from Application.onCreate before auth; it keeps the Application and
     * initialises the Facebook SDK, the monitor, the install-referrer helper and MMKV, all of
     * which later calls rely on.
     */
    public static void onApplicationOncreate(Application application) {
        mApplication = application;
        FacebookSdk.sdkInitialize(application);
        MonitorManage.getInstance().init(application);
        InstallReferrerUtils.getInstance().init(application);
        MMKV.initialize(application);
    }

    /**
     * Only assigned in onApplicationOncreate; nothing in this class reads it back.
     */
    private static Application mApplication;

    public static void setIsRequestFloatPermission(boolean isRequestFloatPermission) {
        YLGame.isRequestFloatPermission = isRequestFloatPermission;
    }

    /**
     * Has an empty body, so permission results the host forwards here are not acted on by this
     * class.
     */
    public static void onRequestPermissionsResult(Activity mContext, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Makes sure a copy of the resource archive exists at files/YL_RES_URI, together with its
     * unzipped contents. With no pathApk the source is the bundled asset YL_RES_NAME; otherwise
     * the source is the caller's file. An existing copy is kept when its MD5 matches, so a
     * repeated auth skips the copy and unzip. Any exception becomes an ApiException2 with a
     * localised message, which auth catches and turns into onAuthFailed.
     */
    private static void initResourceApk(Context mContext, String pathApk) throws ApiException2 {
        try {
            if (TextUtils.isEmpty(pathApk)) {
                String path = mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_URI;
                File file = new File(path);
                if (file.exists()) {
                    String md5 = Md5Util.getMd5ByFile(file);
                    // Compares the copy with the same fixed hash that auth hands to
                    // PUDApi.initResLoader; on a mismatch the stale copy is deleted, the asset is
                    // written again and then unzipped.
                    if (!md5.equals("1012e8e5f1e97701dfe9d5615eedc440")) {
                        file.delete();
                        FileUtil.assetFile2Out(mContext, FileConstants.YL_RES_NAME, path);
                        ZipUtils.UnZipFolder(path, mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_APK_UNZIP_PATH);
                    }
                } else {
                    FileUtil.assetFile2Out(mContext, FileConstants.YL_RES_NAME, path);
                    ZipUtils.UnZipFolder(path, mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_APK_UNZIP_PATH);
                }
            } else {
                File callerApk = new File(pathApk);
                // The caller's path must name an existing regular file; a directory or a missing
                // path fails auth at once.
                if (!callerApk.isFile() || !callerApk.exists()) {
                    throw new ApiException2(0, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_check_function_res"));
                }
                String path = mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_URI;
                File file = new File(path);
                if (file.exists()) {
                    String md5_caller = Md5Util.getMd5ByFile(callerApk);
                    String md5_x = Md5Util.getMd5ByFile(file);
                    // The copy is refreshed only when the caller's file and the existing copy hash
                    // differently, so the same file passed again does no work.
                    if (!md5_caller.equals(md5_x)) {
                        file.delete();
                        FileUtil.inputFile2Out(mContext, pathApk, path);
                        // Unzips straight from the caller's source file rather than from the copy
                        // just written.
                        ZipUtils.UnZipFolder(pathApk, mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_APK_UNZIP_PATH);
                    }
                } else {
                    FileUtil.inputFile2Out(mContext, pathApk, path);
                    ZipUtils.UnZipFolder(pathApk, mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_APK_UNZIP_PATH);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException2(0, KvStore.getInstance().getStringOrResource(mContext, "galroren_java_check_function_res"));
        }

    }

    /**
     * Registers the shared HomeListenerReceiver on the application context for
     * ACTION_CLOSE_SYSTEM_DIALOGS, skipping registration when getHomeListenerReceiver already
     * returns an instance, so repeated auth calls do not register it again.
     */
    private static void initHomeListener(Context mContext) {
        if (HomeListenerReceiver.getHomeListenerReceiver() == null) {
            HomeListenerReceiver homeListenerReceiver = HomeListenerReceiver.getInstance();
            // On API 26 and above the overload with a flags argument is used and RECEIVER_EXPORTED
            // is passed; older versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= 26) {
                mContext.getApplicationContext().registerReceiver(homeListenerReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_EXPORTED);
            } else {
                mContext.getApplicationContext().registerReceiver(homeListenerReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
    }

    /**
     * The host must forward its Activity.onActivityResult here so that ThirdLoginControl receives
     * the results of third-party sign-in screens.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ThirdLogin", "onActivityResult1");
        ThirdLoginControl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The stored callback is the one logoutAccount invokes after clearing user state.
     */
    public static void registerLogoutCallBack(LogoutAccountCallBack mLogoutAccountCallBack) {
        CallBackManager.getInstance().setLogoutAccountCallBack(mLogoutAccountCallBack);
    }

    /**
     * Entry for SDK setup. Screentype goes through Integer.parseInt, so a missing or non-numeric
     * value throws and ends in onAuthFailed through the generic catch; an absent FullScreen or
     * Switch parses as false. The auth callback is stored first, so every later failure path and
     * the final success reach it.
     */
    public static void auth(Activity mContext, HashMap<String, String> param, AuthCallBack mAuthCallBack) {
        CallBackManager.getInstance().setAuthCallBack(mAuthCallBack);
        mApplicationContext = mContext.getApplicationContext();
        mAuchActivity = mContext;
        try {
            int Screentype = Integer.parseInt(param.get("Screentype"));
            boolean FullScreen = Boolean.parseBoolean(param.get("FullScreen"));

            boolean Switch = Boolean.valueOf(param.get("Switch"));
            String pid = param.get("Pid");
            String pKey = param.get("PKey");
            String introduction = param.get("Introduction");
            String sourceid = param.get("SourceId");
            String other = param.get("Other");
            String channelKey = param.get("ChannelKey");
            String resApkPath = param.get("ResApkPath");
            String mDeepChannel = param.get("DeepChannel");
            //初始化日志信息是否输出
            PUDApi.initLog(mContext.getApplicationContext(), false, SwitchConstants.LOG_CAT_SWITCH);
            // Paths for the resource loader all sit under the app's private files directory, using
            // FileConstants names.
            String resPath = mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_URI;
            String packageName = HXContants.YL_RES_PACKAGE_NAME;
            String md5 = "1012e8e5f1e97701dfe9d5615eedc440";
            boolean resDebug = false;
            String libPath = mContext.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_APK_LIB_PATH;
            String assetsPath = mContext.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_APK_ASSETS_PATH;
            // The language picks the assets subfolder: "zh-TW" gives zh-TW, "zh" gives zh, and any
            // other value, for example "fr", gives en.
            String language = TelephoneUtil.getLanguage(mContext);
            if ("zh-TW".equals(language)) {
                assetsPath += File.separator + "zh-TW";
            } else if ("zh".equals(language)) {
                assetsPath += File.separator + "zh";
            } else {
                assetsPath += File.separator + "en";
            }
            // getConfig only starts an asynchronous request, so auth carries on without waiting
            // for the text table to arrive.
            getConfig(mContext);
            // The loader is given the paths and the expected hash first; initResourceApk then
            // makes sure the files at those paths exist.
            PUDApi.initResLoader(mContext.getApplicationContext(), resPath, packageName, md5, resDebug, libPath, assetsPath);
            initResourceApk(mContext, resApkPath);
            Md5Util.initAEParms(mContext);
            // channelKey chooses MERGE_SWITCH and turns the aggregate switch on; for example
            // "yx116" gives 6. A null or unlisted key gives 10 with the aggregate switch off, so
            // "GalroRen" and the fallback share a MERGE_SWITCH value and differ only in
            // JUHE_SWITCH. isV2JHUrl and isV2JHState later read MERGE_SWITCH.
            if ("ylwl".equals(channelKey)) {
                SwitchConstants.MERGE_SWITCH = 1;
                SwitchConstants.JUHE_SWITCH = true;
            } else if ("hongxie".equals(channelKey)) {
                SwitchConstants.MERGE_SWITCH = 8;
                SwitchConstants.JUHE_SWITCH = true;
            }else if ("yx116".equals(channelKey)) {
                SwitchConstants.MERGE_SWITCH = 6;
                SwitchConstants.JUHE_SWITCH = true;
            } else if ("xzgame".equals(channelKey)) {
                SwitchConstants.MERGE_SWITCH = 5;
                SwitchConstants.JUHE_SWITCH = true;
            } else if ("dinglian".equals(channelKey)) {
                SwitchConstants.MERGE_SWITCH = 3;
                SwitchConstants.JUHE_SWITCH = true;
            } else if ("zzydgame".equals(channelKey)) {
                SwitchConstants.MERGE_SWITCH = 2;
                SwitchConstants.JUHE_SWITCH = true;
            } else if ("QPSDK".equals(channelKey)) {
                SwitchConstants.MERGE_SWITCH = 9;
                SwitchConstants.JUHE_SWITCH = true;
            } else if ("TMSDK".equals(channelKey)) {
                SwitchConstants.MERGE_SWITCH = 7;
                SwitchConstants.JUHE_SWITCH = true;
            } else if ("HXGameOS".equals(channelKey)) {
                SwitchConstants.MERGE_SWITCH = 4;
                SwitchConstants.JUHE_SWITCH = true;
            } else if ("GalroRen".equals(channelKey)) {
                SwitchConstants.MERGE_SWITCH = 10;
                SwitchConstants.JUHE_SWITCH = true;
            }else {
                SwitchConstants.MERGE_SWITCH = 10;
                SwitchConstants.JUHE_SWITCH = false;
            }
            System.out.println("getServerTime====" + SwitchConstants.MERGE_SWITCH);
            // With the aggregate switch on, the caller's pid and key become the super pair and
            // PID/PKEY come from GalroRenConfig.ini. A missing entry throws on toString and fails
            // auth.
            if(SwitchConstants.JUHE_SWITCH){
                HXContants.PID_SUPER = pid;
                HXContants.PKEY_SUPER = pKey;
                Properties pp = new Properties();
                InputStream fis = mContext.getResources().getAssets().open("GalroRenConfig.ini");
                pp.load(fis);
                HXContants.PID = pp.get("PID").toString();
                HXContants.PKEY = pp.get("PKEY").toString();
            }else {
                HXContants.PID = pid;
                HXContants.PKEY = pKey;
            }
            // Display and feature flags from the caller are published to HXContants for the
            // dialogs and for login's auto-login choice.
            HXContants.FULL_SCREEN = FullScreen;
            HXContants.SCREEN_TYPE = Screentype;
            HXContants.SWITCH_FUNCTION = Switch;
            HXContants.PACKAGE_NAME = mContext.getPackageName();
            HXContants.DEEP_CHANNEL = mDeepChannel;


            // A second read of GalroRenConfig.ini for ChannelId. A missing key turns into the text
            // "null" through String.valueOf, so the sourceid fallback applies only when the stored
            // value is empty.
            try {
                Properties pp = new Properties();
                InputStream fis = mContext.getResources().getAssets().open("GalroRenConfig.ini");
                pp.load(fis);
                HXContants.DEEP_PLATID = String.valueOf(pp.get("ChannelId"));
                fis.close();
                if (TextUtils.isEmpty(HXContants.DEEP_PLATID)) {
                    HXContants.DEEP_PLATID = sourceid;
                }
            } catch (Exception e) {
                ToastUtils.show("Failed to get SDK channel ID");
                e.printStackTrace();
                isInited = false;
                HXContants.DEEP_PLATID = sourceid;
                if (CallBackManager.getInstance().getAuthCallBack() != null) {
                    CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
                }
                return;
            }

            //优先读取用户本机保存的推荐人及其标志
            String intro = PreferenceStore.getInstance(mContext).getString("INTRODUCTION");
            String oter = PreferenceStore.getInstance(mContext).getString(PreferenceStore.CHANNEL_OTHER);
            String source = PreferenceStore.getInstance(mContext).getString("SOURCEID");
            // When the caller gives no introduction or "0" and an earlier launch stored a real
            // one, the stored introduction, other and sourceid all replace the caller's values.
            // For example, caller "0" with stored "abc" gives "abc". The chosen values are then
            // written back so the next launch sees the same triple.
            if (TextUtils.isEmpty(introduction) || introduction.equals("0")) {
                if (!TextUtils.isEmpty(intro) && !intro.equals("0")) {
                    introduction = intro;
                    other = oter;
                    sourceid = source;
                }
            }
            PreferenceStore.getInstance(mContext).putString("SOURCEID", sourceid);
            PreferenceStore.getInstance(mContext).putString("INTRODUCTION", introduction);
            PreferenceStore.getInstance(mContext).putString(PreferenceStore.CHANNEL_OTHER, other);
            // The float view preference is forced on at every auth.
            QPSharedPreferences.getInstance(mContext).saveBooleanKey("show_float_view", true);


            // Publishes the referral values to HXContants for later requests.
            HXContants.INTRODUCTION = introduction;
            HXContants.SOURCEID = sourceid;
            HXContants.OTHER = other;

            //检查时间
            verifyAppTime(mContext, mAuthCallBack);
            //监听Home键或多任务键
            initHomeListener(mContext);
            // The loading dialog is shown after verifyAppTime has sent its request; every branch
            // of that request's callback closes the dialog.
            DialogManager.getInstance().showLoadingDialog(mContext, KvStore.getInstance().getStringOrResource(mContext, "galroren_loading"));
            //获取第三方登录列表
            getThirdLoginList(mContext);

            // Installs the queue listener that replays stored Google orders; the heartbeat only
            // adds tasks to the queue, so without this listener they would never run.
            addListener();
        } catch (ApiException2 e) {
            e.printStackTrace();
            Log.i("TAG", "ApiException2：" + e.getMessage());
            isInited = false;
            if (CallBackManager.getInstance().getAuthCallBack() != null) {
                CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "Exception：" + e.getMessage());
            isInited = false;
            if (CallBackManager.getInstance().getAuthCallBack() != null) {
                CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
            }
        }
    }

    //获取文案内容接口，实现多语言和内容配置化处理
    public static void getConfig(Context context) {
        // Fetches the text table for the current language so that KvStore can serve configurable,
        // localised strings.
        String language = TelephoneUtil.getLanguage(context);
        // For language "en" the path ends in /sysLangContent/OVERSEA_SY_SDK/en.json on the
        // HXContants language base.
        String url = HXContants.getLanguageApi() + "/sysLangContent/OVERSEA_SY_SDK/" + language + ".json";
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.GET, url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // An empty body leaves KvStore unchanged.
                    if(TextUtils.isEmpty(response)) return;
                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                    // Each top-level entry is stored as a string. getAsString throws on a nested
                    // object or array, which ends the loop in the catch, while entries already
                    // stored stay.
                    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                        KvStore.getInstance().put(entry.getKey(), entry.getValue().getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG", "err:" + e.getMessage());
                }

            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                // Network errors are only logged, so KvStore keeps whatever it held before.
                Log.e("TAG", "onErrorResponse err:" + error.getMessage());
            }
        });
    }

    /**
     * Shows the agreement dialog until the user accepts once; acceptance is stored as
     * user_services_content, so later auths go straight to authSecond. Action code 1 means accept;
     * any other code shows a toast, clears isInited and fails auth.
     */
    static void checkAgreementDialog(Activity mContext) {
        if (!PreferenceStore.getInstance(mContext).getBoolean("user_services_content", false)) {
            DialogManager.getInstance().showAgreementDialog(mContext, 3, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object data) {
                    if (actionCode == 1) {
                        PreferenceStore.getInstance(mContext).putBoolean("user_services_content", true);
                        authSecond(mContext);
                    } else {
                        ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mContext, "galroren_layout_xy_init_readback"), mContext);
                        isInited = false;
                        if (CallBackManager.getInstance().getAuthCallBack() != null) {
                            CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
                        }
                    }
                }
            });
        } else {
            authSecond(mContext);
        }
    }

    /**
     * Final stage of auth. It reads isRequestPerssion from GalroRenSetting.ini; a missing file or
     * key only logs, and the previous value is kept. Every path that reaches success reads the
     * device identifiers into HXContants, sets isInited, calls onAuthSuccess, starts the monitor
     * collector and sends activeInfo.
     */
    static void authSecond(Activity mContext) {
        InputStream fis = null;
        try {
            Properties pp = new Properties();
            fis = mContext.getResources().getAssets().open("GalroRenSetting.ini");
            pp.load(fis);
            String isRequestPerssionStr = pp.get("isRequestPerssion").toString();
            if ("false".equals(isRequestPerssionStr) || "true".equals(isRequestPerssionStr)) {
                isRequestPerssion = Boolean.parseBoolean(pp.get("isRequestPerssion").toString());
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Without a permission request and with an auth callback registered, success is reported
        // at once; with no callback registered the code falls through to the permission path
        // instead.
        if (!isRequestPerssion) {
            if (CallBackManager.getInstance().getAuthCallBack() != null) {
                HXContants.IMEI = TelephoneUtil.getIMEI(mContext);
                HXContants.MAC = TelephoneUtil.getMac(mContext);
                HXContants.ANDROID_ID = TelephoneUtil.getAndroidId(mContext);
                HXContants.IS_VIM = PUDApi.isSimulator(mContext.getBaseContext()) ? 1 : 0;
                isInited = true;
                CallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
                MonitorManage.getInstance().initColloctor(mContext, "");
                ControlManager.getInstance().activeInfo(mContext);
                return;
            }
        }
        // Runtime permissions apply only when the app targets API 23 or higher; below that they
        // are granted at install time, which is why the last branch succeeds directly.
        int targetSdkVersion = 0;
        // Before 6.0,
        // the permission request has been completed when installing the App.
        int currentapiVersion = Build.VERSION.SDK_INT;
        targetSdkVersion = mContext.getApplicationInfo().targetSdkVersion;//app 动态申请权限
        if (targetSdkVersion >= Build.VERSION_CODES.M) { // 6.0
            String[] permissions;
            // On API 33 and above, READ_MEDIA_IMAGES takes the place of the external storage
            // permissions.
            if (currentapiVersion >= 33) {
                permissions = new String[]{
                        android.Manifest.permission.INTERNET,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.ACCESS_NETWORK_STATE,
                        android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.ACCESS_WIFI_STATE,
                        android.Manifest.permission.KILL_BACKGROUND_PROCESSES,
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                };
            } else {
                permissions = new String[]{
                        android.Manifest.permission.INTERNET,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.ACCESS_NETWORK_STATE,
                        android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.ACCESS_WIFI_STATE,
                        android.Manifest.permission.KILL_BACKGROUND_PROCESSES,
                };
            }

            // Collects the permissions not yet granted. If even one is missing, the whole array,
            // not just the missing entries, is handed to requestPermission.
            List<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() > 0) {
                requestPermission(mContext, permissions);
            } else {
                // Every permission is already granted, so the success steps run at once.
                HXContants.IMEI = TelephoneUtil.getIMEI(mContext);
                HXContants.MAC = TelephoneUtil.getMac(mContext);
                HXContants.ANDROID_ID = TelephoneUtil.getAndroidId(mContext);
                HXContants.IS_VIM = PUDApi.isSimulator(mContext.getBaseContext()) ? 1 : 0;
                isInited = true;
                if (CallBackManager.getInstance().getAuthCallBack() != null) {
                    CallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
                }
                MonitorManage.getInstance().initColloctor(mContext, "");
                ControlManager.getInstance().activeInfo(mContext);
            }
        } else {
            // Target SDK below 23, so the success steps run without asking for anything.
            HXContants.IMEI = TelephoneUtil.getIMEI(mContext);
            HXContants.MAC = TelephoneUtil.getMac(mContext);
            HXContants.ANDROID_ID = TelephoneUtil.getAndroidId(mContext);
            HXContants.IS_VIM = PUDApi.isSimulator(mContext.getBaseContext()) ? 1 : 0;
            isInited = true;
            if (CallBackManager.getInstance().getAuthCallBack() != null) {
                CallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
            }
            MonitorManage.getInstance().initColloctor(mContext, "");
            ControlManager.getInstance().activeInfo(mContext);
        }
    }

    /**
     * Wraps the UsesPermission flow. onComplete runs the success steps whatever was granted or
     * rejected, so a denial still leads to onAuthSuccess; onTips returns null and run() starts the
     * flow.
     */
    private static void requestPermission(Activity mContext, String[] permissions) {
        UsesPermission usesPermission = new UsesPermission(mContext, mContext.getApplicationContext(), permissions) {
            @Override
            protected String onTips(int viewTipsCount, ArrayList<String> permissions, boolean isFinal) {
                return null;
            }

            @Override
            protected void onComplete(ArrayList<String> resolvePermissions, ArrayList<String> lowerPermissions, ArrayList<String> rejectFinalPermissions, ArrayList<String> rejectPermissions, ArrayList<String> invalidPermissions) {
                super.onComplete(resolvePermissions, lowerPermissions, rejectFinalPermissions, rejectPermissions, invalidPermissions);
                HXContants.IMEI = TelephoneUtil.getIMEI(mContext);
                HXContants.MAC = TelephoneUtil.getMac(mContext);
                HXContants.ANDROID_ID = TelephoneUtil.getAndroidId(mContext);
                HXContants.IS_VIM = PUDApi.isSimulator(mContext.getBaseContext()) ? 1 : 0;
                isInited = true;
                if (CallBackManager.getInstance().getAuthCallBack() != null) {
                    CallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
                }
                MonitorManage.getInstance().initColloctor(mContext, "");
                ControlManager.getInstance().activeInfo(mContext);
            }
        };
        usesPermission.run();
    }


    /**
     * Records the activity for getActivity. The callback is stored only when auth has finished, so
     * a call made before that keeps any older callback. When called off the main thread with a
     * live activity, the work moves to the UI thread.
     */
    public static void login(Activity mActivity, LoginCallBack mLoginCallBack) {
        mLoginActivity = mActivity;
        if (isInited()) { //判断是否初始化
            CallBackManager.getInstance().setLoginCallBack(mLoginCallBack);
        }
        if (Thread.currentThread() != Looper.getMainLooper().getThread() && mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    login(mActivity);
                }
            });
        } else {
            login(mActivity);
        }
    }

    /**
     * Login chooses between manual login, auto-login, a network failure and an auth refusal. With
     * auth done and a network present, manual login runs when SWITCH_FUNCTION is false or the
     * isNoAutoLogin preference is false. Otherwise LoginDefault from GalroRenSetting.ini, which
     * defaults to true, is ANDed with the KEY_AUTO_LOGIN preference, which also defaults to true.
     */
    public static void login(Activity mActivity) {
        if (isInited()) {
            if (CheckUtil.checkNetworkConnection(mActivity)) {
                boolean isNoAutoLogin = QPSharedPreferences.getInstance(mActivity.getBaseContext()).loadBooleanKey("isNoAutoLogin", true);
                if (!HXContants.SWITCH_FUNCTION || !isNoAutoLogin) {
                    UserHelper.login(mActivity);
                } else {
                    boolean isAutoLogin = true;
                    InputStream fis = null;
                    try {
                        Properties pp = new Properties();
                        fis = mActivity.getResources().getAssets().open("GalroRenSetting.ini");
                        pp.load(fis);
                        String loginDefaultStr = pp.get("LoginDefault").toString();
                        if ("false".equals(loginDefaultStr) || "true".equals(loginDefaultStr)) {
                            isAutoLogin = Boolean.parseBoolean(pp.get("LoginDefault").toString());
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // For example, LoginDefault "true" with KEY_AUTO_LOGIN stored false gives
                    // false, so the manual login screen opens instead of autoLogin.
                    isAutoLogin = isAutoLogin && PreferenceStore.getInstance(mActivity.getBaseContext()).getBoolean(PreferenceStore.KEY_AUTO_LOGIN, true);
                    if (!isAutoLogin) {
                        UserHelper.login(mActivity);
                    } else {
                        UserHelper.autoLogin(mActivity);
                    }
                }
            } else {
                // With no network, the failure goes to the callback stored by the two-argument
                // login.
                ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mActivity.getBaseContext(), "galroren_java_tip_connect_fail"), mActivity);
                CallBackManager.getInstance().getLoginCallBack().onLoginFail();
            }
        } else {
            // Before auth has finished no callback is invoked; only a toast is shown.
            Toast.makeText(mActivity, "SDK is not authorized, please authorize first)", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Needs a logged-in user, judged by isLogin in the current aggregate mode; when there is none
     * it returns after a toast and without touching mPayCallBack. A non-empty message from
     * checkPayParamsVaild cancels the payment. Otherwise the callback is stored and the pre-order
     * dialog decides: any action code other than 1 closes the dialog and reports a cancel, while
     * code 1 only closes it.
     */
    public static void pay(Activity mActivity, PayOrderInfo payOrderInfo, PayCallBack mPayCallBack) {
        if (!isLogin()) {
            ToastUtil.showToast(KvStore.getInstance().getStringOrResource(mActivity.getBaseContext(), "galroren_java_check_function_login"), mActivity);
            return;
        }
        String vaildToast = CheckUtil.checkPayParamsVaild(payOrderInfo, mActivity.getBaseContext());
        if (!TextUtils.isEmpty(vaildToast)) {
            ToastUtil.showToast(vaildToast, mActivity);
            mPayCallBack.onPayCancel();
            return;
        }
        CallBackManager.getInstance().setPayCallBack(mPayCallBack);
        DialogManager.getInstance().showOrderBeforeDialog(mActivity, payOrderInfo, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                DialogManager.getInstance().closeOrderBeforeDialog();
                if (actionCode != 1) {
                    if (mPayCallBack != null) {
                        mPayCallBack.onPayCancel();
                    }
                }
            }
        });
    }

    /**
     * The activity argument is not used; all float views held by FloatWindowManager are released.
     */
    public static void closeSdkFloatWindow(Activity activity) {
        FloatWindowManager.getInstance().releaseAllViews();
    }

    /**
     * Shows the float window 500 ms later, unless isAfterLandingShow reports true. The Timer runs
     * its task on its own thread, so the Handler, built with the calling thread's Looper, moves
     * the show back onto that thread. The show is skipped if a web or plugin activity is on the
     * stack by then.
     */
    public static void showSdkFloatWindow(Activity activity) {
        if (!DialogManager.getInstance().isAfterLandingShow()) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (!ActivityStack.getInstance().hasWebOrPluginActivity()) {
                        FloatWindowManager.getInstance().showCurrentFloatWindow(activity);
                    }
                }
            };

            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };

            Timer timer = new Timer();
            timer.schedule(timerTask, 500);
        }
    }

    /**
     * 默认不需要评论
     */
    public static void submitUserGameRole(Context mContext, String mUserName, String roleid, String rolename, String severNum, String severName, String level) {
        // The user name submitted comes from UserHelper rather than mUserName, so a logged-in user
        // is required. level is parsed only when non-empty, and a non-numeric level throws
        // NumberFormatException to the caller.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(roleid);
        roleInfo.setRoleName(rolename);
        roleInfo.setServiceId(severNum);
        roleInfo.setServiceName(severName);
        if (!TextUtils.isEmpty(level)) {
            roleInfo.setRoleLevel(Integer.parseInt(level));
        }
        SubmitRoleControl mSubmitRoleControl = new SubmitRoleControl(mContext);
        mSubmitRoleControl.submitRoleData(UserHelper.getUserInfo().getUserName(), roleInfo, null);
        // Forwards the submit type, name and level to the monitor; the level is turned into text
        // by appending an empty string.
        MonitorManage.getInstance().submitRoleInfo(roleInfo.getSubmitType(), roleInfo.getRoleName(), roleInfo.getRoleLevel() + "");//转发上传角色信息
        // In aggregate mode the role is also submitted under the deep account's user name.
        if (SwitchConstants.JUHE_SWITCH) {
            DeepSubmitRoleControl mDeepSubmitRoleControl = new DeepSubmitRoleControl(mContext);
            mDeepSubmitRoleControl.submitRoleData(UserHelper.getDeepUserInfo().getUserName(), roleInfo, null);
        }
    }


    /**
     * Same submissions as the string version, without the monitor call. For submit type 2,
     * GoogleCommentControl decides whether to ask for a review, and action code 1 starts the
     * Google Play in-app review on the current activity.
     */
    public static void submitUserGameRole(Context mContext, String mUserName, RoleInfo roleInfo) {
        SubmitRoleControl mSubmitRoleControl = new SubmitRoleControl(mContext);
        mSubmitRoleControl.submitRoleData(UserHelper.getUserInfo().getUserName(), roleInfo, null);
        if (SwitchConstants.JUHE_SWITCH) {
            DeepSubmitRoleControl mDeepSubmitRoleControl = new DeepSubmitRoleControl(mContext);
            mDeepSubmitRoleControl.submitRoleData(UserHelper.getDeepUserInfo().getUserName(), roleInfo, null);
        }
        if (roleInfo.getSubmitType() == 2) {
            GoogleCommentControl mGoogleCommentControl = new GoogleCommentControl(mContext);
            mGoogleCommentControl.needComment(roleInfo, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object actionData) {
                    if (actionCode == 1) {
                        GooglePlayInnerAppHelper.getInstance().initInnerReview(YLGame.getActivity());
                    }
                }
            });
        }
    }

    /**
     * removeHeart runs before the user info is cleared because it reads getUserInfo to drop that
     * user's queued order tasks. Requests are cancelled next, then user, deep user and notice data
     * are cleared. Windows, activities and dialogs are torn down before the host's logout callback
     * and the monitor report.
     */
    public static void logoutAccount() {
        removeHeart();
        ControlManager.getInstance().cancelAll();
        setIsRequestFloatPermission(false);
        UserHelper.setUserInfo(null);//清除用户信息
        UserHelper.setDeepUserInfo(null);
        UserHelper.setNoticeInfo(null);//清除公告信息
        FloatWindowManager.getInstance().releaseAllViews();
        ActivityStack.getInstance().finishAll();
        DialogManager.getInstance().closeAllDialog();
        if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
            CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
        }
        MonitorManage.getInstance().onLogout();//上传退出信息
    }

    /**
     * Stores the exit activity only when the Context is an Activity, then stores the callback and
     * shows the exit dialog, which is where the callback is used.
     */
    public static void exit(Context mContext, ExitCallBack mExitCallBack) {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                mExitActivity = (Activity) mContext;
            }
        }
        CallBackManager.getInstance().setExitCallBack(mExitCallBack);
        DialogManager.getInstance().showExitGameDialog(mContext);
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static Activity getLoginActivity() {
        return mLoginActivity;
    }

    /**
     * Returns null once the exit activity is finishing, so callers never receive a closing
     * activity from here.
     */
    public static Activity getExitActivity() {
        if (mExitActivity != null) {
            if (!mExitActivity.isFinishing()) return mExitActivity;
        }
        return null;
    }

    /**
     * The login activity wins over the auth activity when both are alive; when both are absent or
     * finishing the result is null.
     */
    public static Activity getActivity() {
        Activity activity = null;
        if (mAuchActivity != null) {
            if (!mAuchActivity.isFinishing()) {
                activity = mAuchActivity;
            }
        }
        if (getLoginActivity() != null) {
            if (!getLoginActivity().isFinishing()) {
                activity = getLoginActivity();
            }
        }
        return activity;
    }

    /**
     * Fallback order is the live auth activity, then the login activity even if it is finishing,
     * then the live exit activity, then the application context; before auth has run the result
     * can be null.
     */
    public static Context getContext() {
        Context context = null;
        if (mAuchActivity != null) {
            if (!mAuchActivity.isFinishing()) {
                context = mAuchActivity;
            }
        }
        if (context == null) {
            if (getLoginActivity() != null) {
                context = getLoginActivity();
            }
        }
        if (context == null) {
            context = getExitActivity();
        }
        if (context == null) {
            context = getApplicationContext();
        }

        return context;
    }


    /**
     * True for MERGE_SWITCH 3, 4, 5, 6, 7, 9 and 10 and false for the rest; with the values auth
     * assigns, only 1, 2 and 8 give false, and the default 10 gives true.
     */
    public static boolean isV2JHUrl() {
        if (SwitchConstants.MERGE_SWITCH == 4
                || SwitchConstants.MERGE_SWITCH == 6
                || SwitchConstants.MERGE_SWITCH == 7
                || SwitchConstants.MERGE_SWITCH == 5
                || SwitchConstants.MERGE_SWITCH == 9
                || SwitchConstants.MERGE_SWITCH == 3
                || SwitchConstants.MERGE_SWITCH == 10
        ) {
            return true;
        }
        return false;
    }

    /**
     * True only for MERGE_SWITCH 4, 9 and 10.
     */
    public static boolean isV2JHState() {
        if (SwitchConstants.MERGE_SWITCH == 4
                || SwitchConstants.MERGE_SWITCH == 9
                || SwitchConstants.MERGE_SWITCH == 10

        ) {
            return true;
        }
        return false;
    }


    /**
     * Gets the server time and measures the local clock's offset from it. Success closes the
     * loading dialog and moves on to checkAgreementDialog; a failed request, a missing time or an
     * unparseable time closes the dialog and fails auth. The time text is read as yyyy-MM-dd
     * HH:mm:ss in the device's default time zone.
     */
    static void verifyAppTime(Activity activity, AuthCallBack mAuthCallBack) {
        System.out.println("verifyAppTime");
        GetServerTime getServerTime = new GetServerTime(activity);
        getServerTime.getServerTime(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                try {
                    if (actionCode == 1) {
                        ServerTimeInfo timeInfo = (ServerTimeInfo) data;
                        UserHelper.setServerTimeInfo(timeInfo);
                        if (timeInfo == null || timeInfo.getNowTime() == null) {
                            Logger.e("【error-2000】:获取服务器时间失败！");
                            DialogManager.getInstance().closeLoadingDialog();
                            if (CallBackManager.getInstance().getAuthCallBack() != null) {
                                CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
                            }
                            return;
                        }
                        // Stores the phone verification flag from the same reply for later screens
                        // to read.
                        QPSharedPreferences.getInstance(activity).saveIntKey("is_must_version_phone_num", timeInfo.getVerifyLoginPhoneStatus());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String servertimeStr = timeInfo.getNowTime();
                        long serverTime = sdf.parse(servertimeStr).getTime();
                        Logger.i("【00001】" + servertimeStr + ":" + serverTime);

                        long localHostTime = System.currentTimeMillis();
                        String realTime = sdf.format(new Date(localHostTime));
                        Logger.i("【00002】" + localHostTime + ":" + realTime);

                        // For example, server 12:00:05 and local 12:00:00 give type 1 with
                        // floatTime 5000; local 5 s ahead gives type 2 with 5000.
                        if (localHostTime > serverTime) {
                            floatTimeType = 2;
                            floatTime = localHostTime - serverTime;
                        } else if (serverTime > localHostTime) {
                            floatTimeType = 1;
                            floatTime = serverTime - localHostTime;
                        } else {
                            floatTimeType = 3;
                            floatTime = 0;
                        }

                        Logger.i("【00003】" + floatTimeType + ":" + floatTime);

                        DialogManager.getInstance().closeLoadingDialog();
                        checkAgreementDialog(activity);
                    } else {
                        Logger.e("【error-2001】:获取服务器时间失败！");
                        DialogManager.getInstance().closeLoadingDialog();
                        if (CallBackManager.getInstance().getAuthCallBack() != null) {
                            CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
                        }
                    }
                } catch (ParseException e) {
                    Logger.e("【error-2002】:获取服务器时间失败！" + e.getMessage());
                    DialogManager.getInstance().closeLoadingDialog();
                    if (CallBackManager.getInstance().getAuthCallBack() != null) {
                        CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
                    }
                }
            }
        });
    }

    /**
     * Aggregate mode counts the deep account as the login; otherwise the normal account counts.
     */
    public static boolean isLogin() {
        if (SwitchConstants.JUHE_SWITCH) {
            return UserHelper.getDeepUserInfo() != null;
        } else {
            return UserHelper.getUserInfo() != null;
        }

    }

    /**
     * Returns null when the account for the current mode is absent; otherwise wraps it in a new
     * UserInfo on every call.
     */
    public static UserInfo getUserInfo() {
        if (SwitchConstants.JUHE_SWITCH) {
            if (UserHelper.getDeepUserInfo() == null) {
                return null;
            }
        } else {
            if (UserHelper.getUserInfo() == null) {
                return null;
            }
        }
        if (SwitchConstants.JUHE_SWITCH) {
            return new UserInfo(UserHelper.getDeepUserInfo(), false);
        } else {
            return new UserInfo(UserHelper.getUserInfo(), false);
        }

    }

    public static boolean isInited() {
        return isInited;
    }

    /**
     * Both version methods return the same fixed text.
     */
    public static String getSDKVersion() {
        return String.valueOf("2.3");
    }

    public static String getFixSDKVersion() {
        return "2.3";
    }


    /**
     * On success the third-party login list is stored in UserHelper for the login screens; a
     * failure leaves the previous list unchanged.
     */
    public static void getThirdLoginList(Activity activity) {
        GetThirdLoginControl getThirdLoginControl = new GetThirdLoginControl(activity);
        getThirdLoginControl.getThirdLogin(new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object data) {
                if (actionCode == 1) {
                    ArrayList<ThirdLogin> thirdLogin = (ArrayList<ThirdLogin>) data;
                    UserHelper.setThirdLogins(thirdLogin);
                }
            }
        });
    }

    /**
     * Adds or subtracts the stored offset. For example, local 1,000,000 with type 2 and floatTime
     * 3000 gives 997,000; type 0 or 3 returns the local time unchanged.
     */
    public static long getNewTime() {
        long localHostTime = System.currentTimeMillis();
        if (floatTimeType == 1) {
            long result = localHostTime + floatTime;
            Logger.i("【3001】:" + localHostTime + ":" + floatTime + ":" + result);
            return result;
        } else if (floatTimeType == 2) {
            long result = localHostTime - floatTime;
            Logger.i("【3002】:" + localHostTime + ":" + floatTime + ":" + result);
            return result;
        } else {
            Logger.i("【3003】:" + localHostTime + ":" + floatTime + ":" + localHostTime);
            return localHostTime;
        }
    }

    /**
     * Removing before posting keeps repeated calls from stacking several heartbeats; the first
     * check runs a full interval after the call, not at once.
     */
    public static void reportHeart() {
        if (heartRunnable != null) {
            MessageDispatcher.getInstance().getHandler().removeCallbacks(heartRunnable);
            MessageDispatcher.getInstance().getHandler().postDelayed(heartRunnable, HEARTBEATINTERVAL);
        }
    }

    /**
     * Stops the heartbeat, deletes the current user's queued order tasks and sets the interrupt
     * flag on GoogleOrderLinkedControl, so no stored order is replayed after logout.
     */
    public static void removeHeart() {
        if (heartRunnable != null) {
            MessageDispatcher.getInstance().getHandler().removeCallbacks(heartRunnable);
        }
        if (YLGame.getUserInfo() != null) {
            LineUpTaskHelp.getInstance().deletePlanNoAll(YLGame.getUserInfo().getUserName());
        }
        //清除GG订单补发
        GoogleOrderLinkedControl.getInstance().setInterrupt(true);
    }

    /**
     * Called by the heartbeat. It loads the stored Google orders for the current user name and
     * adds each to the queue. When there is at least one order, it clears the interrupt flag set
     * by removeHeart so replay can continue. Any exception is only logged, so the next heartbeat
     * simply tries again.
     */
    static void checkOrderIdStatus() {
        try {
            if (YLGame.getUserInfo() == null) return;
            GoogleOrderDao payInfoDao = new GoogleOrderDao(getContext());
            List<GoogleOrderDBInfo> list = payInfoDao.getGoogleOrderInfo(UserHelper.getUserInfo().getUserName());
            Log.i("TAG", "数量" + list.size());
            for (GoogleOrderDBInfo payDBInfo : list) {
                LineUpTaskHelp.getInstance().addTask(payDBInfo);
            }
            if(list.size()>0){
                if(GoogleOrderLinkedControl.getInstance().isInterrupt()){
                    Log.i("TAG", "重置状态");
                    GoogleOrderLinkedControl.getInstance().setInterrupt(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("order err:" + e.getMessage());
        }
    }

    /**
     * The listener drives replay: exNextTask hands each queued order to exTask, and noTask only
     * logs.
     */
    private static void addListener() {
        lineUpTaskHelp = LineUpTaskHelp.getInstance();
        lineUpTaskHelp.setOnTaskListener(new LineUpTaskHelp.OnTaskListener() {
            @Override
            public void noTask() {
                Logger.i("noTask....");
            }

            @Override
            public void exNextTask(GoogleOrderDBInfo task) {
                Logger.i("addListener....");
                exTask(task);
            }
        });
    }

    /**
     * Replays one order with a 30 * 1000 = 30000 ms timeout and the order's stored count, after
     * clearing the interrupt flag. Whatever action code comes back, the order is deleted from the
     * database and exOk marks the task done, so the queue moves on to the next order.
     */
    static void exTask(GoogleOrderDBInfo task) {
        try {
            GoogleOrderDao payInfoDao = new GoogleOrderDao(getContext());
            GoogleOrderLinkedControl.getInstance().setInterrupt(false);
            GoogleOrderLinkedControl.getInstance().purchasePay(getContext(), task, 30 * 1000L, task.getCount(), new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object actionData) {
                    payInfoDao.deleteByOrderId(task.getOrderId());
                    lineUpTaskHelp.exOk(task);
                    Log.i("TAG", "actionCode:" + actionCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("task err:" + e.getMessage());
        }
    }
}
