/*
 * Stores the debug on/off flag as a boolean in a private preferences file. Reads default to false
 * when nothing has been stored.
 */
package com.gh.sdk.ex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DebugUtilSharedPreferences {
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;
    private String FILE_NAME = "debugSS_util_sp";
    private String SDK_DEBUG = "sdkSS_util_debug";

    public DebugUtilSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public void setSDKDebug(boolean isDebug) {
        editor.putBoolean(SDK_DEBUG, isDebug);
        // commit writes synchronously, so a later isSDKDebug on a new instance sees the value at
        // once.
        editor.commit();
    }

    public boolean isSDKDebug() {
        return mSharedPreferences.getBoolean(SDK_DEBUG, false);
    }
}
