/*
 * Collects the SDK's configuration keys, the runtime settings stored under them, the manager type
 * ids, the server base URLs and the relative paths used for update and hot-fix storage. Most
 * runtime fields are mutable statics with a default or no initializer, so other code fills them in
 * and they are read as shared global state. getJUHEApi is the only logic: it picks the base URL
 * each request uses. A ServerUrl entry in the SdkCore config takes priority, then
 * ServerConfig.configType chooses between the two built-in hosts.
 */
package com.galroren.gamesdk.constants;

import com.galroren.gamesdk.manager.SdkCore;
import com.galroren.gamesdk.model.SDKConfigData;
import com.galroren.gamesdk.model.params.YLOSScreenType;

import java.io.File;

/**
 * 用户相关数据常量类
 */
public class YLOSConstants {

    /**
     * 一级CP字段
     */
    public static final String PARAM_KEY = "Param";
    /**
     * Starts empty, so code reading PARAM before it is assigned gets "" rather than null.
     */
    public static String PARAM = "";

    /**
     * 是否全屏
     */
    public static final String FULL_SCREEN_KEY = "FullScreen";
    /**
     * These keys name entries in the SDK configuration; of them, only SERVER_URL_KEY is read in
     * this class, by getJUHEApi.
     */
    public static final String SCREEN_TYPE_KEY = "ScreenType";
    public static final String PID_KEY = "Pid";
    public static final String SOURCE_ID_KEY = "SourceId";
    public static final String GAME_ID_KEY = "GameId";
    public static final String DEBUG_KEY = "Debug";
    public static final String GAME_NAME_KEY = "GameName";
    public static final String PKEY_KEY = "PKey";
    public static final String APPVERSION_KEY = "AppVersion";
    public static final String INTRODUCTION_KEY = "Introduction";
    public static final String OTHER_KEY = "Other";
    public static final String NEXT_CHANNEL_KEY = "ChannelKey";
    public static final String SWITCH_KEY = "Switch";
    public static final String DEEP_CHANNEL_KEY = "DeepChannel";
    public static final String SERVER_URL_KEY = "ServerUrl";


    /**
     * Defaults used until configuration overrides them: full screen on, landscape orientation.
     */
    public static boolean FULL_SCREEN = true;
    public static int SCREEN_TYPE = YLOSScreenType.SCREEN_LAND;

    /**
     * Declared without an initializer, so each of these stays null until it is assigned, and
     * callers must handle null.
     */
    public static String PID;
    public static String SOURCE_ID;
    public static String GAME_ID;
    public static String PKEY;
    public static String GAME_NAME;
    public static String APPVERSION;
    public static String DEEP_CHANNEL;
    public static String INTRODUCTION;
    public static String OTHER;
    public static String NEXT_CHANNEL;
    /**
     * 包名字段
     */
    public static String PACKAGE_NAME = "null";

    /**
     * 封装sdk版本
     */
    public static String SUPER_CHANNEL_ID = "36";


    //管理器单例标识
    /**
     * 初始化标识
     */
    public static final int TYPE_AUTH = 1;
    /**
     * 登录标识
     */
    public static final int TYPE_LOGIN = 2;
    /**
     * 支付标识
     */
    public static final int TYPE_PAY = 3;
    /**
     * 获取渠道参数和游戏信息标识
     */
    public static final int TYPE_GET_INFO = 4;
    /**
     * 联运标识
     */
    public static final int TYPE_APPLIFE = 5;
    /**
     * 其他标识
     */
    public static final int TYPE_OTHER = 6;

    /**
     * 调用正式服务器
     */
    public static final int CONFIG_TYPE_OUT = 1;
    /**
     * 调用内网测试服务器
     */
    public static final int CONFIG_TYPE_IN = 2;
    /**
     * ServerConfig.configType starts at 4, equal to this value, so by default getJUHEApi returns
     * the HXOS base URL.
     */
    public static final int CONFIG_TYPE_HXOS = 4;
    public static final int CONFIG_TYPE_YLOS = 10;

    /**
     * The IN and OUT variants of each host hold identical strings, and getJUHEApi only ever
     * returns the OUT ones.
     */
    public static final String BASE_URL_YLOSDEPPSDK_OUT = "https://api.alpha-games.example/";
    public static final String BASE_URL_YLOSDEPPSDK_IN = "https://api.alpha-games.example/";
    public static final String BASE_URL_HXOSDEPPSDK_OUT = "https://api.beta-games.example/";
    public static final String BASE_URL_HXOSDEPPSDK_IN = "https://api.beta-games.example/";

    /**
     * Precedence: a ServerUrl in the config, then the HXOS host when configType is
     * CONFIG_TYPE_HXOS, otherwise the YLOS host. For example, with no ServerUrl and configType set
     * to 1, the branch at 283 is false and the YLOS base URL is returned. A null config is
     * tolerated and falls through to the configType check.
     */
    public static final String getJUHEApi() {
        String url = "";
        // A ServerUrl in galroren_config.info points every request at that server.
        SDKConfigData config = SdkCore.getInstance().getConfig();
        if (config != null && config.contains(SERVER_URL_KEY)) {
            url = config.getString(SERVER_URL_KEY);
        } else if (ServerConfig.configType == CONFIG_TYPE_HXOS) {
            url = BASE_URL_HXOSDEPPSDK_OUT;
        } else {
            url = BASE_URL_YLOSDEPPSDK_OUT;
        }
        return url;
    }

    /**
     * 强制更新路径字段
     */
    public static String ENFORCE_URL = "Api/checkUpdata";
    /**
     * 开服公告路径字段
     */
    public static String ACTIVEINFO_URL = "Api/activeInfo";
    /**
     * 热修复路径字段
     */
    public static String HOT_FIX_URL = "Api/hotUpdata";



    /**
     * 资源目录
     */
    public static String YD_FOLDER_PATH = "YLOSApi";
    /**
     * apk下载目录
     */
    public static String YD_APK_PATH = "YLOSApkTemp";

    /**
     * Built once, when the class is initialized, from the initial values of the two path fields;
     * reassigning YD_FOLDER_PATH or YD_APK_PATH later does not update it.
     */
    public static String YD_APKDOWNLOAD_DIR = YD_FOLDER_PATH + File.separator + YD_APK_PATH;
    /**
     * 日志存储目录
     */
    public static String YD_LOG_PATH = "Log";
    /**
     * 崩溃日志存储目录
     */
    public static String YD_CRASH_PATH = "Crash";
    /**
     * 热修复补丁下载目录
     */
    public static String YD_FIX_PATH = "YLOSFixPatch";
    /**
     * Each of these fields holds a string equal to its own field name.
     */
    public static String String_CipherMode = "String_CipherMode";
    public static String String_VIPARA_2 = "String_VIPARA_2";
    public static String String_iv_key_2 = "String_iv_key_2";
    public static String String_EncryptAlg = "String_EncryptAlg";
    public static String String_Encode = "String_Encode";

    /**
     * 热修复补丁目录
     */
    public static String YD_FIX_DIR = YD_FOLDER_PATH + File.separator + YD_FIX_PATH;
    /**
     * 热修复补丁包名
     */
    public static String YD_FIX_ZIP_NAME = "YLOSFixPackage.zip";
    /**
     * 补丁资源包名
     */
    public static String YD_RES_NAME = "YLOSResApk.apk";
    /**
     * 热修复apk名
     */
    public static String YD_FIX_NAME = "YLOSFixPatch.apk";

}
