/*
 * Construction schedules two delayed purchase checks, at five and ten minutes, and each check
 * creates a CheckPurchaseHelper with the stored context. removeReTime cancels whichever check has
 * not run yet.
 */
package com.gh.platform.util;

import android.content.Context;
import android.os.Handler;

public class ReTimePay {

    /**
     * With no Looper argument, the Handler binds to the constructing thread's Looper. The object
     * must be built on a thread that has one, and the checks run on that thread.
     */
    private Handler reHandler = new Handler();

    private Context context;
    /**
     * 1000 * 60 * 5 = 300000 ms; the l suffix keeps the multiplication in long arithmetic.
     */
    private long RE_TIME_2 = 1000l*60*5;
    private long RE_TIME_10 = 1000l*60*10;

    public ReTimePay(Context context) {
        super();
        this.context = context;
        // Instance field initialisers, including the two runnables declared below, run before this
        // constructor body, so both are non-null when posted.
        addReTime();
    }

    private void addReTime() {
        GHLog.log("-----addReTime------");
        reHandler.postDelayed(reRunable_2, RE_TIME_2);
        reHandler.postDelayed(reRunable_10, RE_TIME_10);
    }

    public void removeReTime() {
        GHLog.log("-----removeReTime------");
        try {
            reHandler.removeCallbacks(reRunable_2);
            reHandler.removeCallbacks(reRunable_10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable reRunable_2 = new Runnable() {
        @Override
        public void run() {
            GHLog.log("-----reRunable2------");
            new CheckPurchaseHelper(context);
            try {
                reHandler.removeCallbacks(reRunable_2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable reRunable_10 = new Runnable() {
        @Override
        public void run() {
            GHLog.log("-----reRunable10------");
            new CheckPurchaseHelper(context);
            try {
                reHandler.removeCallbacks(reRunable_10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
