/*
 * Tests the version-check action against a local HTTP server on a free loopback port, and points
 * the action at that server through GHBaseUrl.PROPERTY. Each call to check first sets the status
 * and body the server will return, then runs checkVersion and polls until the observer receives a
 * GHData. The server's handler records the posted form fields in form, so tests can assert what
 * the action sent. The tests cover three cases: a code 1000 answer whose settings land in
 * GHConfigSharedPreferences, another code that is passed on with its message, and HTTP errors,
 * non-JSON bodies or a missing data object, which all end as failures.
 */
package com.gh.sdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.gh.sdk.dto.GHData;
import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.http.GHBaseUrl;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GHCheckVersionActionTest {

    /**
     * One application context is shared by the action under test and by the preferences the tests
     * read back.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Both fields are volatile because the test thread writes them and the server's handler thread
     * reads them.
     */
    private volatile int status;
    private volatile String answer;
    /**
     * Holds the form fields of each request as it arrives; a key seen again in a later request
     * overwrites the earlier value.
     */
    private final Map<String, String> form = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mobile/get/config", exchange -> {
            // The "\A" delimiter makes the Scanner return the whole body as a single token.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            for (String pair : body.split("&")) {
                // The limit of 2 keeps any '=' inside a value; a pair without '=' is stored with
                // an empty value.
                String[] kv = pair.split("=", 2);
                form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the string length, so multi-byte
            // characters are counted correctly.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL is set only after start, because the chosen port is known only then;
        // stopServer clears it so later tests don't inherit it.
        System.setProperty(GHBaseUrl.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(GHBaseUrl.PROPERTY);
        server.stop(0);
    }

    /**
     * Sets the canned answer, starts a fresh action and returns the first GHData its observer
     * receives; it fails if nothing arrives or the request type is not 1.
     */
    private GHData check(int httpStatus, String json) throws InterruptedException {
        status = httpStatus;
        answer = json;
        // A one-element array lets the observer lambda store the result in a local.
        GHData[] result = new GHData[1];
        GHCheckVersionAction action = new GHCheckVersionAction(context);
        action.addObserver((o, data) -> result[0] = (GHData) data);
        action.checkVersion();
        // Waits at most 200 × 25 ms = 5 s, idling the main looper each round so that anything the
        // action posted there runs.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no result from the version check", result[0]);
        assertEquals(1, result[0].getRequestType());
        return result[0];
    }

    /**
     * The action hands its payload over as an untyped object, so tests read it as a map through
     * this unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(GHData ghData) {
        return (Map<String, Object>) ghData.getData();
    }

    @Test
    public void answerIsPassedOnWithItsCodeAndTheNoticeSettingsAreStored() throws Exception {
        // The stored SDK version 12 should reach the server as the form field "12".
        new GHConfigSharedPreferences(context).setSdkVersion(12);
        GHData ok = check(200, "{\"code\":1000,\"message\":\"ok\",\"data\":{\"packageUpdate\":0,"
                + "\"showPackageUpdateView\":1,\"sdkUpdate\":1,\"sdkUpdateUrl\":\"http://h/files/ghmini.apk\","
                + "\"sdkFileKey\":\"abc\",\"showNotice\":1,\"noticeUrl\":\"http://h/notice\",\"isShowFb\":1,"
                + "\"isAppointLanguage\":1,\"language\":\"ko_KR\"}}");
        assertTrue(ok.isSuccess());
        assertEquals(1000, ok.getCode());
        GHVersionInfo info = (GHVersionInfo) data(ok).get("versionInfo");
        assertEquals(1, info.getShowPackageUpdateView());
        assertEquals("http://h/files/ghmini.apk", info.getSdkUpdateUrl());
        assertEquals("abc", info.getSdkFileKey());
        // These fields show what the action posts: the platform, the stored SDK version and the
        // app's package name.
        assertEquals("android", form.get("comefrom"));
        assertEquals("12", form.get("sdkVersion"));
        assertEquals(context.getPackageName(), form.get("packageName"));
        GHConfigSharedPreferences sp = new GHConfigSharedPreferences(context);
        assertEquals("http://h/notice", sp.getNoticeUrl());
        assertEquals(1, sp.getIsShowFb());
        assertEquals("ko_KR", sp.getLanguage());

        // Another code is still an answer: the screen shows its message.
        GHData refused = check(200, "{\"code\":1003,\"message\":\"game closed\"}");
        assertTrue(refused.isSuccess());
        assertEquals(1003, refused.getCode());
        assertEquals("game closed", data(refused).get("message"));
        assertNull(data(refused).get("versionInfo"));
    }

    @Test
    public void failedRequestsAndUnreadableAnswersAreErrors() throws Exception {
        // An HTTP 500, an HTML body and a code 1000 answer with no data object are each reported
        // as unsuccessful.
        assertFalse(check(500, "{\"code\":1000}").isSuccess());
        assertFalse(check(200, "<html>maintenance</html>").isSuccess());
        assertFalse(check(200, "{\"code\":1000,\"message\":\"ok\"}").isSuccess());
    }
}
