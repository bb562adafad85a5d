/*
 * Checks CoreAction's request path against a local HTTP server that stands in for the platform.
 * Each test sends one GHPostBean through a RetryingAction, idles the main looper until an observer
 * has been given a GHData, then checks three records: the request bodies the server saw, the
 * handler and failure hooks the action recorded, and what was published. One case answers with
 * success, one with another server code, and one drops the connection so the retry path runs out.
 */
package com.gh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.gh.core.GHData;
import com.gh.core.GHPostBean;
import com.gh.sdk.http.GHBaseUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreActionTest {

    /** Re-sends a managed request until the retries run out, as GHAction does. */
    static class RetryingAction extends CoreAction {
        /**
         * Each entry is "requestType:code" for a response that reached jsonRequestHandle; for
         * example, 101 answered with 1000 gives "101:1000".
         */
        final List<String> handled = new ArrayList<String>();
        final List<String> failed = new ArrayList<String>();

        RetryingAction() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean postBean) {
            handled.add(requestType + ":" + code);
            // The refused test reads this "msg" key back from the published GHData's data, so this
            // put must land in the map that observers are handed.
            map.put("msg", response.optString("message"));
        }

        @Override
        public void handlerVolleyError(String errorMsg, int code, GHPostBean postBean) {
            // Re-sends the same bean only while it asks for error handling and its retry count is
            // still below MAX_RETRY; otherwise nothing is sent, and the drop test expects
            // requestFailed to be reached exactly once.
            if (postBean.isHandlerError() && postBean.getRetryCount() < MAX_RETRY) {
                jsonRequest(postBean);
            }
        }

        @Override
        public void requestFailed(String errorMsg, int code, GHPostBean postBean) {
            // Records the bean's urlid, so a request that failed once shows up as a single entry
            // such as "104".
            failed.add(postBean.getUrlid() + "");
        }
    }

    private HttpServer server;
    /**
     * Counts the connections the drop handler closed without replying; it is atomic because the
     * server runs handlers on its own threads.
     */
    private final AtomicInteger drops = new AtomicInteger();
    /**
     * Holds one "Content-Type body" line per answered request; it is filled on server threads,
     * which is why the writes are synchronized.
     */
    private final List<String> bodies = new ArrayList<String>();
    private final List<GHData> published = new ArrayList<GHData>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, and the second 0 keeps the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/ok", reply("{\"code\":1000,\"message\":\"ok\",\"data\":{\"userid\":\"u1\"}}"));
        server.createContext("/user/refused", reply("{\"code\":1002,\"message\":\"wrong password\"}"));
        // Closes the exchange before any response headers are sent, so the client sees a broken
        // connection rather than an HTTP status.
        server.createContext("/user/drop", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                drops.incrementAndGet();
                exchange.close();
            }
        });
        server.start();
        // The bean URLs name another host, yet the tests expect the calls to arrive here, so the
        // request path is joined to this base URL.
        System.setProperty(GHBaseUrl.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Cleared so that later tests in the same JVM do not post to a server that has already
        // stopped.
        System.clearProperty(GHBaseUrl.PROPERTY);
        server.stop(0);
    }

    private HttpHandler reply(final String json) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                StringBuilder sb = new StringBuilder();
                int c;
                // Reads the body byte by byte and casts each byte to a char, which is enough for
                // the ASCII form body "gamecode=g1".
                while ((c = in.read()) != -1) {
                    sb.append((char) c);
                }
                synchronized (bodies) {
                    bodies.add(exchange.getRequestHeaders().getFirst("Content-Type") + " " + sb);
                }
                byte[] bytes = json.getBytes("UTF-8");
                // The exact byte length is sent as Content-Length, so the client knows where the
                // JSON ends.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        };
    }

    private RetryingAction send(String path, int urlid) throws InterruptedException {
        RetryingAction action = new RetryingAction();
        // The observer is added before the request is sent, so a result that arrives quickly is
        // not missed.
        action.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                published.add((GHData) arg);
            }
        });
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("gamecode", "g1");
        GHPostBean bean = new GHPostBean("https://user.platform.example" + path, urlid, body);
        bean.setShowLoading(false);
        action.jsonRequest(bean);
        // Waits at most about five seconds (500 rounds of 10 ms), idling the main looper each time
        // so results posted there reach the observer; if nothing arrives the action is still
        // returned and the test's assertions fail.
        for (int i = 0; i < 500 && published.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return action;
    }

    @Test
    public void successPostsFormFieldsToTheBaseUrlAndPublishesCodeAndData() throws Exception {
        RetryingAction action = send("/user/ok", 101);

        // The single form field arrives URL-encoded under the form content type.
        assertEquals("[application/x-www-form-urlencoded gamecode=g1]", bodies.toString());
        assertEquals("[101:1000]", action.handled.toString());
        assertEquals(1, published.size());
        GHData data = published.get(0);
        assertTrue(data.isSuccess());
        assertEquals(101, data.getRequestType());
        // The code is compared as an int, and "data" as a JSONObject, which is the form the
        // published map carries.
        assertEquals(1000, data.getData().get("code"));
        assertEquals("u1", ((JSONObject) data.getData().get("data")).getString("userid"));
        assertEquals("ok", data.getMessage());
    }

    @Test
    public void otherServerCodeReachesTheHandlerAndObserversWithItsMessage() throws Exception {
        RetryingAction action = send("/user/refused", 103);

        // Code 1002 is not a transport error, so it still goes through jsonRequestHandle and never
        // reaches requestFailed.
        assertEquals("[103:1002]", action.handled.toString());
        GHData data = published.get(0);
        assertEquals(1002, data.getData().get("code"));
        assertEquals("wrong password", data.getData().get("msg"));
        assertEquals("wrong password", data.getMessage());
        assertTrue(action.failed.isEmpty());
    }

    @Test
    public void droppedConnectionFailsOnceAfterTheRetries() throws Exception {
        RetryingAction action = send("/user/drop", 104);

        // Every attempt is dropped, so the server sees at least MAX_RETRY connections before the
        // request gives up.
        assertTrue(drops.get() >= CoreAction.MAX_RETRY);
        assertEquals("[104]", action.failed.toString());
        // A failed request is still published once, as a non-successful GHData that carries its
        // request type.
        assertEquals(1, published.size());
        GHData data = published.get(0);
        assertFalse(data.isSuccess());
        assertEquals(104, data.getRequestType());
        assertTrue(action.handled.isEmpty());
    }
}
