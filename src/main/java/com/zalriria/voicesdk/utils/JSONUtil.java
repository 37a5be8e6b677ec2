package com.zalriria.voicesdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a field, or null when it is absent.
 */
public class JSONUtil {
    public static String getString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }
}
