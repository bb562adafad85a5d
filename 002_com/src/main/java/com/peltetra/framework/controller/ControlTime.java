package com.peltetra.framework.controller;

import android.os.SystemClock;

/**
 * Guards login and pay against repeated taps: a call within INTERVAL_MILLIS of the last accepted
 * one is rejected.
 */
public class ControlTime {
    public static final long INTERVAL_MILLIS = 1000;

    /**
     * There is one shared timer. If login and pay both consult it, a pay within a second of an
     * accepted login is rejected too.
     */
    private static ControlTime instance;

    /**
     * -1 means nothing has been accepted yet, so the first call always passes.
     */
    private long mLastTime = -1;
    private boolean mState = false;

    private ControlTime() {
    }

    public static synchronized ControlTime getInstance() {
        if (instance == null) {
            instance = new ControlTime();
        }
        return instance;
    }

    /**
     * @return true when the call came too soon and must be rejected; otherwise the call is
     * accepted and its time recorded.
     */
    public synchronized boolean getCurrentState() {
        // Not a plain getter: an accepted call records its time, so asking just to look blocks the
        // next real call for a second. elapsedRealtime does not jump when the wall clock is
        // changed.
        long now = SystemClock.elapsedRealtime();
        // e.g. accepted at 5000 ms: a call at 5999 is rejected and one at 6000 passes. A rejected
        // call does not move mLastTime, so steady tapping still gets through once per interval.
        mState = mLastTime >= 0 && now - mLastTime < INTERVAL_MILLIS;
        if (!mState) {
            mLastTime = now;
        }
        return mState;
    }

    /**
     * @return the outcome of the last getCurrentState call.
     */
    public synchronized boolean getCallbackState() {
        // Records nothing, so it can be read any number of times after getCurrentState.
        return mState;
    }
}
