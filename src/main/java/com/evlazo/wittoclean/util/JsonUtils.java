/*
 * Reads an int or a boolean from a JSONObject. It returns the caller's default instead of throwing
 * when the key is missing, the value has the wrong type, or the object itself is null.
 */
package com.evlazo.wittoclean.util;

import org.json.JSONObject;

public class JsonUtils {

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        try {
            return json.getInt(key);
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
        try {
            return json.getBoolean(key);
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }
}
