/*
 * Saves the latest Firebase messaging token in the private preferences file "gh_firebase_token_sp"
 * under the key "firebaseToken". setFirebaseToken writes it synchronously, and getFirebaseToken
 * returns null until a token has been stored.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * * @Description: FirebaseToken存储
 */
public class FirebaseTokenSharedPreferences {

    public static final String FIREBASE_TOKEN = "firebaseToken";

    private SharedPreferences.Editor editor;
    private SharedPreferences mSharedPreferences;
    private String FILE_NAME = "gh_firebase_token_sp";

    public FirebaseTokenSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME
                , Context.MODE_PRIVATE);
        // The editor is created once and reused by every write this instance makes.
        editor = mSharedPreferences.edit();
    }

    public void setFirebaseToken(String token) {
        editor.putString(FIREBASE_TOKEN, token);
        editor.commit();
    }

    public String getFirebaseToken() {
        return mSharedPreferences.getString(FIREBASE_TOKEN, null);
    }


}
