package com.peltetra.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * What plug-ins share: the game's Activity, the main thread, and the host lifecycle (forwarded to
 * every registered IActivityCallback).
 */
public class PluginWrapper {

    /**
     * Held for the whole process: init replaces it, and onDestroy does not clear it.
     */
    private static Context sContext = null;
    private static Handler sMainHandler = null;
    private static final List<IActivityCallback> sCallbacks = new ArrayList<IActivityCallback>();

    /** Called by RSDK.initPluginSystem with the game's Activity. */
    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Created lazily under the class lock, so two threads cannot build two handlers. It is bound
     * to the main looper whichever thread asks first.
     */
    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /** Runs r at once when called on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable r) {
        // Comparing loopers tells whether this is the main thread. Running inline there keeps r in
        // order with the caller's own main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler().post(r);
        }
    }

    /** Always posts r to the main thread, so it runs after the current call returns. */
    public static void postOnMainThread(Runnable r) {
        mainHandler().post(r);
    }

    public static void setActivityCallback(IActivityCallback callback) {
        synchronized (sCallbacks) {
            // A callback registered twice is kept once, so it never gets one event twice. A null
            // callback is ignored.
            if (callback != null && !sCallbacks.contains(callback)) {
                sCallbacks.add(callback);
            }
        }
    }

    /**
     * Callers iterate this copy, so a callback may register another, or trigger onDestroy, while
     * it is being called without a ConcurrentModificationException. One added mid-loop only gets
     * later events.
     */
    private static List<IActivityCallback> callbacks() {
        synchronized (sCallbacks) {
            return new ArrayList<IActivityCallback>(sCallbacks);
        }
    }

    public static void onResume() {
        for (IActivityCallback c : callbacks()) {
            c.onResume();
        }
    }

    public static void onPause() {
        for (IActivityCallback c : callbacks()) {
            c.onPause();
        }
    }

    public static void onStop() {
        for (IActivityCallback c : callbacks()) {
            c.onStop();
        }
    }

    public static void onRestart() {
        for (IActivityCallback c : callbacks()) {
            c.onRestart();
        }
    }

    public static void onStart() {
        for (IActivityCallback c : callbacks()) {
            c.onStart();
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback c : callbacks()) {
            c.onWindowFocusChanged(hasFocus);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback c : callbacks()) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (IActivityCallback c : callbacks()) {
            c.onNewIntent(intent);
        }
    }

    /** Forwards onDestroy, then forgets the callbacks (the RSDK is released next). */
    public static void onDestroy() {
        for (IActivityCallback c : callbacks()) {
            c.onDestroy();
        }
        // Cleared only after every callback has seen onDestroy. One registered during that loop is
        // dropped as well.
        synchronized (sCallbacks) {
            sCallbacks.clear();
        }
    }
}
