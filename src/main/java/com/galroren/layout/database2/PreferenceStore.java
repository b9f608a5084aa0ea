/*
 * Process-wide wrapper around one private SharedPreferences file. It is created lazily with
 * double-checked locking and bound to the application context, so it holds no Activity. Every
 * write goes through one shared Editor and is committed synchronously before the method returns,
 * and reads go straight to the SharedPreferences object. The key constants name entries kept in
 * this file.
 */
package com.galroren.layout.database2;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public static String CHANNEL_OTHER = "OTHER";
    public static final String CHANNEL_PREFS_NAME = "GalroRen_Channel_SY";
    public static final String KEY_SOURCE_ID = "SOURCEID";
    public static final String KEY_INTRODUCTION = "INTRODUCTION";
    public static String KEY_AUTO_LOGIN = "AUTO_LOGIN";
    public static String KEY_LAST_LOGIN_NAME = "LAST_LGOIN_NAME";
    public static String KEY_INSTALL_REFERRER = "INSTALL_REFERRER";

    private static PreferenceStore instance;

    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;
    private Context context;

    private PreferenceStore(Context context) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences(
                CHANNEL_PREFS_NAME, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    public static PreferenceStore getInstance(Context context) {
        // Only the first call's context creates the store. Later calls ignore their argument, so
        // any Context will do after that.
        if (null == instance) {
            synchronized (PreferenceStore.class) {
                if (null == instance) {
                    Context appContext = context.getApplicationContext();
                    instance = new PreferenceStore(appContext);
                }
            }
        }
        return instance;
    }

    public void remove(String item) {
        this.editor.remove(item);
        // commit blocks the calling thread until the change is written, and its boolean result is
        // discarded. The same pattern holds for every put method below.
        this.editor.commit();
    }

    public void putBoolean(String item, boolean value) {
        this.editor.putBoolean(item, value);
        this.editor.commit();
    }

    public void putInt(String item, int value) {
        this.editor.putInt(item, value);
        this.editor.commit();
    }

    public void putLong(String item, long value) {
        this.editor.putLong(item, value);
        this.editor.commit();
    }

    public void putString(String item, String value) {
        this.editor.putString(item, value);
        this.editor.commit();
    }

    public void clear() {
        // Removes every entry in this preferences file, including login and channel keys, not just
        // the ones written by the current process.
        this.editor.clear();
        this.editor.commit();
    }

    public int getInt(String item, int defInt) {
        return this.preferences.getInt(item, defInt);
    }

    public long getLong(String item, long defLong) {
        return this.preferences.getLong(item, defLong);
    }

    public boolean contains(String item) {
        return this.preferences.contains(item);
    }

    public boolean getBoolean(String item, boolean defult) {
        return this.preferences.getBoolean(item, defult);
    }

    /**
     * A missing key comes back as an empty string rather than null. That result cannot be told
     * apart from a stored empty value, so use contains when the difference matters.
     */
    public String getString(String item) {
        return this.preferences.getString(item, "");
    }


}
