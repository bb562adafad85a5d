/*
 * Lazily created singleton whose onNull method takes a context and a numeric code but has an empty
 * body.
 */
package com.gh.platform.app;

import android.content.Context;

public class GHAppError {
    private static GHAppError instance;

    public static GHAppError getInstance() {
        if(instance==null){
            instance=new GHAppError();
        }
        return instance;
    }

    public void onNull(Context context, int code) {
    }
}
