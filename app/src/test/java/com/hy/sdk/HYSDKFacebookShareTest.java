package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.internal.NativeProtocol;
import com.gh.sdk.activity.GHSDKActivity;
import com.gh.sdk.activity.GhCheckVersionActivity;
import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.ShadowAppsFlyer;
import com.gh.stubs.server.ServerRule;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The game's HYSDK.facebookShare: the plug-in's share screen in the shell, onSDKFacebookShare back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
public class HYSDKFacebookShareTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void shareALinkReachesOnSDKFacebookShare() throws Exception {
        FacebookOffline.apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            public void onSDKStart(boolean isStart) { events.add("start " + isStart); }
            public void onSDKLogin(User user, Server server) { }
            public void onSDKCheckServer(GHServer ghServer) { }
            public void onSDKPay(boolean success, int point) { }
            public void onSDKFacebookShare(boolean success) { events.add("share " + success); }
            public void onSDKMemberCenterLogout() { }
        }));
        HYSDK.start(game);
        Robolectric.buildActivity(GhCheckVersionActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return events.contains("start true");
        });

        ShareFacebookContent content = new ShareFacebookContent();
        content.setLinkUrl("https://example.com/game");
        HYSDK.facebookShare(game, content);
        ServerRule.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent shell = shadowOf(game).getNextStartedActivity();
        assertEquals(GHSDKActivity.class.getName(), shell.getComponent().getClassName());
        Activity host = Robolectric.buildActivity(GHSDKActivity.class, shell).setup().get();
        ShadowActivity.IntentForResult dialog = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", dialog.intent.getComponent().getClassName());
        shadowOf(host).receiveResult(dialog.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, new Bundle(), null));
        ServerRule.await(() -> events.contains("share true"));
    }
}
