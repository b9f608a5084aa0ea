package com.raldanor.log;

import android.content.Context;
import android.util.Log;

import com.raldanor.Constants;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK log. Nothing is written until init turns on Logcat and/or the log file (one file a day
 * under the app's external files dir, Pudding/Pudding_Log).
 */
public class Logger {

    private static final String TAG = "PUDLogger";

    private static boolean logcatWrite = false;
    private static boolean sdcardWrite = false;
    private static File logDir;

    public static void init(Context context, boolean isSDCardWrite, boolean isLogcatWrite) {
        logcatWrite = isLogcatWrite;
        sdcardWrite = isSDCardWrite;
        if (isSDCardWrite) {
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            logDir = new File(base, Constants.LOG_FOLDER_PATH);
        }
    }

    public static void d(String msg) {
        log(Log.DEBUG, "D", msg);
    }

    public static void i(String msg) {
        log(Log.INFO, "I", msg);
    }

    public static void w(String msg) {
        log(Log.WARN, "W", msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, "E", msg);
    }

    private static void log(int priority, String level, String msg) {
        if (logcatWrite) {
            Log.println(priority, TAG, String.valueOf(msg));
        }
        if (sdcardWrite && logDir != null) {
            writeFile(level, msg);
        }
    }

    private static synchronized void writeFile(String level, String msg) {
        FileWriter writer = null;
        try {
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            Date now = new Date();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
            writer = new FileWriter(new File(logDir, "log_" + day + ".txt"), true);
            writer.write(time + " " + level + "/" + TAG + ": " + msg + "\n");
        } catch (Exception e) {
            Log.e(TAG, "log file not written: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
