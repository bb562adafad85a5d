package com.gh.stubs;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Test shadow of Bugly's CrashReport: records what the app passes to Bugly instead of letting Bugly
 * start and reach its servers.
 */
@Implements(className = "com.tencent.bugly.crashreport.CrashReport")
public class ShadowCrashReport {

    /** "init:appId:debug" and "testJavaCrash" in call order. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Replaces the real init so no crash reporter starts; the appId and debug flag are kept in
     * calls for assertions.
     */
    @Implementation
    public static void initCrashReport(Context context, String appId, boolean debug) {
        calls.add("init:" + appId + ":" + debug);
    }

    @Implementation
    public static void testJavaCrash() {
        calls.add("testJavaCrash");
    }

    /**
     * Robolectric runs this between tests, so calls never carries entries from an earlier test.
     */
    @Resetter
    public static void reset() {
        calls.clear();
    }
}
