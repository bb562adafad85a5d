/*
 * Tests that ErrorAction reports a plugin load failure to the error log over HTTP. A local
 * HttpServer on a free port stands in for the service, and the GHBaseUrl system property points
 * the SDK at it. The handler decodes each form post into a map and hands it to the test through a
 * one-slot queue. The test then checks the signature and decodes the Base64 JSON content.
 */
package com.gh.sdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.http.GHBaseUrl;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.util.GHLibConfig;
import com.gh.sdk.util.MD5;
import com.gh.sdk.util.PluginLoadingErrorCode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorActionTest {

    private HttpServer server;

    /**
     * Clearing the property keeps later tests from sending requests to this server, which is
     * stopped here.
     */
    @After
    public void stopServer() {
        System.clearProperty(GHBaseUrl.PROPERTY);
        server.stop(0);
    }

    @Test
    public void pluginLoadFailureIsReportedToTheErrorLog() throws Exception {
        BlockingQueue<Map<String, String>> posts = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, which is read back when the base URL is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/errorlog/sdk", exchange -> {
            Map<String, String> form = new HashMap<>();
            // The "\\A" delimiter makes Scanner return the whole request body as one token.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            for (String pair : body.split("&")) {
                // The limit of 2 keeps any "=" inside a value, such as Base64 padding, in the
                // value instead of splitting on it.
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            posts.add(form);
            // The server answers every post with code 1000.
            byte[] answer = "{\"code\":1000}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(GHBaseUrl.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        Context context = RuntimeEnvironment.getApplication();
        GHHttpBody body = new GHHttpBody();
        body.setRequestType(PluginLoadingErrorCode.LOAD_PLUGIN_INIT);
        // sendHttpError gets a body whose request type is LOAD_PLUGIN_INIT, and the test expects
        // it to be sent as type "3" with errorid "9001".
        new ErrorAction(context).sendHttpError(body, "dex load failed");

        // This waits up to ten seconds, since the report arrives from another thread. A null
        // result fails with "no error report".
        Map<String, String> form = posts.poll(10, TimeUnit.SECONDS);
        assertNotNull("no error report", form);
        // The signature must be the MD5 of the posted timestamp followed by LOGIN_KEY.
        assertEquals(MD5.getMD5(form.get("timestamp") + GHLibConfig.LOGIN_KEY), form.get("signature"));
        // The content field is Base64-encoded JSON holding an array, and the report is its first
        // element.
        JSONObject report = JSON.parseArray(new String(Base64.decode(form.get("content"), Base64.DEFAULT)))
                .getJSONObject(0);
        assertEquals("3", report.getString("type"));
        assertEquals("9001", report.getString("errorid"));
        assertEquals("dex load failed", report.getString("resultContent"));
    }
}
