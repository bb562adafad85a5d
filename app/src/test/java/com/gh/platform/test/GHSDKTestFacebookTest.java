/*
 * Tests each Facebook feature reached through GHSDKTest. Each call starts one GhFacebook screen,
 * which opened builds from the game's started intent. The test then plays Facebook's part, either
 * answering the screen's FacebookActivity request for a result (dialogAnswers, loginAnswers,
 * loginCancelled) or answering the Graph request ShadowGraphRequest captured. Listener results
 * collect in results, and awaitResults waits for a count and then demands exactly that count.
 * setUp logs a guest in and runs GHApp.init. tearDown clears the current Facebook token and the
 * handler callback, both process-wide, so one test's sign-in does not carry into the next.
 */
package com.gh.platform.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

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
import com.gh.platform.util.GHHandlerCallback;
import com.gh.platform.test.listener.FacebookGetAppRequestsFromBeanListener;
import com.gh.platform.test.listener.FacebookGetInvitableFriListener;
import com.gh.platform.test.listener.FacebookInviteFriendsListener;
import com.gh.platform.test.listener.FacebookShareListener;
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
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.ShadowGraphRequest;
import com.gh.stubs.server.LoggedIn;
import com.gh.stubs.server.ServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The Facebook jobs from the plug-in's entry GHSDKTest: each screen shows Facebook's dialog (or
 * asks the Graph API), the test answers where Facebook would, and the game's listener hears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGraphRequest.class)
public class GHSDKTestFacebookTest {

    /**
     * The server every SDK call talks to; its snapshot gives the event and error logs that the
     * share test reads.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * A copy-on-write list, so listener calls from other threads can add while the test thread
     * reads.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private Activity game;
    /**
     * The guest logged in by setUp; playingOn saves a server under its userid.
     */
    private GHInfoUser player;

    @Before
    public void setUp() throws Exception {
        FacebookOffline.apply();
        // a normal permission: the device grants it at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // an installed app is signed (events carry the key's hash)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
                new Signature[] {new Signature("0a0b0c")};
        // ShadowGraphRequest keeps sent requests and canned answers in static lists, so without
        // clearing, a previous test's requests would count as the last one sent.
        ShadowGraphRequest.sent.clear();
        ShadowGraphRequest.answers.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        player = LoggedIn.guest(game);
        GHApp.init(game);
    }

    @After
    public void tearDown() {
        // The current token is static state in the Facebook SDK; clearing it keeps the next test's
        // not-signed-in cases true.
        AccessToken.setCurrentAccessToken(null);
        GHHandlerCallback.getInastance().setHandlerCallback(null);
    }

    private static void signedInToFacebook(String... permissions) {
        // With a current token that holds the needed permissions, a screen skips Facebook's login;
        // "fb-me" is the Facebook user id that results then report.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-me",
                Arrays.asList(permissions), null, null, null, null, null));
    }

    /** The screen the game's call opened. */
    private <T extends Activity> T opened(Class<T> screen) {
        // Takes rather than peeks the intent, so each call consumes its own screen, and the
        // assertion fails if the call opened a different screen.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs through resume, so by the time it returns the screen has already started
        // Facebook's dialog or sent its Graph request.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Facebook's dialog (FacebookActivity) answers the screen. */
    private static void dialogAnswers(Activity screen, Bundle results, FacebookException error) {
        // Takes the screen's pending request for a result and checks that it targets
        // FacebookActivity.
        ShadowActivity.IntentForResult dialog = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", dialog.intent.getComponent().getClassName());
        // The result code is always OK; the reply intent built by createProtocolResultIntent
        // carries the error when one is given and the results otherwise. The share test relies on
        // this: null reads as success, a FacebookOperationCanceledException as cancel, any other
        // exception as error.
        shadowOf(screen).receiveResult(dialog.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(dialog.intent, results, error));
    }

    /** The player closes Facebook's login. */
    private static void loginCancelled(Activity screen) {
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        // A closed login comes back as RESULT_CANCELED with no data.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
    }

    /** The player logs in with Facebook: FacebookActivity hands back the request's token. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void loginAnswers(Activity screen, AccessToken token) throws Exception {
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // The login request the screen packed into its intent, which the result must be paired
        // with.
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // LoginClient.Result and Request are looked up by class name and createTokenResult is
        // called by reflection; the result pairs that request with the given token.
        Parcelable result = ReflectionHelpers.callStaticMethod(Class.forName("com.facebook.login.LoginClient$Result"),
                "createTokenResult", new ClassParameter(Class.forName("com.facebook.login.LoginClient$Request"), request),
                ClassParameter.from(AccessToken.class, token));
        // Returned under the extra key the login reads, after which the screen carries on with the
        // token as if the player had logged in.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", result));
    }

    /** The player has chosen a server, as the server list leaves it. */
    private void playingOn(String serverCode) {
        // Saves the chosen server for the guest's userid in GHAppInfo; the invite tests call this
        // before inviting.
        GHUserServer server = new GHUserServer();
        server.setUserid(player.getUserid());
        server.setServercode(serverCode);
        GHAppInfo.getInstance().saveUserServer(game, server);
    }

    private static GHFBFriend friend(String id) {
        GHFBFriend friend = new GHFBFriend();
        friend.setId(id);
        return friend;
    }

    /**
     * Builds the results of a request dialog, with the request id plus each recipient under
     * "to[i]": requestSentTo("f1", "f2") gives to[0]=f1 and to[1]=f2.
     */
    private static Bundle requestSentTo(String... ids) {
        Bundle results = new Bundle();
        results.putString("request", "req-1");
        for (int i = 0; i < ids.length; i++) {
            results.putString("to[" + i + "]", ids[i]);
        }
        return results;
    }

    /**
     * Returns the first log map whose value for key, taken as a string, equals value, or null if
     * none does, so it can serve directly as an await condition.
     */
    private static Map<?, ?> logged(List<Object> logs, String key, String value) {
        for (Object log : logs) {
            if (value.equals(String.valueOf(((Map<?, ?>) log).get(key)))) {
                return (Map<?, ?>) log;
            }
        }
        return null;
    }

    private GraphRequest lastGraphRequest() {
        // Requests are appended in send order, so the last one is the request the screen just
        // made.
        return ShadowGraphRequest.sent.get(ShadowGraphRequest.sent.size() - 1);
    }

    private void awaitResults(int n) throws Exception {
        ServerRule.await(() -> results.size() >= n);
        // The equality rejects any results beyond n, and the list itself is the failure message.
        assertEquals(results.toString(), n, results.size());
    }

    @Test
    public void shareALinkReportsSuccessCancelAndError() throws Exception {
        // Each answer gets its own share call and screen, in the order success, cancel, error, and
        // results must arrive in that order.
        ShareFacebookContent content = new ShareFacebookContent();
        content.setLinkUrl("https://example.com/game");
        FacebookException[] answers = {null, new FacebookOperationCanceledException(), new FacebookException("no network")};
        for (FacebookException answer : answers) {
            // The cast picks the share-listener overload for the method reference.
            GHSDKTest.getIntance().gamedreamerFacebookShare(game, content, (FacebookShareListener) results::add);
            GhFacebookShareActivity screen = opened(GhFacebookShareActivity.class);
            dialogAnswers(screen, new Bundle(), answer);
            assertTrue(screen.isFinishing());
        }
        awaitResults(3);
        assertEquals(Arrays.<Object>asList(FacebookShareListener.SUCCESS, FacebookShareListener.CANCEL,
                FacebookShareListener.ERROR), results);
        // the share is counted (event 18) and the error reported
        ServerRule.await(() -> logged(rule.server.snapshot().eventLogs, "actionType", "18") != null
                && logged(rule.server.snapshot().errorLogs, "urlid", "-401") != null);
        // The error log's resultContent carries the FacebookException's message.
        assertTrue(logged(rule.server.snapshot().errorLogs, "urlid", "-401").get("resultContent").toString().contains("no network"));
    }

    @Test
    public void friendsAndInvitableFriendsFromTheGraphReachTheListener() throws Exception {
        FacebookGetInvitableFriListener listener = results::add;
        // Two friends in Graph form; only f1 has a picture.data.url.
        String friends = "{\"data\":[{\"id\":\"f1\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"http://p/f1.png\"}}},"
                + "{\"id\":\"f2\",\"name\":\"Bo\"}]}";

        GHSDKTest.getIntance().gamedemaerFBGetFriList(game, GetFBFriendsMode.GET_FRIENDS, listener);
        Activity screen = opened(GhFacebookGetInvitableFriActivity.class);
        // not signed in to Facebook yet: the screen logs in first, then asks for its mode's list
        loginAnswers(screen, new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-me",
                Arrays.asList("public_profile", "user_friends"), null, null, null, null, null));
        // Once logged in, GET_FRIENDS asks me/friends for id, name and picture.
        assertEquals("me/friends", lastGraphRequest().getGraphPath());
        assertEquals("id,name,picture", lastGraphRequest().getParameters().getString("fields"));
        // The JSON is delivered as the request's response, and the screen finishes after handling
        // it.
        ShadowGraphRequest.answer(lastGraphRequest(), friends);
        assertTrue(screen.isFinishing());

        // Still signed in from the first round, so no login step comes before the Graph request.
        GHSDKTest.getIntance().gamedemaerFBGetFriList(game, GetFBFriendsMode.GET_INVIALBE_FRIENDS, listener);
        opened(GhFacebookGetInvitableFriActivity.class);
        // The invitable-friends path is built from the token's user id, fb-me.
        assertEquals("/fb-me/invitable_friends", lastGraphRequest().getGraphPath());
        ShadowGraphRequest.answer(lastGraphRequest(), friends);

        awaitResults(2);
        for (Object list : results) {
            // a friend without a picture is left out
            GHFBFriend ann = ((List<GHFBFriend>) list).get(0);
            // One of two entries is kept, and it holds the id, name and picture url from the JSON.
            assertEquals(1, ((List<?>) list).size());
            assertEquals("f1 Ann http://p/f1.png", ann.getId() + " " + ann.getName() + " " + ann.getPictureUrl());
        }
    }

    @Test
    public void aGraphErrorOrACancelledLoginClosesTheFriendListWithoutAList() throws Exception {
        FacebookGetInvitableFriListener listener = results::add;
        // Signed in with user_friends, so the screen goes straight to the Graph.
        signedInToFacebook("public_profile", "user_friends");
        GHSDKTest.getIntance().gamedemaerFBGetFriList(game, GetFBFriendsMode.GET_FRIENDS, listener);
        Activity screen = opened(GhFacebookGetInvitableFriActivity.class);
        // A Graph error with code 190 finishes the screen without calling the listener.
        ShadowGraphRequest.answer(lastGraphRequest(), "{\"error\":{\"code\":190,\"message\":\"token expired\"}}");
        assertTrue(screen.isFinishing());

        // without user_friends the screen logs in first
        signedInToFacebook("public_profile");
        // gamedreamerFBGetInvitableFriList opens the same friend-list screen.
        GHSDKTest.getIntance().gamedreamerFBGetInvitableFriList(game, listener);
        screen = opened(GhFacebookGetInvitableFriActivity.class);
        loginCancelled(screen);
        assertTrue(screen.isFinishing());
        // Runs any pending main-looper work, so a late listener call would have arrived before the
        // empty check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), results);
    }

    @Test
    public void inviteFriendsReportsTheNewlyInvitedIdsAndTheirCount() throws Exception {
        signedInToFacebook("public_profile", "user_friends");
        playingOn("s1");
        FacebookInviteFriendsListener listener = results::add;

        GHSDKTest.getIntance().gamedreamerFBInviteFriends(game,
                new FacebookInviteFrisContent("Come", "Play with me", Arrays.asList(friend("f1"), friend("f2"))), listener);
        Activity screen = opened(GhFacebookInviteFriendsActivity.class);
        // Peeked so dialogAnswers can still take it; the dialog's "to" parameter joins the chosen
        // ids with commas.
        Intent dialog = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals("f1,f2", NativeProtocol.getMethodArgumentsFromIntent(dialog).getBundle("params").getString("to"));
        // Facebook's dialog reports both friends as sent.
        dialogAnswers(screen, requestSentTo("f1", "f2"), null);
        assertTrue(screen.isFinishing());

        // the player picks in Facebook's dialog; f2 was invited before
        GHSDKTest.getIntance().gamedreamerFBInviteFromView(game, new FacebookInviteFrisContent("Come", "Play with me", null), listener);
        // This dialog reports f2 only, who is already on record from the first invite.
        dialogAnswers(opened(GhFacebookInviteFriendsActivity.class), requestSentTo("f2"), null);

        awaitResults(2);
        FaceBookInviteFrisResult first = (FaceBookInviteFrisResult) results.get(0);
        // The first invite gives SUCCESS_CODE, a count of 2, both ids, and the token's user id.
        assertEquals(FacebookInviteFriendsListener.SUCCESS_CODE, first.getCode());
        assertEquals(2, first.getNumOfInvited());
        assertEquals(Arrays.asList("f1", "f2"), first.getInvitedFriendsIdList());
        assertEquals("fb-me", first.getMyFBId());
        FaceBookInviteFrisResult again = (FaceBookInviteFrisResult) results.get(1);
        // With no newly invited ids the code is 201, the count 0 and the new-id list null, while
        // the all-invited list still holds f2.
        assertEquals(201, again.getCode());
        assertEquals(0, again.getNumOfInvited());
        assertNull(again.getInvitedFriendsIdList());
        assertEquals(Collections.singletonList("f2"), again.getAllInvitedFriendsIdList());
    }

    @Test
    public void inviteFriendsNeedsATitleAndReportsCancelAndError() throws Exception {
        signedInToFacebook("public_profile", "user_friends");
        playingOn("s1");
        FacebookInviteFriendsListener listener = results::add;
        GHSDKTest.getIntance().gamedreamerFBInviteFriends(game, new FacebookInviteFrisContent(null, "Play with me", null), listener);
        // A null title ends the screen at once, before any dialog; that result is code 401.
        assertTrue(opened(GhFacebookInviteFriendsActivity.class).isFinishing());
        GHSDKTest.getIntance().gamedreamerFBInviteFriends(game, new FacebookInviteFrisContent("Come", "Play with me", null), listener);
        // A cancelled dialog gives code 302, and the FacebookException on the next line gives 300
        // with its message.
        dialogAnswers(opened(GhFacebookInviteFriendsActivity.class), null, new FacebookOperationCanceledException());
        GHSDKTest.getIntance().gamedreamerFBInviteFriends(game, new FacebookInviteFrisContent("Come", "Play with me", null), listener);
        dialogAnswers(opened(GhFacebookInviteFriendsActivity.class), null, new FacebookException("blocked"));

        awaitResults(3);
        assertEquals(401, ((FaceBookInviteFrisResult) results.get(0)).getCode());
        assertEquals(302, ((FaceBookInviteFrisResult) results.get(1)).getCode());
        FaceBookInviteFrisResult error = (FaceBookInviteFrisResult) results.get(2);
        assertEquals(300, error.getCode());
        assertTrue(error.getMessage(), error.getMessage().contains("blocked"));
    }

    @Test
    public void appInviteReportsItsCodeAndMessage() throws Exception {
        // The listener joins the code and the message with a space.
        FacebookAppInviteListener listener = (code, msg) -> results.add(code + " " + msg);
        // no Facebook app on this device, so Facebook's invite dialog can't show
        GHSDKTest.getIntance().gamedreamerFBAppInvite(game,
                new FacebookAppInviteContent("https://example.com/applink", null, null, null), listener);
        // The screen finishes at once and reports code 303.
        assertTrue(opened(GhFacebookAppInviteActivity.class).isFinishing());
        // Content with no appLinkUrl gives code 400 with the message asserted below.
        GHSDKTest.getIntance().gamedreamerFBAppInvite(game, new FacebookAppInviteContent(), listener);
        opened(GhFacebookAppInviteActivity.class);

        awaitResults(2);
        assertEquals("303 App Invite Dialog Can Not Show,Please Retry Or Update Facebook APP.", results.get(0));
        assertEquals("400 appLinkUrl不能爲空", results.get(1));
    }

    @Test
    public void appRequestsReachTheListenerAsTheSetOfSenders() throws Exception {
        GHSDKTest.getIntance().gamedreamerFbGetAppRequests(game, results::add);
        Activity screen = opened(GhFacebookGetAppRequestsActivity.class);
        // not signed in to Facebook yet: the screen logs in first
        loginAnswers(screen, new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-me",
                Arrays.asList("public_profile", "user_friends"), null, null, null, null, null));
        // The Graph request uses the token that the login just handed back.
        assertEquals("fb-token", lastGraphRequest().getAccessToken().getToken());
        assertEquals("/me/apprequests", lastGraphRequest().getGraphPath());
        // Three requests, two of them from f1.
        ShadowGraphRequest.answer(lastGraphRequest(), "{\"data\":["
                + "{\"id\":\"r1\",\"from\":{\"id\":\"f1\",\"name\":\"Ann\"}},"
                + "{\"id\":\"r2\",\"from\":{\"id\":\"f1\",\"name\":\"Ann\"}},"
                + "{\"id\":\"r3\",\"from\":{\"id\":\"f2\",\"name\":\"Bo\"}}]}");
        assertTrue(screen.isFinishing());

        awaitResults(1);
        FaceBookGetAppRequestsResult result = (FaceBookGetAppRequestsResult) results.get(0);
        assertEquals(200, result.getCode());
        assertEquals("fb-me", result.getFbUserId());
        List<String> senders = new ArrayList<>();
        // Senders come back as a set, so f1's two requests count once; sorting makes the
        // comparison independent of set order.
        for (DataBean.FromBean from : result.getFromBeanSet()) {
            senders.add(from.getId() + " " + from.getName());
        }
        Collections.sort(senders);
        assertEquals(Arrays.asList("f1 Ann", "f2 Bo"), senders);
    }

    @Test
    public void appRequestsReportAGraphErrorAndACancelledLogin() throws Exception {
        FacebookGetAppRequestsFromBeanListener listener = results::add;
        // public_profile alone is enough for this screen to query the Graph without logging in.
        signedInToFacebook("public_profile");
        GHSDKTest.getIntance().gamedreamerFbGetAppRequests(game, listener);
        opened(GhFacebookGetAppRequestsActivity.class);
        ShadowGraphRequest.answer(lastGraphRequest(), "{\"error\":{\"code\":190,\"message\":\"token expired\"}}");
        // not signed in to Facebook: the screen logs in first
        AccessToken.setCurrentAccessToken(null);
        // Same call with no current token, which sends the screen to Facebook's login first.
        GHSDKTest.getIntance().gamedreamerFbGetAppRequests(game, listener);
        loginCancelled(opened(GhFacebookGetAppRequestsActivity.class));

        awaitResults(2);
        FaceBookGetAppRequestsResult error = (FaceBookGetAppRequestsResult) results.get(0);
        // A Graph error reaches the listener as code 300 with the Graph's message and the token's
        // user id.
        assertEquals(300 + " token expired fb-me", error.getCode() + " " + error.getMessage() + " " + error.getFbUserId());
        // A cancelled login gives code 302.
        assertEquals(302, ((FaceBookGetAppRequestsResult) results.get(1)).getCode());
    }

    @Test
    public void deferredPromotionCodeReachesTheListener() throws Exception {
        // The app-link payload answers the activities request, with promo_code nested in the
        // extras' deeplink_context.
        JSONObject appLink = new JSONObject().put("version", "2")
                .put("bridge_args", new JSONObject().put("method", "applink"))
                .put("method_args", new JSONObject().put("target_url", "https://example.com/game")
                        .put("extras", new JSONObject().put("deeplink_context", new JSONObject().put("promo_code", "SPRING20"))));
        // ShadowGraphRequest answers requests to "<app id>/activities" with the payload under
        // applink_args.
        ShadowGraphRequest.answers.put(FacebookSdk.getApplicationId() + "/activities",
                new JSONObject().put("applink_args", appLink.toString()).toString());
        // no Google Play services here to give an advertising id
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // The SDK's background tasks are collected instead of run, so they can run later on a
        // thread the test starts.
        List<Runnable> background = new ArrayList<>();
        FacebookSdk.setExecutor(background::add);
        GHSDKTest.getIntance().gamedreamerFbGetPromotionDetailsCode(game, results::add);
        FacebookOffline.apply();
        // The queued tasks run off the main thread, and the listener gets the promotion code.
        new Thread(() -> background.forEach(Runnable::run)).start();
        awaitResults(1);
        assertEquals(Collections.singletonList("SPRING20"), results);
    }
}
