/*
 * Writes each non-null entry to logcat. Only in debug mode does it also post the entry as a form
 * to LOG_URL, together with the app key that init stored.
 */
package com.peltetra.Util;

import android.content.Context;
import android.util.Log;

import com.peltetra.framework.Wrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes each DebugLog to logcat and, while the RSDK is in debug mode (RSDK.setDebug(true)), sends
 * it to the RSDK debug-log endpoint.
 */
public class DebugLogUtil {

    public static final String LOG_URL = "https://rsdk.example/debug/log";

    private static final String TAG = "RSDK-DebugLog";

    private static String sAppKey = "";

    public static void init(Context context, String appKey, String appSecret, String privateKey) {
        // Only the app key is kept, and the other init arguments are ignored; a null key becomes
        // "" so the form field is still sent.
        sAppKey = appKey == null ? "" : appKey;
    }

    public static void logToServer(DebugLog log) {
        if (log == null) {
            return;
        }
        Log.d(TAG, log.getName() + " | " + log.getErrorMsg() + " | " + log.getData());
        // This check comes after the logcat write, so logcat gets the line even when not in debug
        // mode.
        if (!Wrapper.isDebugMode()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_key", sAppKey);
        params.put("name", log.getName() == null ? "" : log.getName());
        params.put("error_msg", log.getErrorMsg() == null ? "" : log.getErrorMsg());
        params.put("data", log.getData() == null ? "" : log.getData());
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // With a null listener the reply is dropped.
        SdkHttpUtil.post(LOG_URL, params, null);
    }
}
