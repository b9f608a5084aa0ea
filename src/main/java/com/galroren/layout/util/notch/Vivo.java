/*
 * Detects a notch by calling a vendor feature-check class through reflection with a flag constant,
 * and estimates the notch size without reflection. Height is the platform's status bar height
 * dimension, and width is a fixed 162 dp. Only the detection can fail; its errors are logged and
 * it returns false.
 */
package com.galroren.layout.util.notch;

import android.content.Context;
import android.util.Log;

import com.galroren.layout.util.ScreenUtil;

import java.lang.reflect.Method;

/**
 * vivo其他所有机型
 */
public class Vivo {
    /**
     * Flag value passed to isFeatureSupport to ask specifically about a notch.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有刘海

    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    public static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The Class object stands in as the receiver of a static call. A null result fails on
            // unboxing and is caught, leaving false.
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }

    }

    public static int getNotchHeight(Context context) {
        int notchHeight = 0;
        // getIdentifier returns 0 when no such resource exists, so the height stays 0 in that
        // case.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            notchHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return notchHeight;
    }

    public static int getNotchWidth(Context context){
        // The width does not depend on the device; 162 dp is converted to pixels for this context
        // by ScreenUtil.dip2px.
        return ScreenUtil.dip2px(context, 162);
    }
}
