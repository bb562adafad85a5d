package com.gh.stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gh.sdk.http.GHBaseUrl;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

/**
 * Test helper: runs the replacement server on a free local port with gh.base.url pointed at it,
 * and waits (bounded) for work that crosses OkHttp's threads and the main looper.
 */
public class ServerRule extends ExternalResource {

    public GHServer server;

    @Override
    protected void before() throws Throwable {
        server = new GHServer();
        System.setProperty(GHBaseUrl.PROPERTY, server.start(0));
    }

    @Override
    protected void after() {
        System.clearProperty(GHBaseUrl.PROPERTY);
        server.stop();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
