package com.gh.stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import com.gh.core.GHApplication;
import com.gh.platform.test.GHSDKTest;
import com.gh.platform.util.GHHandlerCallback;
import com.gh.sdk.http.GHBaseUrl;
import com.gh.sdk.plugin.ContextImpl;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.util.GHLibConfig;
import com.gh.utils.ResLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: runs the replacement server on a free local port with gh.base.url pointed at it,
 * and waits (bounded) for work that crosses OkHttp's threads and the main looper. Each test starts as a
 * new process would: the SDK's process-wide state left by an earlier test (tests share one JVM) is
 * cleared, the shared cache folder is this test's own external storage, and the package is signed as
 * every installed package is (GHLog hashes the signature into its events).
 */
public class ServerRule extends ExternalResource {

    public GHServer server;

    @Override
    protected void before() throws Throwable {
        // Cleared first too, since an earlier test in the same JVM may not have used this rule.
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        // GHLog hashes the signature, so the package needs one, as an installed package would.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c")};
        // The shared cache goes under this test's external storage, so files from earlier tests
        // are not seen.
        GHLibConfig.GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + GHLibConfig.GAME_NAME_PATH + File.separator;
        server = new GHServer();
        // Port 0 picks a free port; the URL that start returns is what the SDK reads from the
        // property.
        System.setProperty(GHBaseUrl.PROPERTY, server.start(0));
    }

    @Override
    protected void after() {
        try {
            freshProcess(); // and leaves none for the tests after it
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The property is cleared before the server stops, so nothing later points at a closed
        // port.
        System.clearProperty(GHBaseUrl.PROPERTY);
        server.stop();
    }

    private static void freshProcess() throws Exception {
        GHApplication.getInstance().setProxy(false);
        GHApplication.getInstance().setPackageName(null);
        GHApplication.getInstance().listAct.clear();
        ResLoader.setResources(null);
        ContextImpl.instance = null;
        GHHandlerCallback.getInastance().setHandlerCallback(null);
        // Singletons with no reset method are nulled by reflection; the names must match the
        // declared fields exactly or getDeclaredField throws.
        clear(GHSDKTest.class, "intance");
        clear(ADUtil.class, "adUtil");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The receiver is null because these fields are static.
        f.set(null, null);
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock; the main looper is idled before each check so callbacks
        // posted there run first.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            // A short sleep lets OkHttp's threads make progress between checks.
            Thread.sleep(20);
        }
    }
}
