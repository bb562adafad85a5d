package com.gh.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Guest login, then free login with the session it gave (good, then expired), sent as
 * GHLoginAction.loginTrial and GHLoginFreeAction.freeLogin build them.
 * Robolectric only because GHConfig reads android.os.Environment when it loads.
 */
@RunWith(RobolectricTestRunner.class)
public class GHServerLoginTest {

    private GHServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = new GHServer();
        base = server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void guestLoginGivesASessionThatFreeLoginAcceptsUntilItExpires() throws Exception {
        String timestamp = GHTimeUtil.getTimestamp();
        Map<String, String> trial = new LinkedHashMap<>();
        trial.put("machineid", "machine-1");
        trial.put("gamecode", "SKTH");
        trial.put("sitecode", GHConfig.GH_VALUE_GAMEDREAMER);
        trial.put("comefrom", "android");
        trial.put("timestamp", timestamp);
        trial.put("language", "en_US");
        trial.put("platform", "Google");
        trial.put("signature", MD5.getMD5("machine-1" + "SKTH" + GHConfig.GH_VALUE_GAMEDREAMER + "android" + timestamp + "YOUR_SIGN_SALT"));
        JsonObject guest = post("/user/tourLogin", trial);
        assertEquals(1000, guest.get("code").getAsInt());
        assertEquals(2, guest.get("currentType").getAsInt());
        String sessionId = guest.get("sessionid").getAsString();

        JsonObject good = post("/user/freeLogin", freeLogin(sessionId));
        assertEquals(1000, good.get("code").getAsInt());
        assertEquals(guest.get("userid").getAsString(), good.get("userid").getAsString());
        assertNotEquals(guest.get("token").getAsString(), good.get("token").getAsString());

        // a second guest login from the same machine is the same account
        trial.put("signature", MD5.getMD5("machine-1" + "SKTH" + GHConfig.GH_VALUE_GAMEDREAMER + "android" + timestamp + "YOUR_SIGN_SALT"));
        assertEquals(guest.get("userid").getAsString(), post("/user/tourLogin", trial).get("userid").getAsString());

        server.expireSession(sessionId);
        assertEquals(2011, post("/user/freeLogin", freeLogin(sessionId)).get("code").getAsInt());
        assertEquals(2011, post("/user/freeLogin", freeLogin("unknown")).get("code").getAsInt());

        Map<String, String> forged = freeLogin("unknown");
        forged.put("signature", "0");
        assertEquals(1008, post("/user/freeLogin", forged).get("code").getAsInt());
    }

    private static Map<String, String> freeLogin(String sessionId) {
        String timestamp = GHTimeUtil.getTimestamp();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("machineid", "machine-1");
        params.put("sessionid", sessionId);
        params.put("gamecode", "SKTH");
        params.put("type", "2");
        params.put("timestamp", timestamp);
        params.put("language", "en_US");
        params.put("comefrom", "android");
        params.put("platform", "Google");
        params.put("signature", MD5.getMD5(sessionId + "SKTH" + "machine-1" + "2" + timestamp + "YOUR_SIGN_KEY"));
        return params;
    }

    private JsonObject post(String path, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }
}
