package com.welrano.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gh.stubs.server.ServerRule;
import com.welrano.utils.PTNetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final List<String> answers = new CopyOnWriteArrayList<>();

    private final HttpCallBack<String> callBack = new HttpCallBack<String>() {
        public void onSuccess(String data) { answers.add(data); }
        public void onFailure(String detail) { answers.add("failure:" + detail); }
    };

    private static Map<String, String> params(String name) {
        Map<String, String> p = new HashMap<>();
        p.put("app_key", "key");
        p.put("name", name);
        return p;
    }

    @Test
    public void getAndPostReachTheServerAndBringItsBodyBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After init, the static PTNetworkUtil.URL below works without being given the activity.
        InitData http = PTNetworkUtil.init(activity);

        // The server's /debug/log stores each request's parameters, so the GET and the POST show
        // up as debug logs.
        http.URL(rule.server.getBaseUrl() + "/debug/log").GET(params("got"), callBack);
        ServerRule.await(() -> answers.size() == 1);
        PTNetworkUtil.URL(rule.server.getBaseUrl() + "/debug/log").POST(params("posted"), callBack);
        ServerRule.await(() -> answers.size() == 2);
        for (String answer : answers) {
            // The server's body carries code 1000 for an accepted log.
            assertEquals(answer, 1000, new JSONObject(answer).getInt("code"));
        }
        List<Map<String, String>> logs = rule.server.snapshot().rsdkDebugLogs;
        assertEquals(2, logs.size());
        // Logs are kept in arrival order, and each await ensures the GET was answered before the
        // POST was sent.
        assertEquals("got", logs.get(0).get("name"));
        assertEquals("posted", logs.get(1).get("name"));

        // a path the server doesn't have, and no address at all
        answers.clear();
        http.URL(rule.server.getBaseUrl() + "/nothing").POST(params("x"), callBack);
        ServerRule.await(() -> answers.size() == 1);
        // A path the server does not serve reaches onFailure as an empty response, not as an HTTP
        // error.
        assertEquals("failure:response is Empty", answers.get(0));
        http.URL(null).GET(params("x"), callBack);
        // A null address fails synchronously, before any request is sent, so no await is needed.
        assertEquals("failure:Please enter the request address", answers.get(1));
        // Neither failing request added a log.
        assertTrue(rule.server.snapshot().rsdkDebugLogs.size() == 2);
    }
}
