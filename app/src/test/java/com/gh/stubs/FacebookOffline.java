package com.gh.stubs;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * Test helper: keeps the Facebook SDK's own network out of tests. Its background work (app
 * settings, install ping, flushes) goes to an executor that drops it, and app events are only
 * flushed on request, so logged events stay in its queue.
 */
public final class FacebookOffline {

    private FacebookOffline() {
    }

    public static void apply() {
        // The executor drops every task, so work submitted to it after this call never runs.
        FacebookSdk.setExecutor(command -> { });
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
    }
}
