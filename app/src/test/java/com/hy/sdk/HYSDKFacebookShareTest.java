/*
 * Sends the share as a guest who has logged in against the replacement server. The test waits for
 * the share call to start the shell activity, builds that shell from the recorded intent, and
 * takes from it Facebook's request for a result. It then answers with a protocol success intent
 * and waits until the game listener reports the outcome.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.NativeProtocol;
import com.gh.sdk.activity.GHSDKActivity;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.GameListener;
import com.gh.stubs.server.LoggedIn;
import com.gh.stubs.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The game's HYSDK.facebookShare: the plug-in's share screen hosted by the shell, onSDKFacebookShare back. */
@RunWith(RobolectricTestRunner.class)
public class HYSDKFacebookShareTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void shareALinkReachesOnSDKFacebookShare() throws Exception {
        FacebookOffline.apply();
        // INTERNET is granted to the application before the guest logs in and the share begins.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Copies and loads the plug-in APK, stores its params, and logs a guest in, waiting until
        // user info exists.
        LoggedIn.guest(game);
        GameListener listener = new GameListener();
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(listener));

        ShareFacebookContent content = new ShareFacebookContent();
        content.setLinkUrl("https://example.com/game");
        HYSDK.facebookShare(game, content);
        // The shell is started asynchronously, so the test idles until a started activity is
        // recorded and does not check just once.
        ServerRule.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent shell = shadowOf(game).getNextStartedActivity();
        assertEquals(GHSDKActivity.class.getName(), shell.getComponent().getClassName());
        // Building and setting up the shell from its own intent is what runs the hosted share
        // screen.
        Activity host = Robolectric.buildActivity(GHSDKActivity.class, shell).setup().get();
        // Facebook's share dialog answers the host, which hands it to the hosted screen
        ShadowActivity.IntentForResult dialog = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", dialog.intent.getComponent().getClassName());
        // createProtocolResultIntent is given an empty bundle and a null error, which makes a
        // successful share result sent back to the host.
        shadowOf(host).receiveResult(dialog.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, new Bundle(), null));
        ServerRule.await(() -> !listener.received.isEmpty());
        assertEquals("[share true]", listener.received.toString());
    }
}
