/*
 * Collects channel attribution values for the running app and offers small string and platform
 * helpers. loadChannelInfo scans the installed APK for the first META-INF/yl_ entry, parses that
 * entry's name into three ylsdk_ values, lets manifest meta-data overwrite them, and then fills
 * any key still missing with "0". The other static methods stand alone: number formatting, URL
 * encoding, display-width counting and API-level checks.
 */
package com.galroren.gamesdk.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    /**
     * Drops the fractional part only when it is zero, so 3.0 gives "3" while 2.5 gives "2.5".
     */
    public static String formatNumber(Double number) {
        if (number.intValue() == number.doubleValue()) {
            return "" + number.intValue();
        } else {
            return "" + number;
        }
    }

    public static String urlEncode(String parameter) {
        StringBuffer parameterBuffer = new StringBuffer();
        parameterBuffer.append(parameter);
        String encodeParameter = "";
        try {
            // Spaces come out as %20 rather than "+", so "a b" becomes "a%20b". If encoding
            // throws, the method returns the empty string it started with.
            encodeParameter = URLEncoder.encode(new String(parameterBuffer.toString().getBytes("UTF-8")), "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeParameter;
    }


    public static Map<String, String> loadChannelInfo(Context context) {
        // The APK path is opened as a zip archive so that entry names can be read without
        // extracting anything.
        String apkFile = context.getApplicationInfo().sourceDir;
        String channelInfo = "";

        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(apkFile);

            Enumeration zipEntryEnumeration = zipFile.entries();
            //loop until get channelInfo that match prefix
            boolean keepFinding = true;
            // Only the first entry with the prefix is used, and the flag stops the scan there. On
            // an IOException channelInfo stays empty, so parsing adds nothing and only meta-data
            // or the defaults fill the map.
            while (zipEntryEnumeration.hasMoreElements() && keepFinding) {
                ZipEntry entry = (ZipEntry) zipEntryEnumeration.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/yl_")) {
                    channelInfo = entryName;
                    keepFinding = false;
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // The archive is closed on both the success path and the failure path.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        Map<String, String> resultMap = new HashMap<String, String>();

        // Order matters. Values from the APK entry name come first, meta-data overwrites them, and
        // "0" is used only when neither source set a key.
        resultMap = parseChannelInfo(channelInfo, resultMap);
        /*
         * 判断未设置参数，未设置时默认为"0"
         */
        resultMap = readMetaData(context, resultMap);
        if(!resultMap.containsKey("ylsdk_introduction")){
            resultMap.put("ylsdk_introduction", "0");
        }

        if(!resultMap.containsKey("ylsdk_sourceid")){
            resultMap.put("ylsdk_sourceid", "0");
        }

        if(!resultMap.containsKey("ylsdk_other")){
            resultMap.put("ylsdk_other", "0");
        }

        return resultMap;
    }


    /**
     * 渠道信息取自 META-INF/yl_ 开头的文件名，其中包含 introduction_X_sourceid_Y_other_Z
     */
    private static Map<String, String> parseChannelInfo(String channelInfo, Map<String, String> resultMap) {
        // Worked example: "META-INF/yl_introduction_5_sourceid_7_other_x_y". The offset 13 is the
        // length of "introduction_", which gives "5". The offset 10 skips "_sourceid_", which
        // gives "7". The offset 6 skips "_other", which leaves "_x_y". Removing the underscores
        // gives "xy".
        if (!TextUtils.isEmpty(channelInfo)) {
            int introductionStart = channelInfo.indexOf("introduction_") + 13;
            int sourceIdStart = channelInfo.indexOf("_sourceid_");
            String introduction = channelInfo.substring(introductionStart, sourceIdStart);

            int otherStart = channelInfo.indexOf("_other");
            String sourceid = channelInfo.substring(sourceIdStart + 10,otherStart);

            String other = channelInfo.substring(otherStart + 6, channelInfo.length()).replaceAll("_", "");


            resultMap.put("ylsdk_introduction", introduction);
            resultMap.put("ylsdk_sourceid", sourceid);
            resultMap.put("ylsdk_other", other);
        }
        return resultMap;
    }

    private static Map<String, String> readMetaData(Context context, Map<String, String> resultMap) {
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // All three keys are read before any put, so either all three overwrite the map or,
            // when any read throws, the map is returned unchanged.
            String introduction = info.metaData.get("introduction").toString();
            String sourceid = info.metaData.get("sourceid").toString();
            String other = info.metaData.get("other").toString();
            resultMap.put("ylsdk_introduction", introduction);
            resultMap.put("ylsdk_sourceid", sourceid);
            resultMap.put("ylsdk_other", other);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * 获取字符串 的 显示宽度
     * <p/>
     * 按照一个中文 相当于 2个英文字符计算
     *
     * @param s
     * @return 返回字符串的显示宽度
     */
    public static int getDisplayWidth(String s) {
        if (s == null) {
            return 0;
        }
        int result = 0;
        char[] chars = s.toCharArray();
        // Each char counts 1, and any char outside ASCII counts one more. So "ab中" has width 4.
        for (int i = 0; i < chars.length; i++) {
            result++;
            if (!isAscii(chars[i])) {
                result++;
            }
        }
        return result;
    }


    // 判断字符是否是ACSII字符
    public static boolean isAscii(char ch) {

        // Integer division by 128 is zero exactly when the char code is below 128.
        return ch / 128 == 0 ? true : false;

    }

    /**
     * 是否是 jellybean或者之后的版本
     *
     * @return yes 或者 no
     */
    public static boolean isJellyBeanOrLater() {
        // These checks compare the running device's API level with fixed thresholds: 16, 11 and 8.
        return Build.VERSION.SDK_INT >= 16;
    }

    /**
     * Returns whether the SDK being run is API level 11 (Honeycomb) or above.
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /**
     * Returns whether the SDK being run is 2.2 Froyo or above.
     */
    public static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= 8;
    }
}
