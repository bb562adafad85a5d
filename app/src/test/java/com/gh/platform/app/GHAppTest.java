/*
 * Tests GHApp.init on a fresh activity against ServerRule's server: it installs GHCrashHandler as
 * the default uncaught-exception handler, creates a machine id and initializes Facebook. A crash
 * given to that handler is written to a file in the ghcrash directory under external storage and
 * passed on to the handler that was there before. The next init sends it to the server's error log
 * and deletes the file. setUp resets GHApp's static logAction and swaps the default handler, and
 * tearDown restores it, because both live for the whole process.
 */
package com.gh.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.facebook.FacebookSdk;
import com.gh.device.MachineCodeManager;
import com.gh.ghinfo.GHInfo;
import com.gh.ghinfo.crash.GHCrashHandler;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.server.ServerRule;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GHAppTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Thread.UncaughtExceptionHandler saved;
    private volatile Throwable passedOn;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        FacebookOffline.apply();
        // GHApp keeps the first context it gets for the process; each test has an app of its own
        java.lang.reflect.Field logAction = GHApp.class.getDeclaredField("logAction");
        logAction.setAccessible(true);
        // A null instance works because the field is static; setAccessible lets reflection write
        // it whatever its declared access.
        logAction.set(null, null);
        // Kept so tearDown can restore it, since the default handler is process-wide and init
        // replaces it.
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // the handler that was there before: the crash handler hands the crash on to it
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn = e);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The config store must hold plug-in parameters before GHApp.init reads them.
        savePluginParams(activity);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    private File crashDir() {
        // The directory where the crash test expects its one crash file, built from external
        // storage and the app's package name.
        return new File(Environment.getExternalStorageDirectory(), "AcmePlay/" + activity.getPackageName() + "/ghcrash");
    }

    @Test
    public void initInstallsTheCrashHandlerAndMakesTheMachineId() {
        GHApp.init(activity);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof GHCrashHandler);
        String id = MachineCodeManager.getMachineCode(activity);
        // The id must exist and be the same value through both MachineCodeManager and GHInfo.
        assertFalse(id == null || id.isEmpty());
        assertEquals(id, GHInfo.getInstance().getMachineID(activity));
        assertTrue(FacebookSdk.isInitialized());
        // no crash file: nothing sent
        assertTrue(rule.server.snapshot().errorLogs.isEmpty());
    }

    @Test
    public void crashIsWrittenAndSentAtTheNextStart() throws Exception {
        GHApp.init(activity);
        RuntimeException crash = new RuntimeException("boom-42", new IllegalStateException("cause-7"));
        // Calls the installed handler directly rather than throwing, so the test thread survives;
        // passedOn then shows the crash reached the earlier handler unchanged.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, passedOn);
        File[] files = crashDir().listFiles();
        // One crash gives exactly one file.
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        // The file keeps the messages of both the exception and its cause, plus the app's
        // versionName.
        assertTrue(text.contains("boom-42") && text.contains("cause-7") && text.contains("versionName=1.0"));

        // the next start sends it to the error log and removes the file
        GHApp.init(activity);
        // The send runs in the background, so the test waits for both the server's log and the
        // emptied directory.
        ServerRule.await(() -> !rule.server.snapshot().errorLogs.isEmpty() && crashDir().listFiles().length == 0);
        List<Object> logs = rule.server.snapshot().errorLogs;
        assertEquals(1, logs.size());
        Map<?, ?> report = (Map<?, ?>) logs.get(0);
        // These are the type and errorid values the server recorded for the crash report.
        assertEquals("1", report.get("type"));
        assertEquals("80000", report.get("errorid"));
        assertTrue(String.valueOf(report.get("stack")).contains("boom-42"));
    }

    /** The plug-in's parameters, as the shell's start saves them. */
    public static void savePluginParams(android.content.Context context) {
        // Public and static so other tests can save the same parameters; they are stored as the
        // JSON from GHUtil.toExtraJson, with game code "ghdemo" and platform "Google".
        com.gh.sdk.util.GHPluginParams params = new com.gh.sdk.util.GHPluginParams();
        params.setGameCode("ghdemo");
        params.setPlatform("Google");
        com.gh.sdk.GHLib.getInstance().getConfigSP(context).setPluginParams(com.gh.sdk.util.GHUtil.toExtraJson(params));
    }
}
