/*
 * Keeps one private SharedPreferences file behind a lazily created, process-wide singleton. Typed
 * getters fall back to a default the caller gives, or to an empty string for getString. Every
 * write goes through one shared editor and commits at once, so a value is on disk when the put
 * returns. getInstance must be called before any other method, and the context of the first call
 * decides which context backs the file for the life of the process.
 */
package com.galroren.layout.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelPreferences {
    /**
     * A public, mutable static shared across the process; it is not stored in the preferences
     * file.
     */
    public static String channel = "OTHER";
    private static ChannelPreferences instance;

    protected SharedPreferences preferences;
    /**
     * The editor is created once in the constructor and reused for every write, so each commit()
     * also flushes anything else staged on it.
     */
    protected SharedPreferences.Editor editor;

    private ChannelPreferences(Context context) {
        preferences = context.getSharedPreferences("YL_Channel_SY", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static ChannelPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelPreferences.class) {
                // Checked again inside the class lock, so two threads racing on the first call
                // create only one instance.
                if (instance == null) {
                    // The application context is used, so the singleton keeps no Activity alive.
                    // While the Application attaches its base context there is none yet: the
                    // base context is used then.
                    Context app = context.getApplicationContext();
                    instance = new ChannelPreferences(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        // Returns the empty string, not null, when the key is absent, so callers cannot tell a
        // missing key from a stored "".
        return preferences.getString(key, "");
    }

    public void remove(String key) {
        editor.remove(key);
        // commit() writes synchronously and blocks the calling thread until the file is written;
        // its boolean result is not returned.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
