/*
 * Stores string, boolean and int settings in one private preferences file through a process-wide
 * singleton. Every save goes through the one shared editor and commits synchronously, so the value
 * is written before the save returns and a load right after sees it. Loads read straight from the
 * preferences object and take a default chosen by the caller, except strings, whose default is "".
 */
package com.galroren.layout.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The layout layer's own settings (auto-login flag, float-view switch, agreement flags, forced
 * language, last welfare role ...), kept in the "YL_QP_SY" preferences file. Every save commits
 * at once.
 */
public class QPSharedPreferences {

    /** 福利中心上次选择的区服角色：用户名,区服,角色ID */
    public static final String LAST_SELECT_SERVER_ROLE = "LAST_SELECT_SERVER_ROLE";

    private static final String PREFS_NAME = "YL_QP_SY";

    private static QPSharedPreferences instance;

    protected SharedPreferences preferences;
    /**
     * Reused by every save and by removeKey for the object's whole lifetime, instead of opening a
     * new editor per call.
     */
    protected SharedPreferences.Editor editor;

    private QPSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Keeps the application context of the first call; later contexts are ignored.
     */
    public static QPSharedPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (QPSharedPreferences.class) {
                if (instance == null) {
                    instance = new QPSharedPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void saveKey(String key, String value) {
        editor.putString(key, value);
        // commit blocks the calling thread until the write is done, and its boolean result is
        // ignored.
        editor.commit();
    }

    /**
     * A missing key reads as "".
     */
    public String loadKey(String key) {
        return preferences.getString(key, "");
    }

    public void saveBooleanKey(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveIntKey(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int loadIntKey(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void removeKey(String key) {
        // After removal, loadKey of this key returns "" and the boolean and int loads return their
        // defValue.
        editor.remove(key);
        editor.commit();
    }
}
