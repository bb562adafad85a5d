/*
 * Checks that BuglyApplication reads its Bugly settings from the manifest meta-data on each
 * onCreate. The shadowed CrashReport records each call as a string. Both flags are switched on and
 * onCreate is run again, then the meta-data is taken away altogether.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;

import com.gh.stubs.ShadowCrashReport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BuglyApplication.class, shadows = ShadowCrashReport.class)
public class BuglyApplicationTest {

    @Test
    public void startsBuglyWithTheManifestsAppIdAndCrashesOnlyInItsTest() {
        // the manifest: app id ghdemo, no debug mode, no crash test
        assertEquals(Arrays.asList("init:ghdemo:false"), ShadowCrashReport.calls);

        BuglyApplication app = (BuglyApplication) RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // With debug mode on, init is recorded as true, and the crash-test flag adds a
        // testJavaCrash call.
        info.metaData.putBoolean("bugly_debug_mode", true);
        info.metaData.putBoolean("bugly_crash_test", true);
        // The calls recorded by the first onCreate are removed, so only those of the next run are
        // compared.
        ShadowCrashReport.calls.clear();
        app.onCreate();
        assertEquals(Arrays.asList("init:ghdemo:true", "testJavaCrash"), ShadowCrashReport.calls);

        // a manifest without meta-data: the app starts without Bugly
        info.metaData = null;
        ShadowCrashReport.calls.clear();
        app.onCreate();
        assertEquals(Arrays.asList(), ShadowCrashReport.calls);
    }
}
