/*
 * Stand-in for firebase-analytics (not served), which ADUtil looks up by name: no Firebase server
 * here, so an event goes only to logcat (tag "FA", as the real one logs it in verbose mode).
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.v("FA", "Logging event: origin=app,name=" + name + ",params=" + params);
    }
}
