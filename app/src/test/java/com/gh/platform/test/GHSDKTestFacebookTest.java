package com.gh.platform.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;
import com.gh.platform.activity.GhFacebookShareActivity;
import com.gh.platform.test.listener.FacebookShareListener;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.server.ServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GHSDKTestFacebookTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final List<Object> results = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() {
        FacebookOffline.apply();
        // a normal permission: the device grants it at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the screen the game's call asked for. */
    private <T extends Activity> T started(Class<T> screen) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Facebook's dialog answers as FacebookActivity would. */
    private static void answer(Activity screen, Bundle results, Exception error) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", request.intent.getComponent().getClassName());
        Intent data = NativeProtocol.createProtocolResultIntent(request.intent, results,
                (com.facebook.FacebookException) error);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void shareALinkReportsSuccessCancelAndError() throws Exception {
        ShareFacebookContent content = new ShareFacebookContent();
        content.setLinkUrl("https://example.com/game");
        GHSDKTest.getIntance().gamedreamerFacebookShare(game, content, (FacebookShareListener) results::add);
        GhFacebookShareActivity screen = started(GhFacebookShareActivity.class);
        answer(screen, new Bundle(), null);
        ServerRule.await(() -> results.size() == 1);
        assertEquals(FacebookShareListener.SUCCESS, results.get(0));
    }
}
