package com.gh.sdk.activity;

import static com.gh.sdk.activity.GhCheckVersionActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.gh.demo.GameActivity;
import com.gh.sdk.GHLib;
import com.gh.sdk.plugin.GHPluginActivityHelper;
import com.gh.stubs.ShadowAppsFlyer;
import com.gh.stubs.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plug-in screens hosted by the shell: GHSDKActivity creates the screen named in PROXY_CLASS_NAME
 * through the plug-in's class loader, and the screen's results reach the game's CallbackReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
public class GHSDKActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Runs the host activity the caller started next, as the system would. */
    public static GHSDKActivity host(Activity caller) {
        // Takes the next intent off the caller's queue, so each call consumes one started
        // activity.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(GHSDKActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume. The hosted screen is created there.
        return Robolectric.buildActivity(GHSDKActivity.class, intent).setup().get();
    }

    /** The game starts; its first login opens the hosted login screen, where a guest logs in. */
    private static GameActivity guestLoggedIn() throws Exception {
        GameActivity game = GhCheckVersionActivityTest.startGame();
        // The game logs in on onSDKStart(true); the first login opens the login screen.
        await(() -> game.callbacks.contains("onSDKStart true"));
        GHSDKActivity sdkLogin = host(game);
        // The first hosted screen starts another host, and the guest button is looked up in that
        // one.
        GHSDKActivity login = host(sdkLogin);
        // The id is looked up by name in the plug-in package "com.gh.platform", not the app
        // package.
        login.findViewById(login.getResources().getIdentifier("gh_login_trial", "id", "com.gh.platform")).performClick();
        // Entry 0 is onSDKStart, so a second entry is the login result.
        await(() -> game.callbacks.size() > 1);
        return game;
    }

    @Test
    public void loginScreenIsHostedAndItsResultReachesTheGameAsLogin() throws Exception {
        GameActivity game = guestLoggedIn();
        // A new guest gets the game's newest server.
        assertEquals("onSDKLogin " + GHLib.getInstance().getUserInfo(game).getUserid() + " Server 3", game.callbacks.get(1));
    }

    @Test
    public void theGameStartedAgainInTheSameProcessChecksAndLogsInAutomatically() throws Exception {
        guestLoggedIn().finish();
        GameActivity game = GhCheckVersionActivityTest.startGame();
        await(() -> game.callbacks.contains("onSDKStart true"));
        // The host opens again but nothing is clicked, so the login that follows needs no player
        // input.
        host(game);
        await(() -> game.callbacks.size() > 1);
        assertEquals("onSDKLogin " + GHLib.getInstance().getUserInfo(game).getUserid() + " Server 3", game.callbacks.get(1));
    }

    @Test
    public void anUnknownScreenEndsInTheErrorTipWithItsCode() throws Exception {
        GameActivity game = GhCheckVersionActivityTest.startGame();
        await(() -> game.callbacks.contains("onSDKStart true"));
        // Drops the intent that start-up queued, so that host() takes the one that startActivity
        // adds.
        shadowOf(game).getNextStartedActivity();
        GHPluginActivityHelper.startActivity(game, "com.gh.platform.activity.GhNoSuchActivity");
        host(game);
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        // The error code is the last part of the tip's message.
        assertTrue(shadowOf(tip).getMessage().toString().endsWith("303"));
    }
}
