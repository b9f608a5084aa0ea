/*
 * Wraps a config map that may be null. contains, getString and remove treat a null map as empty
 * and never throw for it, while put creates a HashMap on first use. Keys are unique, so putting an
 * existing key replaces its value.
 */
package com.galroren.gamesdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of assets/galroren_config.info, merged with the keys the game passes to auth. The
 * configs stay null when the file could not be read or parsed, and then nothing is contained.
 */
public class SDKConfigData {

    private Map<String, Object> configs;

    /**
     * Keeps the caller's map object itself, so later changes by either side are seen by both.
     */
    public void setConfigs(Map<String, Object> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs != null && configs.containsKey(key);
    }

    /**
     * The value as text, or null when the key is absent or its value is null.
     */
    public String getString(String key) {
        if (!contains(key)) {
            return null;
        }
        Object value = configs.get(key);
        // Non-string values become text through toString; for example, a Double 1.0 gives "1.0",
        // not "1".
        return value == null ? null : value.toString();
    }

    public void remove(String key) {
        if (configs != null) {
            configs.remove(key);
        }
    }

    public void put(String key, String value) {
        if (configs == null) {
            configs = new HashMap<String, Object>();
        }
        configs.put(key, value);
    }
}
