/*
 * Keeps three app-level boolean flags (first open, Firebase present, Bugly present) in the private
 * file "gh_sp_file". Each setter commits synchronously through the one editor made in the
 * constructor.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * Public, static and not final. The key is read on each call, so reassigning it changes which
     * entry later reads and writes use.
     */
    public static String OPEN_FIRST = "openFirst";

    private SharedPreferences.Editor editor;
    private SharedPreferences mSharedPreferences;
    private String FILE_NAME = "gh_sp_file";

    private String HAS_FIREBASE = "hasFirebase";
    private String HAS_BUGLY = "hasBugly";


    public SharedPreferencesUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME
                , Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }


    public void setHasFirebase(boolean hasFirebase) {
        editor.putBoolean(HAS_FIREBASE, hasFirebase);
        editor.commit();
    }

    public boolean isHasFirebase(){
        // Reads false when the flag was never written.
        return mSharedPreferences.getBoolean(HAS_FIREBASE, false);
    }

    public void setHasBugly(boolean hasBugly) {
        editor.putBoolean(HAS_BUGLY, hasBugly);
        editor.commit();
    }

    public boolean isHasBugly(){
        return mSharedPreferences.getBoolean(HAS_BUGLY, false);
    }


    public void setOpenFirst(boolean openFirst) {
        editor.putBoolean(OPEN_FIRST, openFirst);
        editor.commit();
    }

    public boolean isOpenFirst() {
        // Defaults to true, so it reads true on first launch until setOpenFirst(false) is
        // committed.
        return mSharedPreferences.getBoolean(OPEN_FIRST, true);
    }


}
