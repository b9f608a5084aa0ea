package com.raldanor.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

  private static final String PREFS_NAME = "pud_device";
  private static final String KEY_DEVICE_ID = "unique_device_id";
  /** The ANDROID_ID that a batch of old devices all report. */
  private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

  /**
   * 获取设备唯一ID: the ANDROID_ID when the device has a usable one, otherwise a random id made on
   * first use and kept in the app's preferences, so that it stays the same across launches.
   */
  public static synchronized String getUniqueDeviceId(Context context) {
    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
      return androidId;
    }
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    String deviceId = prefs.getString(KEY_DEVICE_ID, null);
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }
    return deviceId;
  }
}
