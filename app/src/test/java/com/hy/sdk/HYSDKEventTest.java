/*
 * Checks that HYSDK's game events reach three analytics channels at once. AppsFlyer is shadowed
 * and records its calls as strings. Firebase and the Facebook app-events logger are observed
 * through the messages ShadowLog keeps under their tags. The plug-in and its ad keys are set up
 * and Firebase is switched on before any event is sent.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.GHControler;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.ShadowAppsFlyer;
import com.gh.stubs.server.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
public class HYSDKEventTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The default uncaught-exception handler is saved here and put back in tearDown, so a handler
     * installed during the test does not carry over to later tests in the shared JVM.
     */
    private Thread.UncaughtExceptionHandler saved;

    @Before
    public void setUp() {
        FacebookOffline.apply();
        // The list of calls is static, so entries from an earlier test are removed first.
        ShadowAppsFlyer.calls.clear();
        saved = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /**
     * Returns only the message text of each log item under the tag, in the order it was logged.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void gameEventsReachFacebookAppsFlyerAndFirebase() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // as the start does: the plug-in's services, its ad keys, Firebase on
        GHControler.getInstance().initPlugin(game);
        GHControler.getInstance().initAD(game);
        new SharedPreferencesUtil(game).setHasFirebase(true);

        Map<String, Object> values = new HashMap<>();
        values.put("gold", 60);
        HYSDK.event(game, "buy_gold", values);
        HYSDK.eventTutorialCompletionEvent(game, "role-1", "3", "Hero");
        HYSDK.eventLevelAchievedEvent(game, "role-1", "12");

        List<String> appsFlyer = ShadowAppsFlyer.calls;
        // Five calls are expected: init with the dev key, start, and then one call for each of the
        // three events.
        assertEquals(appsFlyer.toString(), 5, appsFlyer.size());
        assertEquals(Arrays.asList("init:YOUR_APPSFLYER_DEV_KEY", "start", "event:buy_gold={gold=60}"), appsFlyer.subList(0, 3));
        // The tutorial event goes out under af_tutorial_completion, and its step "3" is sent as
        // af_level.
        assertTrue(appsFlyer.get(3), appsFlyer.get(3).startsWith("event:af_tutorial_completion=") && appsFlyer.get(3).contains("af_level=3"));
        // The level's value becomes part of the event name (af_level_achieved_12), and the role id
        // is carried as af_roleid.
        assertTrue(appsFlyer.get(4), appsFlyer.get(4).startsWith("event:af_level_achieved_12=") && appsFlyer.get(4).contains("af_roleid=role-1"));
        List<String> firebase = logged("FA");
        assertEquals(3, firebase.size());
        assertTrue(firebase.get(0), firebase.get(0).contains("name=buy_gold,") && firebase.get(0).contains("gold=60"));
        assertTrue(firebase.get(1), firebase.get(1).contains("name=af_tutorial_completion,") && firebase.get(1).contains("af_roleName=Hero"));
        assertTrue(firebase.get(2), firebase.get(2).contains("name=af_level_achieved_12,") && firebase.get(2).contains("af_level=12"));
        // The Facebook log lines are joined into one string so that each event's JSON can be found
        // wherever it was logged; the number 60 shows up there as the string "60".
        String facebook = String.join("\n", logged("FacebookSDK.AppEvents"));
        assertTrue(facebook, facebook.contains("\"_eventName\":\"buy_gold\"") && facebook.contains("\"gold\":\"60\"")
                && facebook.contains("\"_eventName\":\"af_tutorial_completion\"")
                && facebook.contains("\"_eventName\":\"af_level_achieved_12\""));
    }
}
