/*
 * Looks up strings by name in the host package; the two extra methods only forward to getString.
 */
package com.galroren.gamesdk.storage;

import android.content.Context;

/**
 * Strings of the host app looked up by name. A name the app does not hold is returned as it is.
 */
public class ResourceUtils {

    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when the name is absent, so an undefined
        // "galroren_jhjava_connect_err" comes back as that same text.
        if (id == 0) {
            return name;
        }
        return context.getResources().getString(id);
    }

    public static String getStringByName(Context context, String name) {
        return getString(context, name);
    }

    public static String getStringResource(Context context, String name) {
        return getString(context, name);
    }
}
