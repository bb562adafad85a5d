package com.peltetra.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * A JSON object as a map of its top-level keys; nested values are kept as their JSON text.
     *
     * @throws JSONException when the string is not a JSON object
     */
    public static Map<String, String> jsonStringToMap(String json) throws JSONException {
        // Text that is not a JSON object throws JSONException to the caller.
        JSONObject obj = new JSONObject(json);
        Map<String, String> map = new HashMap<String, String>();
        // The map's key order does not follow the JSON text.
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString gives numbers and booleans as text and nested objects and arrays as their
            // JSON.
            map.put(key, obj.optString(key));
        }
        return map;
    }
}
