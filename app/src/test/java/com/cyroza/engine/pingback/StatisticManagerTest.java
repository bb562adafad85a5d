/*
 * Checks the pingback queue of StatisticManager against a local HTTP server whose reply code the
 * test switches: with code 1 the open event stays queued, with code 0 it is sent again and
 * removed, and a later heartbeat is sent and removed too. The server thread records each request's
 * path and decoded "a" field, and the test thread polls that list and the cache until each step
 * completes.
 */
package com.cyroza.engine.pingback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.controller.PTController;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticManagerTest {

    private HttpServer server;
    /**
     * Copy-on-write because the server thread appends while the test thread reads.
     */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();
    /**
     * Read by the server thread for each request; it starts at code 1 so the first open event must
     * stay queued.
     */
    private volatile String reply = "{\"code\":1}";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below for gh.base.url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads the whole body; the form holds the single field a, whose "a=" prefix is cut
            // before URL decoding so the list keeps the Base64 text.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String a = URLDecoder.decode(body.toString("UTF-8").replaceFirst("^a=", ""), "UTF-8");
            requests.add(new String[]{exchange.getRequestURI().getPath(), a});
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is declared before the reply is written.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The assertions rely on the SDK's pingbacks arriving here through the gh.base.url
        // property; stopServer clears it again.
        System.setProperty("gh.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        PTController.release();
        System.clearProperty("gh.base.url");
        server.stop(0);
    }

    /**
     * Polls every 20 ms for up to 10 seconds; fail throws an AssertionError that ends the test.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * request[1] holds the decoded a field, which is Base64 of UTF-8 JSON.
     */
    private static JSONObject data(String[] request) throws Exception {
        return new JSONObject(new String(Base64.getDecoder().decode(request[1]), StandardCharsets.UTF_8));
    }

    @Test
    public void queuedEventsAreRemovedOnlyOnceTheServerTakesThem() throws Exception {
        // App id, key and channel; "ch-1" must come back as channel_id in the open event.
        PTController.init(new PTRunConfig(RuntimeEnvironment.getApplication(), "app-1", "key", "ch-1"));
        final StatisticManager statistics = PTController.getInstance().getStatisticManager();
        final PingBackEventCache cache = statistics.getPingBackCache();

        // OPEN goes out; the server asks for a retry (code 1): it stays queued
        waitFor("OPEN", () -> requests.size() >= 1);
        assertEquals(1, requests.size());
        assertEquals("/bi-agent/api/pingback/open", requests.get(0)[0]);
        JSONObject open = data(requests.get(0));
        assertEquals("1.0.18", open.getString("sdk_version"));
        assertEquals("ch-1", open.getString("channel_id"));
        assertNotNull(open.optString("udid", null));
        // After the code-1 reply the open event is still in the cache.
        PingBackEvent kept = cache.pollEvent();
        assertNotNull(kept);
        assertTrue(kept.getRequestURL().endsWith("/bi-agent/api/pingback/open"));

        // the server takes it now: sent again and removed
        reply = "{\"code\":0}";
        // Each poll calls notifySendAction to make another send attempt; now that replies carry
        // code 0, the loop ends once the cache is empty.
        waitFor("OPEN removed", () -> {
            statistics.notifySendAction();
            return cache.pollEvent() == null;
        });
        assertEquals("/bi-agent/api/pingback/open", requests.get(1)[0]);

        // a new event is sent at once and removed
        Map<String, String> heartbeat = new HashMap<>();
        heartbeat.put("user_id", "42");
        // Its user_id of 42 must appear in the sent JSON, checked at the end.
        statistics.sendActionInfo(StatisticManager.HEARTBEAT, heartbeat);
        // (the retries above may have sent OPEN more than twice: the heartbeat is the last request)
        waitFor("heartbeat", () -> {
            statistics.notifySendAction();
            // Done only when the latest request is the heartbeat and nothing remains queued.
            return "/bi-agent/v1/user/heartbeat".equals(requests.get(requests.size() - 1)[0]) && cache.pollEvent() == null;
        });
        assertEquals("42", data(requests.get(requests.size() - 1)).getString("user_id"));
        assertNull(cache.pollEvent());
    }
}
