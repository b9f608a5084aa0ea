/*
 * A thin wrapper around a String-to-String HashMap that passes request parameters between
 * components. get, put, remove and matches all read or write the one backing map. toString and
 * equals walk it through keys(). A wrapper built from an existing map holds that same map, not a
 * copy.
 */
package com.galroren.gamesdk.storage;

import java.util.HashMap;
import java.util.Set;

/**
 * @description 参数Map传递
 */
public class ParamMap {
    private HashMap<String, String> params;

    public ParamMap() {
        params = new HashMap<String, String>();
    }

    public ParamMap(HashMap<String, String> params) {
        // Shares the caller's map, so later changes made through either reference are seen by
        // both. Passing null is allowed, and isEmpty then reports true.
        this.params = params;
    }

    public boolean isEmpty() {
        return params == null || params.size() <= 0;
    }


    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");

        Set<String> keys = keys();
        for (String key : keys) {
            // A length above 1 means at least one pair follows the opening brace. The output looks
            // like {'a':'1', 'b':'2'}, in HashMap iteration order.
            if (stringBuffer.length() > 1) {
                stringBuffer.append(", ");
            }

            stringBuffer.append("'" + key + "'");
            stringBuffer.append(":");
            stringBuffer.append("'" + get(key) + "'");
        }
        stringBuffer.append("}");

        return stringBuffer.toString();
    }


    public void put(String key, String value) {
        params.put(key, value);
    }

    public void remove(String key) {
        if (params.containsKey(key)) {
            params.remove(key);
        }
    }

    public String get(String key) {

        String result = null;
        // A missing key yields null.
        if (params.containsKey(key)) {
            result = params.get(key);
        }
        return result;
    }

    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (!(other instanceof ParamMap)) {
            return false;
        }

        ParamMap otherMap = (ParamMap) other;
        // Two empty wrappers are equal, and an empty wrapper never equals a non-empty one.
        if (this.isEmpty() && otherMap.isEmpty()) {
            return true;
        } else if (this.isEmpty() || otherMap.isEmpty()) {
            return false;
        }

        // Only the other map's keys are checked against this one, so extra keys held here do not
        // affect the result.
        for (String key : otherMap.keys()) {
            if (!this.matches(key, otherMap.get(key))) {
                return false;
            }
        }

        return true;
    }

    public boolean matches(String key, String value) {
        boolean result = params.containsKey(key) && params.get(key).equals(value);
        return result;
    }

    public Set<String> keys() {
        return params.keySet();
    }
}
