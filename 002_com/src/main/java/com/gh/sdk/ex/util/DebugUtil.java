/*
 * Writes caller-tagged debug lines to the Android log, gated by a flag kept in
 * DebugUtilSharedPreferences. Each logging method first checks isDebug. It then records the
 * caller's file, method and line into shared static fields through getMethodNames, and only after
 * that formats each message through createLog, which reads those fields. The toggle methods flip
 * the stored flag, so logging turns on or off for later calls without a restart.
 */
package com.gh.sdk.ex.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DebugUtil {
    private static final String TAG = "GHSDK";
    /**
     * Caller source file name, method name and line number from the last getMethodNames call.
     * createLog reads them, so they must be captured before each message is built.
     */
    static String className;
    static String methodName;
    static int lineNumber;
    /**
     * Optional label printed after the location. debugs sets it and the other methods clear it to
     * null, so an earlier label does not carry over.
     */
    static String methodMsg = "";

    /**
     * Flips the flag only when both value and key equal "debug", ignoring case, and shows a toast
     * with the new state. value and key must be non-null.
     */
    public static void toggleDebug(Context context, String value, String key) {
        if (value.equalsIgnoreCase("debug") && key.equalsIgnoreCase("debug")) {
            DebugUtilSharedPreferences debugSharedPreferences = new DebugUtilSharedPreferences(context);
            if (debugSharedPreferences.isSDKDebug()) {
                Toast.makeText(context, "debug is close", Toast.LENGTH_LONG).show();
                debugSharedPreferences.setSDKDebug(false);
            } else {
                Toast.makeText(context, "debug is open", Toast.LENGTH_LONG).show();
                debugSharedPreferences.setSDKDebug(true);
            }
        }
    }

    /**
     * Same flip without the key check, reporting the new state to standard output instead of a
     * toast.
     */
    public static void toggleDebug(Context context) {
        DebugUtilSharedPreferences debugSharedPreferences = new DebugUtilSharedPreferences(context);
        if (debugSharedPreferences.isSDKDebug()) {
            System.out.println("debug is close");
            debugSharedPreferences.setSDKDebug(false);
        } else {
            System.out.println("debug is open");
            debugSharedPreferences.setSDKDebug(true);
        }
    }

    public static void debug(Context context, String key, Object value) {
        if (!isDebug(context)) {
            return;
        }
        methodMsg = null;
        // Index 1 of a stack trace made here is the caller of debug, so the logged location points
        // at the call site rather than at this method.
        getMethodNames(new Throwable().getStackTrace());
        Log.e(key, createLog(value));
    }

    public static void debug(Context context, Object value) {
        if (!isDebug(context)) {
            return;
        }
        methodMsg = null;
        getMethodNames(new Throwable().getStackTrace());
        Log.e(TAG, createLog(value));
    }

    /**
     * Each varargs element is a name/value pair: ["token", "abc"] logs "token:abc" and ["token",
     * null] logs "token is null". A null element logs "args is null".
     */
    public static void debugs(Context context, String _methodMsg, final Object[]... objects) {
        // Set before the debug check, so the label stays set even when nothing is logged.
        methodMsg = _methodMsg;
        if (!isDebug(context)) {
            return;
        }

        getMethodNames(new Throwable().getStackTrace());
        for (Object[] object : objects) {
            if (object == null) {
                Log.e(TAG, createLog("args is null"));
            } else if (object.length >= 2) {
                if (object[1] == null) {
                    Log.e(TAG, createLog(object[0] + " is null"));
                } else {
                    Log.e(TAG, createLog(object[0] + ":" + object[1].toString()));
                }
            } else {
                if (object[0] == null) {
                    Log.e(TAG, createLog(object[0] + " is null"));
                } else {
                    Log.e(TAG, createLog(object[0] + ":" + object[0].toString()));
                }
            }
        }
    }

    public static void debugUrl(Context context, String url, HashMap<String, String> dataMap) {
        if (!isDebug(context)) {
            return;
        }
        methodMsg = null;
        getMethodNames(new Throwable().getStackTrace());
        // Adds a query separator so pairs can be appended. For "/p" with a=1 and b=2 the result is
        // "/p?a=1&b=2", with pairs in the map's iteration order.
        if (!url.contains("?")) {
            url = url + "?";
        }

        StringBuilder urlBuilder = new StringBuilder(url);
        boolean isFirst = true;
        if (dataMap != null) {
            Iterator iterator = dataMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                String key;
                String value;

                if (isFirst) {
                    key = entry.getKey();
                    value = entry.getValue();
                    urlBuilder.append(key + "=" + value);
                } else {
                    key = entry.getKey();
                    value = entry.getValue();
                    urlBuilder.append("&" + key + "=" + value);
                }

                isFirst = false;
            }
        }

        Log.e(TAG, createLog("请求链接: " + urlBuilder.toString()));
    }

    private static String createLog(Object log) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(className);
        buffer.append(": [");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");

        //组名
        if (!TextUtils.isEmpty(methodMsg)) {
            buffer.append(" " + methodMsg+"：");
        }

        buffer.append(" " + log);

        return buffer.toString();
    }

    /**
     * Reads element 1, so it must be passed a trace created directly inside a public logging
     * method of this class.
     */
    private static void getMethodNames(StackTraceElement[] sElements) {
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    private static boolean isDebug(Context context) {
        if (context == null) {
            return false;
        } else {
            if (!new DebugUtilSharedPreferences(context).isSDKDebug()) {
                return false;
            }

            return true;
        }
    }
}
