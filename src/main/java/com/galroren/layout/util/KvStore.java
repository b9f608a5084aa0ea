/*
 * Wraps the default MMKV store as a key-value store. The static getters and setters read the
 * static kv directly, so getInstance must have run first, and MMKV must have been initialized
 * before that. Missing keys return fixed defaults: 0, 0.0, "", an empty set or false.
 */
package com.galroren.layout.util;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raldanor.resloader.ReflectResource;
import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.Set;

/**
 * 用MMKV 替代 sharepreference
 */
public class KvStore {

    private static MMKV kv;
    private static KvStore instance;

    public static KvStore getInstance() {
        if (instance == null) {
            synchronized (KvStore.class) {
                if (instance == null) {
                    instance = new KvStore();
                }
            }
        }

        // kv is assigned outside the lock, on any call that finds it still null.
        if (kv == null) {
            kv = MMKV.defaultMMKV();
        }
        return instance;
    }

    public static Double getDouble(String key) {
        return kv.decodeDouble(key, 0.0);
    }

    public static Float getFloat(String key) {
        return kv.decodeFloat(key, 0f);
    }

    public static Integer getInt(String key) {
        return kv.decodeInt(key, 0);
    }

    public static Long getLong(String key) {
        return kv.decodeLong(key, 0L);
    }

    public static String getString2(String key) {
        return kv.decodeString(key, "");
    }

    public static Set<String> getStringSet(String key) {
        return kv.decodeStringSet(key, Collections.emptySet());
    }

    public static void remove(String key) {
        kv.removeValueForKey(key);
    }

    /**
     * Picks the MMKV encode overload from the runtime type. Any other type is stored as its
     * toString() text, which is read back with getString2.
     */
    public void put(String key, Object object) {
        if (object instanceof String) {
            kv.encode(key, (String) object);
        } else if (object instanceof Integer) {
            kv.encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            kv.encode(key, (Boolean) object);
        } else if (object instanceof Float) {
            kv.encode(key, (Float) object);
        } else if (object instanceof Long) {
            kv.encode(key, (Long) object);
        } else if (object instanceof Double) {
            kv.encode(key, (Double) object);
        } else if (object instanceof byte[]) {
            kv.encode(key, (byte[]) object);
        } else {
            kv.encode(key, object.toString());
        }
    }

    public static byte[] getBytes(String key) {
        return kv.decodeBytes(key);
    }

    public static void putStringSet(String key, Set<String> sets) {
        kv.encode(key, sets);
    }

    public static void putParcelable(String key, Parcelable obj) {
        kv.encode(key, obj);
    }

    public static Boolean getBoolean(String key) {
        return kv.decodeBool(key, false);
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
        return kv.decodeParcelable(key, tClass);
    }

    public static void clear() {
        kv.clearAll();
    }

    /**
     * Returns the stored string when it is non-empty. Otherwise the same key is looked up as a
     * resource name through ReflectResource. An empty key returns "" without any lookup.
     */
    public String getStringOrResource(Context context, String key) {
        if (TextUtils.isEmpty(key)) return "";
        String kvStr = kv.decodeString(key);
        return !TextUtils.isEmpty(kvStr) ? kvStr : ReflectResource.getInstance(context).getString(key);
    }
}
