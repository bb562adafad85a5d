/*
 * Stand-in for firebase-iid 17.x (not served): FirebaseInstanceId of the default FirebaseApp.
 * The instance id and its token are made once per app install and kept in the app's shared
 * preferences (where the real library keeps them), so every later getInstanceId() gives the same
 * pair. No Firebase server is reached; the result comes as a completed gms Task.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.android.gms.appid";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<InstanceIdResult> getInstanceId() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString("|S|id", null);
            String token = prefs.getString("|T|token", null);
            if (id == null || token == null) {
                // random(8) gives an 11-character id, like the real one; the real token comes from
                // Firebase's server, this one is the id plus random characters.
                id = random(8);
                token = id + ":" + random(105);
                prefs.edit().putString("|S|id", id).putString("|T|token", token).commit();
            }
            final String resultId = id;
            final String resultToken = token;
            return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
                @Override
                public String getId() {
                    return resultId;
                }

                @Override
                public String getToken() {
                    return resultToken;
                }
            });
        }
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
