/*
 * Stand-in for firebase-common 16.x (not served): FirebaseApp, the process's default Firebase
 * app. initializeApp makes it from the given options (null options are refused, as by the real
 * class); FirebaseInstanceId and FirebaseMessaging need it. One Application instance counts as
 * one process (Robolectric makes a new one per test), so an app made for an earlier Application
 * is not listed.
 */
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    private static Context app(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Unlike firebase-common, whose getApps lists every app whatever the context, this lists the
     * default app only when it was made for the same Application.
     */
    public static synchronized List<FirebaseApp> getApps(Context context) {
        List<FirebaseApp> apps = new ArrayList<>();
        if (defaultApp != null && defaultApp.applicationContext == app(context)) {
            apps.add(defaultApp);
        }
        return apps;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (options == null) {
            throw new NullPointerException("null reference");
        }
        if (!getApps(context).isEmpty()) {
            throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
        }
        defaultApp = new FirebaseApp(app(context), options);
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
