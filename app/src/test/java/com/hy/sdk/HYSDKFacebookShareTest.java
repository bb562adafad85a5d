package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.NativeProtocol;
import com.gh.sdk.GHLib;
import com.gh.sdk.activity.GHSDKActivity;
import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.GHFile;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.dto.GHResInfo;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.server.ServerRule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // the shell as its start leaves it: the plug-in APK in place, its names stored
        GHFile.copyAsset(game, game.getResources(), "ghmini.apk");
        GHResInfo res = new GHResInfo();
        res.setPluginPackageName("com.gh.platform");
        res.setGameCode("ghdemo");
        res.setPlatform("GooglePlay");
        res.setOrientationActivity(1);
        GHLib.getInstance().saveResInfo(game, res);
        GHPluginParams params = new GHPluginParams();
        params.setPluginPackageName("com.gh.platform");
        GHLib.getInstance().getConfigSP(game).setPluginParams(GHUtil.toExtraJson(params));
        List<Boolean> shared = new CopyOnWriteArrayList<>();
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            public void onSDKStart(boolean isStart) { }
            public void onSDKLogin(User user, Server server) { }
            public void onSDKCheckServer(GHServer ghServer) { }
            public void onSDKPay(boolean success, int point) { }
            public void onSDKFacebookShare(boolean success) { shared.add(success); }
            public void onSDKMemberCenterLogout() { }
        }));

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
        ServerRule.await(() -> !shared.isEmpty());
        assertEquals(List.of(true), shared);
    }
}
