/*
 * For each listed game code, checks that adInit on a Robolectric activity loads the same config as
 * the class com.gh.ad.config plus that code, that an unknown code keeps the previous config, and
 * that login and purchase events reach the Facebook SDK, as seen in its AppEvents log output.
 */
package com.gh.adUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gh.ad.config.ADBase;
import com.gh.stubs.FacebookOffline;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GHEventUtilTest {

    /**
     * Each code is also a class name under com.gh.ad.config, instantiated below as an ADBase.
     */
    private static final String[] GAMES = {"BZYX", "CQCQDWG", "CXQFL", "GD", "GDCN", "GDEN", "GDTH", "GDYY", "HZOL",
            "ITSOW", "LD", "MWBXS", "SNJHZ", "XDZZ", "ZJYZF"};

    @Test
    public void eachGamesKeysAreFoundByNameAndEventsGoToFacebook() throws Exception {
        FacebookOffline.apply();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GHEventUtil util = GHEventUtil.getInstance();
        for (String game : GAMES) {
            util.adInit(activity, game);
            // Configs are compared by toString, with the game code as the failure message.
            GHADConfig expected = ((ADBase) Class.forName("com.gh.ad.config." + game).newInstance()).getGHADConfig();
            assertEquals(game, expected.toString(), util.getADConfig().toString());
        }
        // a game without a config class keeps the keys it had; Facebook is up either way
        String last = util.getADConfig().toString();
        util.adInit(activity, "NOSUCHGAME");
        // Compared against the config left by ZJYZF, the last code in GAMES.
        assertEquals(last, util.getADConfig().toString());
        assertTrue(com.facebook.FacebookSdk.isInitialized());

        util.adLoginEvent(activity);
        util.adPurchaseEvent(activity, 150);
        List<String> events = new ArrayList<>();
        // Events are read back from what Robolectric's ShadowLog captured under the
        // FacebookSDK.AppEvents tag and joined so a failed assertion shows them all.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            events.add(item.msg);
        }
        String all = String.join("\n", events);
        assertTrue(all, all.contains("\"_eventName\":\"Login\""));
        // The purchase of 150 must be logged as fb_mobile_purchase with value 150 and TWD
        // currency.
        assertTrue(all, all.contains("\"_eventName\":\"fb_mobile_purchase\"") && all.contains("\"_valueToSum\":150")
                && all.contains("\"fb_currency\":\"TWD\""));
    }
}
