/*
 * Stores whether permission tips should be shown as one boolean in the private file
 * "gh_permission_sp", under the key "showPermissonTips". The setter commits synchronously, and the
 * getter returns false when nothing is stored.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * * @Description: 权限提示
 */
public class GHPermissionSharedPreferences {

    private String SHOW_PERMISSION_TIPS = "showPermissonTips";

    private SharedPreferences.Editor editor;
    private SharedPreferences mSharedPreferences;
    private String FILE_NAME = "gh_permission_sp";

    public GHPermissionSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME
                , Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public void setShowPermissonTips(boolean showPermissonTips){
        editor.putBoolean(SHOW_PERMISSION_TIPS, showPermissonTips);
        editor.commit();
    }

    public boolean isShowPermissonTips(){
        return mSharedPreferences.getBoolean(SHOW_PERMISSION_TIPS, false);
    }

}
