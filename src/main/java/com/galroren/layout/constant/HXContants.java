/*
 * Holds the layer's shared settings as mutable static fields, filled at authorisation and read
 * everywhere else. It also holds fixed keys, pay-bank codes and relative API paths. Server
 * addresses are rebuilt from the configured server URL on every call, so they follow any change to
 * the config. Each relative path is meant to be appended to its base getter. A static id read
 * before auth has run is null.
 */
package com.galroren.layout.constant;

import com.galroren.gamesdk.constants.YLOSConstants;
import com.galroren.gamesdk.manager.SdkCore;

/**
 * Ids, keys and server addresses of the layout layer. The ids are set by YLGame.auth and
 * authSecond; the server addresses all derive from the "ServerUrl" setting of the asset
 * galroren_config.info, the one the outer SDK reads too.
 */
public class HXContants {

    /** 游戏ID与密钥（未开启聚合时来自接入方，开启时来自GalroRenConfig.ini） */
    public static String PID;
    public static String PKEY;

    /** 聚合层的游戏ID与密钥（仅开启聚合时由接入方传入） */
    public static String PID_SUPER;
    public static String PKEY_SUPER;

    /** 渠道平台ID（GalroRenConfig.ini 的 ChannelId，为空时取 SourceId） */
    public static String DEEP_PLATID;
    /** 深度渠道号（接入方参数 DeepChannel） */
    public static String DEEP_CHANNEL;

    /** 推广信息 */
    public static String INTRODUCTION;
    public static String SOURCEID;
    public static String OTHER;

    /** 设备信息 */
    public static String IMEI;
    public static String MAC;
    public static String ANDROID_ID;
    /** 是否模拟器：1是 0否 */
    public static int IS_VIM;

    /** 屏幕方向，见 ScreenType.SCREEN_LAND / SCREEN_PORT */
    public static int SCREEN_TYPE;
    /** 是否全屏 */
    public static boolean FULL_SCREEN;
    /** 自动登录功能开关 */
    public static boolean SWITCH_FUNCTION;
    /** 游戏包名 */
    public static String PACKAGE_NAME;

    /** 资源包的包名 */
    public static final String YL_RES_PACKAGE_NAME = "com.galroren.layout";

    /** 默认平台ID：与它相同时显示 854 版的 logo */
    public static final String DEFAULT_PLATID = "854";

    /** 存储强制语言的 key */
    public static final String SP_LANGUAGE = "sp_language";

    /** 支付方式 pay_bank：平台币、钻石币、两者混合 */
    public static final String PAY_BANK_YLSDK = "YLSDK";
    public static final String PAY_BANK_YLZS = "YLZS";
    public static final String PAY_BANK_YLMIX = "YLMIX";

    /** 谷歌支付：上报购买结果、保存订单（接在 getOApi() 之后） */
    public static final String CALL_SERVER_GOOGLE_BACK = "Api/googlePayBack";
    public static final String SAVE_GOOGLE_PAY_RESULT_F = "Api/saveGooglePayResult";

    /** 聚合层：登录、下单、角色上报（接在 getDeepApi() 之后；DL 为 isV2JHUrl 时的地址） */
    public static final String DEEP_LOGIN_URL = "Api/deepLogin";
    public static final String DLDEEP_LOGIN_URL = "Api/dlDeepLogin";
    public static final String DEEP_CREATE_ORDER_URL = "Api/deepCreateOrder";
    public static final String DLDEEP_CREATE_ORDER_URL = "Api/dlDeepCreateOrder";
    public static final String DEEP_SUBMITROLE_URL = "Api/deepSubmitRole";
    public static final String DLDEEP_SUBMITROLE_URL = "Api/dlDeepSubmitRole";

    /**
     * Every getter but getLanguageApi ends with "/", because callers append "Api/..." and page
     * names; getLanguageApi has none, because its caller appends "/sysLangContent/...".
     */
    private static String getServerUrl() {
        // Reads the base address from the SdkCore config on every call, so SdkCore must be set up
        // before any API getter is used. The config value must end with "/": for a base "B/",
        // getUCApi returns "B/uc/", but a base "B" would give "Buc/".
        return SdkCore.getInstance().getConfig().getString(YLOSConstants.SERVER_URL_KEY);
    }

    /** 用户中心 */
    public static String getUCApi() {
        return getServerUrl() + "uc/";
    }

    /** 订单 */
    public static String getOApi() {
        // This is the base of the Google billing paths: append CALL_SERVER_GOOGLE_BACK or
        // SAVE_GOOGLE_PAY_RESULT_F to it.
        return getServerUrl() + "o/";
    }

    /** 充值记录、工单页面 */
    public static String getOrderApi() {
        return getServerUrl() + "order/";
    }

    /** 聚合层 */
    public static String getDeepApi() {
        // This is the base for the DEEP_* and DLDEEP_* paths, for example getDeepApi() +
        // DEEP_LOGIN_URL.
        return getServerUrl() + "deep/";
    }

    /** 站点页面 */
    public static String getSiteApi() {
        return getServerUrl() + "site/";
    }

    /** 代金券 */
    public static String getApi() {
        return getServerUrl() + "api/";
    }

    /** 多语言文案 */
    public static String getLanguageApi() {
        // Unlike the other getters it has no trailing slash, so appending a path that starts with
        // "/" keeps exactly one separator.
        return getServerUrl() + "lang";
    }
}
