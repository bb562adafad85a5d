package com.gh.platform.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.internal.NativeProtocol;
import com.gh.platform.activity.GhFacebookAppInviteActivity;
import com.gh.platform.activity.GhFacebookGetAppRequestsActivity;
import com.gh.platform.activity.GhFacebookGetInvitableFriActivity;
import com.gh.platform.activity.GhFacebookInviteFriendsActivity;
import com.gh.platform.activity.GhFacebookShareActivity;
import com.gh.platform.app.GHApp;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.test.listener.FacebookAppInviteListener;
import com.gh.platform.test.listener.FacebookGetAppRequestsFromBeanListener;
import com.gh.platform.test.listener.FacebookGetInvitableFriListener;
import com.gh.platform.test.listener.FacebookInviteFriendsListener;
import com.gh.platform.test.listener.FacebookShareListener;
import com.gh.sdk.GHLib;
import com.gh.sdk.db.GHUserServerRecordDb;
import com.gh.sdk.dto.DataBean;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.invite.FacebookInviteFrisContent;
import com.gh.sdk.invite.GetFBFriendsMode;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.GHPluginParams;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.ShadowGraphRequest;
import com.gh.stubs.server.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Facebook jobs from the plug-in's entry GHSDKTest: each screen shows Facebook's dialog (or
 * asks the Graph API), the test answers where Facebook would, and the game's listener hears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGraphRequest.class)
public class GHSDKTestFacebookTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final List<Object> results = new CopyOnWriteArrayList<>();
    private Activity game;

    @Before
    public void setUp() {
        FacebookOffline.apply();
        // a normal permission: the device grants it at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ShadowGraphRequest.sent.clear();
        ShadowGraphRequest.answers.clear();
        // a fresh entry, as in a new process (it binds the result handler when first made)
        ReflectionHelpers.setStaticField(GHSDKTest.class, "intance", null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GHApp.init(game);
        // the game's identity, as the start stores it
        GHPluginParams params = new GHPluginParams();
        params.setGameName("demo");
        params.setGameCode("SKTH");
        params.setPlatform("Google");
        GHAppInfo.getInstance().setPluginParams(game, params);
    }

    @After
    public void tearDown() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static void signedInToFacebook(String... permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-me",
                Arrays.asList(permissions), null, null, null, null, null));
    }

    /** The screen the game's call opened. */
    private <T extends Activity> T opened(Class<T> screen) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Facebook's dialog (FacebookActivity) answers the screen. */
    private static void dialogAnswers(Activity screen, Bundle results, FacebookException error) {
        ShadowActivity.IntentForResult dialog = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", dialog.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(dialog.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, results, error));
    }

    private GraphRequest lastGraphRequest() {
        return ShadowGraphRequest.sent.get(ShadowGraphRequest.sent.size() - 1);
    }

    private void awaitResults(int n) throws Exception {
        ServerRule.await(() -> results.size() >= n);
        assertEquals(results.toString(), n, results.size());
    }

    @Test
    public void shareALinkReportsSuccessCancelAndError() throws Exception {
        ShareFacebookContent content = new ShareFacebookContent();
        content.setLinkUrl("https://example.com/game");
        FacebookException[] answers = {null, new FacebookOperationCanceledException(), new FacebookException("no network")};
        for (FacebookException answer : answers) {
            GHSDKTest.getIntance().gamedreamerFacebookShare(game, content, (FacebookShareListener) results::add);
            GhFacebookShareActivity screen = opened(GhFacebookShareActivity.class);
            dialogAnswers(screen, new Bundle(), answer);
            assertTrue(screen.isFinishing());
        }
        awaitResults(3);
        assertEquals(Arrays.<Object>asList(FacebookShareListener.SUCCESS, FacebookShareListener.CANCEL,
                FacebookShareListener.ERROR), results);
    }

    @Test
    public void friendsAndInvitableFriendsFromTheGraphReachTheListener() throws Exception {
        signedInToFacebook("public_profile", "user_friends");
        FacebookGetInvitableFriListener listener = results::add;
        String friends = "{\"data\":[{\"id\":\"f1\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"http://p/f1.png\"}}},"
                + "{\"id\":\"f2\",\"name\":\"Bo\"}]}";

        GHSDKTest.getIntance().gamedemaerFBGetFriList(game, GetFBFriendsMode.GET_FRIENDS, listener);
        Activity screen = opened(GhFacebookGetInvitableFriActivity.class);
        assertEquals("me/friends", lastGraphRequest().getGraphPath());
        assertEquals("id,name,picture", lastGraphRequest().getParameters().getString("fields"));
        ShadowGraphRequest.answer(lastGraphRequest(), friends);
        assertTrue(screen.isFinishing());

        GHSDKTest.getIntance().gamedemaerFBGetFriList(game, GetFBFriendsMode.GET_INVIALBE_FRIENDS, listener);
        opened(GhFacebookGetInvitableFriActivity.class);
        assertEquals("/fb-me/invitable_friends", lastGraphRequest().getGraphPath());
        ShadowGraphRequest.answer(lastGraphRequest(), friends);

        awaitResults(2);
        for (Object list : results) {
            // a friend without a picture is left out
            GHFBFriend ann = ((List<GHFBFriend>) list).get(0);
            assertEquals(1, ((List<?>) list).size());
            assertEquals("f1 Ann http://p/f1.png", ann.getId() + " " + ann.getName() + " " + ann.getPictureUrl());
        }
    }
}
