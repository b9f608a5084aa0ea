/*
 * Static helpers that read device, build, locale, network, process and input-method state from
 * Android APIs; each method stands alone and shares no state. Several cast or query the given
 * Context directly, so they need a live Context of the right kind. A few fall back to fixed values
 * instead of throwing: a time-stamped "NO" id, a placeholder MAC address, or "en" and "zh" for
 * language.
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

import com.raldanor.log.Logger;
import com.raldanor.phone.DeviceUtil;
import com.galroren.layout.constant.HXContants;
import com.galroren.layout.constant.SwitchConstants;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DeviceUtil2 {
   public static int getSdkVersion() {
      int sdkVersion = Build.VERSION.SDK_INT;
      return sdkVersion;
   }

   /**
    * The context must be an Activity or the cast throws ClassCastException. The result puts height
    * first, for example "2340*1080".
    */
   public static String getScreenSize(Context context) {
      DisplayMetrics dm = new DisplayMetrics();
      ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
      StringBuilder sb = new StringBuilder();
      sb.append(dm.heightPixels).append("*").append(dm.widthPixels);
      return sb.toString();
   }

   public static String getDeviceId(Context ctx) {
      try {
         return DeviceUtil.getUniqueDeviceId(ctx);
      } catch (Exception e) {
         boolean logEnabled = SwitchConstants.LOG_CAT_SWITCH;
         return (new StringBuffer()).append("NO").append(System.currentTimeMillis()).toString();
      }
   }

   /**
    * A language saved in SpHelper always wins. Otherwise the system locale comes from
    * Locale.getDefault when context is null, from the first LocaleList entry on API 24 and later,
    * or else from the resource configuration. That locale is then mapped onto a fixed set of app
    * codes.
    */
   public static String getLanguageCode(Context context) {
      Locale locale = null;
      String language = "";
      String country = "";
      if (context == null) {
         locale = Locale.getDefault();
         language = Locale.getDefault().getLanguage();
         country = Locale.getDefault().getCountry();
      } else if (Build.VERSION.SDK_INT >= 24) {
         LocaleList systemLocaleList = LocaleList.getDefault();

         for(int i = 0; i < systemLocaleList.size(); ++i) {
            Locale tempLocal = systemLocaleList.get(i);
            Logger.i("系统语言列表：language=" + tempLocal.getLanguage() + "&country=" + tempLocal.getCountry());
         }

         locale = systemLocaleList.get(0);
         language = systemLocaleList.get(0).getLanguage();
         country = systemLocaleList.get(0).getCountry();
      } else {
         locale = context.getResources().getConfiguration().locale;
         language = context.getResources().getConfiguration().locale.getLanguage();
         country = context.getResources().getConfiguration().locale.getCountry();
      }

      // The stored value is returned exactly as saved, without going through the mapping below.
      String injectLanguage = SpHelper.getInstance(context).getString(HXContants.SP_LANGUAGE);
      if (!TextUtils.isEmpty(injectLanguage)) {
         Logger.i("存储的语言：language=" + injectLanguage);
         return injectLanguage;
      } else if (TextUtils.isEmpty(language)) {
         return "zh";
      } else if ("zh".equals(language.toLowerCase())) {
         // The language tag is checked before the country. Hans is tested first, so "zh-Hans-HK"
         // gives "zh" while "zh-Hant-CN" gives "zh-TW". A plain "zh-CN" matches neither and falls
         // through to the country test.
         if (Build.VERSION.SDK_INT >= 21) {
            if (locale.toLanguageTag().contains("zh-Hans")) {
               return "zh";
            }

            if (locale.toLanguageTag().contains("zh-Hant") || locale.toLanguageTag().contains("zh-TW") || locale.toLanguageTag().contains("zh-SG") || locale.toLanguageTag().contains("zh-HK") || locale.toLanguageTag().contains("zh-MO")) {
               return "zh-TW";
            }
         }

         // CN or SG country gives simplified "zh". Any other country, including an empty one,
         // gives "zh-TW".
         return !TextUtils.isEmpty(country) && ("CN".equals(country.toUpperCase()) || "SG".equals(country.toUpperCase())) ? "zh" : "zh-TW";
      } else {
         // Each test is a substring check in a fixed order, and the first hit wins. Both "id" and
         // "in" map to "id", "ko" maps to "ko_KR", and an unlisted code such as "nb" falls back to
         // "en".
         return language.toLowerCase().contains("en") ? "en" : (language.toLowerCase().contains("ko") ? "ko_KR" : (language.toLowerCase().contains("ar") ? "ar" : (language.toLowerCase().contains("tr") ? "tr" : (language.toLowerCase().contains("pt") ? "pt" : (!language.toLowerCase().contains("id") && !language.toLowerCase().contains("in") ? (language.toLowerCase().contains("it") ? "it" : (language.toLowerCase().contains("ru") ? "ru" : (language.toLowerCase().contains("fr") ? "fr" : (language.toLowerCase().contains("de") ? "de" : (language.toLowerCase().contains("ja") ? "ja" : (language.toLowerCase().contains("vi") ? "vi" : (language.toLowerCase().contains("ms") ? "ms" : (language.toLowerCase().contains("pl") ? "pl" : (language.toLowerCase().contains("ro") ? "ro" : (language.toLowerCase().contains("cs") ? "cs" : (language.toLowerCase().contains("th") ? "th" : (language.toLowerCase().contains("nl") ? "nl" : (language.toLowerCase().contains("es") ? "es" : (language.toLowerCase().contains("hu") ? "hu" : (language.toLowerCase().contains("el") ? "el" : "en"))))))))))))))) : "id")))));
      }
   }

   /**
    * Only the interface named wlan0 is used. Each byte is printed as two uppercase hex digits
    * followed by a colon, and the last colon is then removed, giving the form "AA:BB:CC:DD:EE:FF".
    * It returns "" when wlan0 has no hardware address, and "02:00:00:00:00:00" when wlan0 is
    * absent or the lookup throws.
    */
   public static String getWifiMacAddress(Context context) {
      try {
         List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
         Iterator<NetworkInterface> iterator = all.iterator();

         while(iterator.hasNext()) {
            NetworkInterface nif = iterator.next();
            if (nif.getName().equalsIgnoreCase("wlan0")) {
               byte[] macBytes = nif.getHardwareAddress();
               if (macBytes == null) {
                  return "";
               }

               StringBuilder res1 = new StringBuilder();
               int length = macBytes.length;

               for(int i = 0; i < length; ++i) {
                  byte b = macBytes[i];
                  res1.append(String.format("%02X:", b));
               }

               if (res1.length() > 0) {
                  res1.deleteCharAt(res1.length() - 1);
               }

               return res1.toString();
            }
         }
      } catch (Exception e) {
         boolean logEnabled = SwitchConstants.LOG_CAT_SWITCH;
      }

      return "02:00:00:00:00:00";
   }

   public static String getHardware() {
      String hardware = Build.HARDWARE;
      return hardware;
   }

   /**
    * On API 14 and later the proxy is read from the http.proxyHost and http.proxyPort JVM
    * properties, and a missing port counts as -1. A proxy counts as enabled only with a non-empty
    * host and a port other than -1. A non-numeric port throws NumberFormatException.
    */
   public static boolean isProxyEnabled(Context context) {
      String proxyAddress;
      int proxyPort;
      if (Build.VERSION.SDK_INT >= 14) {
         proxyAddress = System.getProperty("http.proxyHost");
         String portStr = System.getProperty("http.proxyPort");
         proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
      } else {
         proxyAddress = Proxy.getHost(context);
         proxyPort = Proxy.getPort(context);
      }

      return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
   }

   public static String getModel() {
      String model = Build.MODEL.trim();
      return model;
   }

   public static String getDevice() {
      String device = Build.DEVICE;
      return device;
   }

   public static boolean isHoneycombOrLater() {
      return Build.VERSION.SDK_INT >= 11;
   }

   public static boolean isJellyBeanOrLater() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
   }

   public static boolean isSdCardMounted() {
      return "mounted".equals(Environment.getExternalStorageState());
   }

   /**
    * Both values are lowercased, so "SM-G991B" matches through its model even when the brand says
    * otherwise.
    */
   public static boolean isSamsungDevice() {
      String model = Build.MODEL.toLowerCase();
      String brand = Build.BRAND.toLowerCase();
      return model.indexOf("sm-") >= 0 || brand.indexOf("samsung") >= 0;
   }

   public static boolean isAppProcessRunning(Context context, String packageName) {
      ActivityManager mActivityManager = (ActivityManager)context.getSystemService("activity");
      // Stops at the first process whose name equals packageName exactly, returning true; an
      // exhausted list returns false.
      Iterator<ActivityManager.RunningAppProcessInfo> iterator = mActivityManager.getRunningAppProcesses().iterator();

      ActivityManager.RunningAppProcessInfo appProcess;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         appProcess = iterator.next();
      } while(!appProcess.processName.equals(packageName));

      return true;
   }

   // Importance 100 marks a foreground process; the app counts as background unless it is listed there.
   public static boolean isAppInBackground(Context context) {
      ActivityManager am = (ActivityManager)context.getSystemService("activity");
      // At API 20 and below no processes are checked, so the method always reports background.
      if (Build.VERSION.SDK_INT > 20) {
         Iterator<ActivityManager.RunningAppProcessInfo> iterator = am.getRunningAppProcesses().iterator();

         processLoop:
         while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            if (appProcess.importance == 100) {
               String[] pkgList = appProcess.pkgList;
               int count = pkgList.length;
               int index = 0;

               while(true) {
                  if (index >= count) {
                     // This package list held no match, so scanning resumes with the next process.
                     continue processLoop;
                  }

                  String activeProcess = pkgList[index];
                  if (activeProcess.equals(context.getPackageName())) {
                     return false;
                  }

                  ++index;
               }
            }
         }
      }

      return true;
   }

   /**
    * Unwraps nested ContextWrapper base contexts recursively until an Activity appears. It returns
    * null when the chain ends in a non-wrapper context.
    */
   public static Activity getActivityFromContext(Context context) {
      if (null == context) {
         return null;
      } else if (context instanceof Activity) {
         return (Activity)context;
      } else {
         return context instanceof ContextWrapper ? getActivityFromContext(((ContextWrapper)context).getBaseContext()) : null;
      }
   }

   public static void hideSoftInput(Context ctx, View view) {
      if (view != null) {
         // The flag 0 hides the keyboard with no conditions.
         InputMethodManager imm = (InputMethodManager)ctx.getSystemService("input_method");
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
   }

   public static void showSoftInput2(Context ctx, View view) {
      if (view != null) {
         view.requestFocus();
         InputMethodManager imm = (InputMethodManager)ctx.getSystemService("input_method");
         // Focus is requested first so the view can take input. Flag 1 is
         // InputMethodManager.SHOW_IMPLICIT.
         imm.showSoftInput(view, 1);
      }
   }

   public static String getBoard() {
      String board = Build.BOARD;
      return board;
   }

   public static String getAndroidId(Context context) {
      return Settings.System.getString(context.getContentResolver(), "android_id");
   }

   /**
    * "zh" keeps the name unchanged and "zh-TW" adds "_tw". Any other value, including null, adds
    * "_en", so "btn" with "ko_KR" gives "btn_en".
    */
   public static String getLocalizedPngName(String language, String enName) {
      if ("zh".equals(language)) {
         return enName;
      } else {
         return "zh-TW".equals(language) ? enName + "_tw" : enName + "_en";
      }
   }

   public static String getOsVersion() {
      String osVersion = Build.VERSION.RELEASE;
      return osVersion;
   }

   public static String getManufacturer() {
      String manufacturer = Build.MANUFACTURER;
      return manufacturer;
   }

   public static String getFingerprint() {
      String fingerprint = Build.FINGERPRINT;
      return fingerprint;
   }

   public static String getBrand() {
      String brand = Build.BRAND;
      return brand;
   }
}
