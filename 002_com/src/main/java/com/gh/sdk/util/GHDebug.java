/*
 * Writes debug lines to Logcat only when a flag stored through GHDebugSharedPreferences is on, and
 * lets callers flip that flag. Each logging method checks isDebug first. getMethodNames then
 * records the caller's file, method and line from a fresh stack trace into static fields.
 * createLog reads those fields and methodMsg to prefix the message, so getMethodNames must run
 * before createLog in every call.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gh.sdk.sp.GHDebugSharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GHDebug {

    private static final String TAG = "GHSDK";

    /**
     * Caller location shared by every logging method: getMethodNames writes these fields and
     * createLog reads them, so each log call has to refresh them first.
     */
    static String className;//类名
    static String methodMsg = "";
    static String methodName;//方法名
    static int lineNumber;//行数


    /**
     * 两个参数都为debug时切换调试模式的打开或者关闭
     *
     * @param context
     */
    public static void toggleDebug(Context context, String type, String mode) {
        // Acts only when both strings equal "debug" ignoring case; any other pair does nothing,
        // and a null type throws.
        if (type.equalsIgnoreCase("debug") && mode.equalsIgnoreCase("debug")) {
            GHDebugSharedPreferences preferences = new GHDebugSharedPreferences(context);
            if (preferences.isSDKDebug()) {
                Toast.makeText(context, "debug is close", Toast.LENGTH_LONG).show();
                preferences.setSDKDebug(false);
            } else {
                Toast.makeText(context, "debug is open", Toast.LENGTH_LONG).show();
                preferences.setSDKDebug(true);
            }
        }
    }

    /**
     * Flips the stored flag with no condition and reports the new state on standard output instead
     * of a toast.
     */
    public static void toggleDebug(Context context) {
        GHDebugSharedPreferences preferences = new GHDebugSharedPreferences(context);
        if (preferences.isSDKDebug()) {
            System.out.println("debug is close");
            preferences.setSDKDebug(false);
        } else {
            System.out.println("debug is open");
            preferences.setSDKDebug(true);
        }
    }

    /**
     * The TAG parameter hides the class constant, so this overload logs under the caller's tag.
     */
    public static void debug(Context context, String TAG, Object message) {
        if (!isDebug(context)) {
            return;
        }
        // Clears any label left by debugs so this line carries none.
        methodMsg = null;
        // Element 0 of the new stack trace is this method and element 1 is its caller, which is
        // what getMethodNames records.
        getMethodNames(new Throwable().getStackTrace());
        Log.e(TAG, createLog(message));
    }

    public static void debug(Context context, Object object) {
        if (!isDebug(context)) {
            return;
        }
        methodMsg = null;
        getMethodNames(new Throwable().getStackTrace());
        Log.e(TAG, createLog(object));
    }

    /**
     * Each array is a name/value pair. Two or more elements log "name:value" and any extra
     * elements are ignored. A single element logs "x:x", and a null array logs "args is null". The
     * label is stored even when logging is off and stays until debug or debugUrl clears it.
     */
    public static void debugs(Context context, String methodMsg, Object[]... objectArgs) {
        GHDebug.methodMsg = methodMsg;
        if (!isDebug(context)) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        for (Object[] objVal : objectArgs) {
            if (objVal == null) {
                Log.e(TAG, createLog("args is null"));
                continue;
            }
            if (objVal.length >= 2) {
                //长度大于等于2的时候打印第二个元素
                if (objVal[1] == null) {
                    Log.e(TAG, createLog(objVal[0] + " is null"));
                    continue;
                }
                Log.e(TAG, createLog(objVal[0] + ":" + objVal[1].toString()));
            } else {//如果只有一个元素,就打印这一个元素
                if (objVal[0] == null) {
                    Log.e(TAG, createLog(objVal[0] + " is null"));
                    continue;
                }
                Log.e(TAG, createLog(objVal[0] + ":" + objVal[0].toString()));
            }
        }
    }


    /**
     * Rebuilds a GET-style URL for logging. For example, "/p" with {a=1, b=2} logs "/p?a=1&b=2",
     * with pairs in HashMap iteration order. A null or empty map leaves only the trailing "?".
     */
    public static void debugUrl(Context context, String url, HashMap<String, String> parameter) {
        if (!isDebug(context)) {
            return;
        }
        methodMsg = null;
        getMethodNames(new Throwable().getStackTrace());
        if (!url.contains("?")) {
            url += "?";
        }
        StringBuilder sb = new StringBuilder(url);
        if (parameter != null) {
            boolean firstFlag = true;
            Iterator iterator = parameter.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (firstFlag) {
                    sb.append(entry.getKey() + "=" + entry.getValue());
                } else {
                    sb.append("&" + entry.getKey() + "=" + entry.getValue());
                }
                firstFlag = false;
            }
        }
        Log.e(TAG, createLog("请求链接: " + sb.toString()));
    }


    /**
     * Builds "File.java: [method:line] label： message", for example "Foo.java: [bar:42] init： x";
     * the label part is dropped when methodMsg is null or empty.
     */
    private static String createLog(Object msg) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(className);
        buffer.append(": [");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");
        if (!TextUtils.isEmpty(methodMsg)) {
            buffer.append(" " + methodMsg + "：");
        }
        buffer.append(" " + msg);
        return buffer.toString();
    }

    private static void getMethodNames(StackTraceElement[] sElements) {
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    /**
     * Reads the stored flag again on every call; a null context counts as debugging off.
     */
    private static boolean isDebug(Context context) {
        if (context == null) return false;
        GHDebugSharedPreferences preferences = new GHDebugSharedPreferences(context);
        if (!preferences.isSDKDebug()) {
            return false;
        }
        return true;
    }


}
