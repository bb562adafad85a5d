/*
 * Starts PTController from the run config read out of the app's assets under Robolectric and
 * checks, through the stub server of ServerRule, that exactly one open pingback is sent and that
 * it carries the configured channel and a device id.
 */
package com.cyroza.engine.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyroza.engine.PTRunConfig;
import com.gh.stubs.server.ServerRule;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PTControllerTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @After
    public void tearDown() {
        // Releases the controller after each test so every test begins with its own init.
        PTController.release();
    }

    @Test
    public void engineStartedFromTheAssetsRunConfigSaysOpen() throws Exception {
        PTController.init(PTRunConfig.initFromXML(RuntimeEnvironment.getApplication()));
        // Waits until the server has a pingback and the cache has nothing left to poll, so the
        // count below is taken after the send has finished.
        ServerRule.await(() -> !rule.server.snapshot().pingbacks.isEmpty()
                && PTController.getInstance().getStatisticManager().getPingBackCache().pollEvent() == null);
        List<Map<String, String>> pingbacks = rule.server.snapshot().pingbacks;
        assertEquals(1, pingbacks.size());
        assertEquals("/bi-agent/api/pingback/open", pingbacks.get(0).get("path"));
        // The pingback's "a" field is Base64 of UTF-8 JSON.
        JSONObject open = new JSONObject(new String(Base64.getDecoder().decode(pingbacks.get(0).get("a")), StandardCharsets.UTF_8));
        // CyroZaSDK.xml's channel and the device's id
        assertEquals("GooglePlay", open.getString("channel_id"));
        assertTrue(open.getString("udid").length() > 0);
    }
}
