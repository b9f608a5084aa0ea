/*
 * Static helpers that read device identity and build information, check process, proxy and storage
 * state, show or hide the soft keyboard, and choose a language code for the app. The methods are
 * independent and keep no state. getLanguage is the most involved: a saved language preference
 * overrides the code derived from the system locale. getLanguagePng turns such a code into a
 * suffix for an image name.
 */
package com.galroren.layout.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.raldanor.log.Logger;
import com.raldanor.phone.DeviceUtil;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.constant.SwitchConstants;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 手机信息
 */

public class TelephoneUtil {

    /*获取手机设备唯一ID*/
    public static String getIMEI(Context ctx) {
        try {
            // On any exception it falls back to "NO" followed by the current epoch milliseconds,
            // so a failure gives a different value on each call.
            return DeviceUtil.getUniqueDeviceId(ctx);
        } catch (Exception e) {
            if (SwitchConstants.LOG_CAT_SWITCH) {
                e.printStackTrace();
            }
            return new StringBuffer().append("NO")
                    .append(System.currentTimeMillis()).toString();
        }
    }

    /*获取MAC  */
    public static String getMac(Context context) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is examined. Its bytes are written as two-digit
                // uppercase hex, each followed by a colon, and the last colon is removed, so
                // {0x1A, 0x2B, 0xFF} becomes "1A:2B:FF".
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                // An interface with no hardware address gives an empty string; no wlan0 interface,
                // or any exception, falls through to the fixed default at the end.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception ex) {
            if (SwitchConstants.LOG_CAT_SWITCH) {
                ex.printStackTrace();
            }
        }
        return "02:00:00:00:00:00";
    }

    public static boolean hasSDCard() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getDeviceModel() {
        String temp = android.os.Build.MODEL;
        // Whitespace around the model string is trimmed, while the other Build getters return
        // their fields as they are.
        return temp.trim();
    }

    public static String getDeviceBoard() {
        return android.os.Build.BOARD;
    }

    public static String getDeviceName() {
        return android.os.Build.DEVICE;
    }

    public static String getDeviceFubgerprint() {
        return android.os.Build.FINGERPRINT;
    }

    public static String getDeviceHardware() {
        return android.os.Build.HARDWARE;
    }

    public static String getDisplayMetrics(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException; height comes
        // first, so a portrait screen 1080 wide and 2340 high gives "2340*1080".
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        return mDisplayMetrics.heightPixels + "*" + mDisplayMetrics.widthPixels;
    }

    /**
     * @return the API version for this device, for example the Honeycomb release
     * returns 11.
     */

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasJellyBean() {
        // True from JELLY_BEAN_MR1 (API 17) upward, so API 16 gives false.
        return (getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    public static boolean hasHoneycomb() {
        // True from HONEYCOMB_MR1 (API 12) upward.
        return (getAndroidSDKVersion() >= Build.VERSION_CODES.HONEYCOMB_MR1);
    }

    public static Activity scanForActivity(Context mContext) {
        // Walks down the ContextWrapper chain through getBaseContext until it finds an Activity; a
        // null input, or a context that is neither an Activity nor a wrapper, gives null.
        if (mContext == null)
            return null;
        else if (mContext instanceof Activity)
            return (Activity) mContext;
        else if (mContext instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) mContext).getBaseContext());
        return null;
    }

    /**
     * 判断指定应用是否在运行
     *
     * @param context     Context
     * @param packageName 包名
     * @return 是否在运行
     */
    public static boolean isRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo rapi : infos) {
            // The process name must match exactly, so a secondary process named like "pkg:remote"
            // does not count; the loop returns at the first match.
            if (rapi.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 弹出软件盘
     */
    public static void showKeyBoard(Context ctx, View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first so that the soft input targets this view; SHOW_IMPLICIT marks
        // the request as not started by the user, so the system may decline to show the keyboard.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * 关闭软键盘
     */
    public static void closeKeyBoard(Context ctx, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the view's window token, so the view has to be attached to a window
        // for this to take effect.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public static boolean isBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The loop does not stop early: the result becomes false once any process with foreground
        // importance lists this app's package, and stays true if none does.
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    public static boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, which counts as no proxy, and a non-numeric
            // value throws NumberFormatException; below ICS the host and port come from
            // android.net.Proxy instead.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // True only with a non-empty host and a port other than -1: a host with port "8888" gives
        // true, and a host with no port gives false.
        return (!(TextUtils.isEmpty(proxyAddress) || (proxyPort == -1)));
    }

    public static String getAndroidId(Context context) {
        String ANDROID_ID = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }

    //判断是否为三星
    public static boolean isSAMSUNG() {
        String model = Build.MODEL.toLowerCase();
        String brand = Build.BRAND.toLowerCase();
        // Substring checks on lowercased values: a model containing "sm-" anywhere, or a brand
        // containing the checked name, gives true.
        return model.indexOf("sm-") >= 0 || brand.indexOf("samsung") >= 0;
    }

    /*
        获取系统语言-----><显示字符串>
        默认模式下的简体中文：   zh-Hans-CN
        默认模式下的繁体中文：繁体：  zh-Hant-TW，zh-Hant-SG，zh-Hant-HK，zh-Hant-MO
        老模式下的简体中文：
       繁体中文：   中国大陆，简体： zh-CN，zh-cmn-Hans-CN,中国台湾，繁体zh-TW,zh-cmn-Hant-TW
    */
    public static String getLanguage(Context context) {
        // Returns the app language code: a saved HXContants.SP_LANGUAGE value wins outright;
        // otherwise the primary locale is mapped to "zh", "zh-TW" or another code, with "en" for
        // anything unmatched.
        String CN_HANS = "zh-Hans";
        String CN_HANT = "zh-Hant";
        Locale mLocale;
        String language;
        String country;
        // With no context the JVM default locale is used. From API 24 the first entry of
        // LocaleList.getDefault is used, after the whole list is logged. On older versions the
        // configuration locale is read.
        if (context == null) {
            mLocale = Locale.getDefault();
            language = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList mLocaleList = LocaleList.getDefault();
                for (int i = 0; i < mLocaleList.size(); i++) {
                    Locale locale = mLocaleList.get(i);
                    Logger.i("系统语言列表：" + "language=" + locale.getLanguage() + "&country=" + locale.getCountry());
                }
                mLocale = mLocaleList.get(0);
                language = mLocaleList.get(0).getLanguage();
                country = mLocaleList.get(0).getCountry();
            } else {
                mLocale = context.getResources().getConfiguration().locale;
                language = context.getResources().getConfiguration().locale.getLanguage();
                country = context.getResources().getConfiguration().locale.getCountry();
            }
        }
        // The preference is read after the locale work, yet it replaces the locale result whenever
        // it is non-empty.
        String spLanguage = QPSharedPreferences.getInstance(context).loadKey(HXContants.SP_LANGUAGE);
        if (!TextUtils.isEmpty(spLanguage)) {
            Logger.i("存储的语言：" + "language=" + spLanguage);
            return spLanguage;
        }
        if (TextUtils.isEmpty(language)) {
            return "zh";
        }
        // Only a code equal to "zh" takes the Chinese branch. Every later test is a substring
        // match on the lowercase code, tried in the order written, and the first match wins; for
        // example, "es" fails every earlier test and returns "es".
        if ("zh".equals(language.toLowerCase())) {//中文
            // Script and region tags are checked before the country: "zh-Hans-CN" gives "zh", and
            // "zh-Hant-CN" or "zh-HK" give "zh-TW". Only tags matching neither reach the country
            // test, so "zh-CN" gives "zh" and a bare "zh" with no country gives "zh-TW".
            if (mLocale.toLanguageTag().contains(CN_HANS)) {
                return "zh";
            } else if (mLocale.toLanguageTag().contains(CN_HANT) ||
                    mLocale.toLanguageTag().contains("zh-TW") ||
                    mLocale.toLanguageTag().contains("zh-SG") ||
                    mLocale.toLanguageTag().contains("zh-HK") ||
                    mLocale.toLanguageTag().contains("zh-MO")) {
                return "zh-TW";
            } else {
                if (!TextUtils.isEmpty(country) &&
                        ("CN".equals(country.toUpperCase()) || "SG".equals(country.toUpperCase()))) {
                    return "zh";
                } else {
                    return "zh-TW";
                }
            }
        }else if (language.toLowerCase().contains("en")) {//英语
            return "en";
        } else if (language.toLowerCase().contains("ko")) {//韩语
            // Korean is the only code returned with a region part and an underscore.
            return "ko_KR";
        } else if (language.toLowerCase().contains("ar")) {//阿拉伯语
            return "ar";
        } else if (language.toLowerCase().contains("tr")) {//土耳其语
            return "tr";
        } else if (language.toLowerCase().contains("pt")) {//葡萄牙语
            return "pt";
        } else if (language.toLowerCase().contains("id") || language.toLowerCase().contains("in")) {//印尼
            // Both "id" and "in" map to "id".
            return "id";
        } else if (language.toLowerCase().contains("it")) {//意大利语
            return "it";
        } else if (language.toLowerCase().contains("ru")) {//俄语
            return "ru";
        } else if (language.toLowerCase().contains("fr")) {//法语
            return "fr";
        } else if (language.toLowerCase().contains("de")) {//德语
            return "de";
        } else if (language.toLowerCase().contains("ja")) {//日语
            return "ja";
        } else if (language.toLowerCase().contains("vi")) {//越南
            return "vi";
        } else if (language.toLowerCase().contains("ms")) {//马来西亚
            return "ms";
        } else if (language.toLowerCase().contains("pl")) {//波兰
            return "pl";
        } else if (language.toLowerCase().contains("ro")) {//罗马尼亚
            return "ro";
        } else if (language.toLowerCase().contains("cs")) {//捷克语
            return "cs";
        } else if (language.toLowerCase().contains("th")) {//泰国
            return "th";
        } else if (language.toLowerCase().contains("nl")) {//荷兰
            return "nl";
        } else if (language.toLowerCase().contains("es")) {//西班牙
            return "es";
        } else if (language.toLowerCase().contains("hu")) {//匈牙利
            return "hu";
        } else if (language.toLowerCase().contains("el")) {//希腊
            return "el";
        } else {
            // Any code that matches none of the substring tests falls back to "en".
            return "en";
        }
    }

    public static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Only an exact "zh" keeps the bare name, and only an exact "zh-TW" adds "_tw"; every other
     * code, including null, adds "_en", so ("ja", "banner") gives "banner_en".
     */
    @NonNull
    public static String getLanguagePng(String language, String pngName) {
        if ("zh".equals(language)) {
            return pngName;
        } else if ("zh-TW".equals(language)) {
            return pngName + "_tw";
        } else {
            return pngName + "_en";
        }
    }
}
