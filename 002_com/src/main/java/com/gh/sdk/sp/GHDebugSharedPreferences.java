/*
 * Keeps one boolean debug switch for the SDK in the private file "gh_debug_sp" under the key
 * "sdk_debug". setSDKDebug commits at once, and isSDKDebug reads false until the switch has been
 * set.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * * @Description: SDK调试开关
 */
public class GHDebugSharedPreferences {

    private String SDK_DEBUG = "sdk_debug";

    private SharedPreferences.Editor editor;
    private SharedPreferences mSharedPreferences;
    private String FILE_NAME = "gh_debug_sp";

    public GHDebugSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME
                , Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public void setSDKDebug(boolean sdkDebug) {
        editor.putBoolean(SDK_DEBUG, sdkDebug);
        editor.commit();
    }

    public boolean isSDKDebug() {
        return mSharedPreferences.getBoolean(SDK_DEBUG, false);
    }

}
