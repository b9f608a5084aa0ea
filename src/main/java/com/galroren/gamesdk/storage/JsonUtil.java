/*
 * Static Gson wrappers that turn text into a given class or list type, sharing one Gson instance
 * across all calls.
 */
package com.galroren.gamesdk.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.util.List;

/**
 * JSON to objects with Gson. A malformed text is reported as JSONException, which the asset
 * readers catch. An empty text gives null.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T toObject(String json, Class<T> clazz) throws JSONException {
        try {
            // Gson's syntax errors subclass JsonParseException, so they all surface as
            // JSONException; other runtime exceptions pass through unchanged.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Parses a JSON array into listClass (for example ArrayList) holding items of the given class.
     */
    public static <T> List<T> toList(String json, Class<?> listClass, Class<T> item) throws JSONException {
        try {
            // For example, toList(text, ArrayList.class, AreaListInfo.class) builds the type
            // ArrayList<AreaListInfo> and fills it from a JSON array.
            return gson.fromJson(json, TypeToken.getParameterized(listClass, item).getType());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
