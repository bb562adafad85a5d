/*
 * Starts the demo game through the version check, then drives three HYSDK calls. The first is
 * object, which opens a plug-in screen named by class and is checked through the shell that hosts
 * it. Then the SDK version string is checked. Last, showTips is checked from its dialog through to
 * its confirm callback.
 */
package com.hy.sdk;

import static com.gh.sdk.activity.GhCheckVersionActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.gh.demo.GameActivity;
import com.gh.sdk.activity.GHSDKActivity;
import com.gh.sdk.activity.GHSDKActivityTest;
import com.gh.sdk.activity.GhCheckVersionActivityTest;
import com.gh.stubs.ShadowAppsFlyer;
import com.gh.stubs.server.ServerRule;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** HYSDK.object opens a plug-in screen by name; getSDKVersion and showTips. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
public class HYSDKObjectTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void objectOpensTheNamedScreenAndTheVersionAndTipAnswer() throws Exception {
        GameActivity game = GhCheckVersionActivityTest.startGame();
        await(() -> game.callbacks.contains("onSDKStart true"));
        // Takes the login start off the queue, so the next started activity is the one object
        // opens.
        shadowOf(game).getNextStartedActivity(); // the game's own login
        HYSDK.object(game, "com.gh.platform.activity.GhProtocolActivity", new HashMap<String, String>());
        GHSDKActivity host = GHSDKActivityTest.host(game);
        // The header title id is looked up in the com.gh.platform package, which shows that the
        // plug-in's layout was inflated inside the host.
        assertNotNull(host.findViewById(host.getResources().getIdentifier("gh_header_title", "id", "com.gh.platform")));

        assertEquals("1.0.0", HYSDK.getSDKVersion());

        // A one-element array is used because the lambda cannot assign to a captured local
        // variable.
        boolean[] confirmed = {false};
        HYSDK.showTips(game, "Welcome back", () -> confirmed[0] = true);
        // Idled so that the dialog is shown before the test reads the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Welcome back", shadowOf(tip).getMessage().toString());
        assertEquals("OK", tip.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled again so that the click listener runs the confirm callback before the flag is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }
}
