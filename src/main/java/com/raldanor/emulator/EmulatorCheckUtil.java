/*
 * Scores the device against seven independent emulator signs taken from system properties, Build
 * fields, package manager features and the sensor service; each hit adds one to a count and a
 * tagged entry to a text list. The check runs afresh on every call through the lazily created
 * single instance and reaches the callback only when it returns true.
 */
package com.raldanor.emulator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells an emulator from a device by its system properties and hardware.
 */
public class EmulatorCheckUtil {

    private static EmulatorCheckUtil singleInstance;

    private EmulatorCheckUtil() {}

    public static EmulatorCheckUtil getSingleInstance() {
        if (singleInstance == null) {
            singleInstance = new EmulatorCheckUtil();
        }
        return singleInstance;
    }

    /**
     * Counts the signs of an emulator: a QEMU kernel, an emulator board or hardware name, a generic
     * build fingerprint or model, no camera flash, no light sensor. Two or more signs make an
     * emulator; the callback then gets the list of signs.
     */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        StringBuilder signs = new StringBuilder();
        int count = 0;

        // A property that is unset, empty or cannot be read comes back null, so it never counts as
        // a sign.
        if ("1".equals(getProperty("ro.kernel.qemu"))) {
            count++;
            signs.append("ro.kernel.qemu=1;");
        }
        String hardware = getProperty("ro.hardware");
        if (hardware != null && (hardware.contains("goldfish") || hardware.contains("ranchu")
                || hardware.contains("vbox86") || hardware.contains("nox") || hardware.contains("ttvm"))) {
            count++;
            signs.append("ro.hardware=").append(hardware).append(";");
        }
        String board = getProperty("ro.product.board");
        if (board != null && (board.contains("android") || board.contains("goldfish"))) {
            count++;
            signs.append("ro.product.board=").append(board).append(";");
        }
        String fingerprint = Build.FINGERPRINT;
        // A device build signed with test-keys and without a camera flash already has two signs
        // and counts as an emulator.
        if (fingerprint != null && (fingerprint.startsWith("generic") || fingerprint.contains("test-keys"))) {
            count++;
            signs.append("fingerprint=").append(fingerprint).append(";");
        }
        String model = Build.MODEL;
        if (model != null && (model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for"))) {
            count++;
            signs.append("model=").append(model).append(";");
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            count++;
            signs.append("no camera flash;");
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service counts the same as a missing light sensor.
        if (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            count++;
            signs.append("no light sensor;");
        }

        if (count >= 2) {
            // The callback is optional; without one the result is still true.
            if (callback != null) {
                callback.findEmulator(signs.toString());
            }
            return true;
        }
        return false;
    }

    private String getProperty(String name) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure is
            // caught below and treated as no value.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
