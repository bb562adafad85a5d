/*
 * Drives the login screen under Robolectric through its guest, Facebook and Google paths, then
 * checks what the stub server, the log and the saved user records hold. Each test reaches
 * GhLoginActivity and clicks a button by its resource name. The Facebook and Google tests also
 * feed a crafted result back through the activity's shadow. Each test then waits on ServerRule
 * until the inherited logins list is filled. An entry reads as user id, a number and a server
 * code, and the number differs by path: 2 for guest, 1 for Facebook and 8 for Google.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.FacebookLoginAnswer;

import com.gh.adUtils.GHEventUtil;
import com.gh.platform.app.GHAppInfo;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.util.GHConfig;
import com.gh.sdk.GHLib;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.stubs.ShadowGoogleApiAvailability;
import com.gh.stubs.server.ServerRule;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The login screen: guest, Facebook and Google login. */
@RunWith(RobolectricTestRunner.class)
public class GhLoginActivityTest extends LoginTestBase {

    @Test
    public void guestLoginMakesTheMachinesAccountAndRecordsIt() throws Exception {
        // the game's ad keys and Firebase on, as its start leaves them
        GHEventUtil.getInstance().adInit(game, "SKTH");
        // Turns Firebase on in the shared preferences so the login is also written under the FA
        // log tag that the second count checks.
        new SharedPreferencesUtil(game).setHasFirebase(true);
        gameLogin();
        GhLoginActivity screen = next();
        click(screen, "gh_login_trial");
        ServerRule.await(() -> !logins.isEmpty());
        // the login is logged once to Facebook and once to Firebase
        assertEquals(1, logged("FacebookSDK.AppEvents", "\"_eventName\":\"Login\""));
        assertEquals(1, logged("FA", "name=login,"));

        // The first account on the stub server is the one this guest login created; its user id is
        // reused in the expected logins entry and the record name.
        String userid = rule.server.snapshot().accounts.get(0).userid;
        assertEquals(GHAppInfo.getInstance().getMachineID(game), rule.server.snapshot().accounts.get(0).machineid);
        assertEquals("[" + userid + " 2 s3]", logins.toString());
        List<GHUserRecordInfo> records = GHAppInfo.getInstance().getUserRecord(game);
        assertEquals(1, records.size());
        // The saved record's name is the literal Guest8 followed by the server's user id.
        assertEquals("Guest8" + userid, records.get(0).getUserName());
    }

    @Test
    public void guestLoginGoesOnWhenItsAccountPictureCannotBeSaved() throws Exception {
        // Keeps the static value so the finally block can restore it; a changed value would carry
        // into later tests run in the same JVM.
        String storage = GHConfig.GAME_FILE_PATH;
        File notAFolder = File.createTempFile("storage", null);
        // Points the game file path beneath an ordinary temp file, so no directory or file can be
        // created under it; the test passes only if a login still arrives.
        GHConfig.GAME_FILE_PATH = notAFolder.getPath() + File.separator;
        try {
            gameLogin();
            GhLoginActivity screen = next();
            click(screen, "gh_login_trial");
            ServerRule.await(() -> !logins.isEmpty());
        } finally {
            GHConfig.GAME_FILE_PATH = storage;
            notAFolder.delete();
        }
    }

    /**
     * Counts the log entries under a tag whose message contains the text; an entry counts once
     * however often the text repeats in it.
     */
    private static int logged(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void facebookAnswerLogsInThroughTpLogin() throws Exception {
        GhLoginActivity screen = open(GhLoginActivity.class);
        click(screen, "gh_login_facebook");
        // The Facebook button must start FacebookActivity for a result, and that request's intent
        // is reused as the one being answered.
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", sent.intent.getComponent().getClassName());
        // Answers with a successful Facebook login carrying the id fb-42, which the server is then
        // expected to store as the account's fbid.
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, FacebookLoginAnswer.success(sent.intent, "fb-42"));
        ServerRule.await(() -> !logins.isEmpty());

        assertEquals("fb-42", rule.server.snapshot().accounts.get(0).fbid);
        assertEquals("[" + rule.server.snapshot().accounts.get(0).userid + " 1 s3]", logins.toString());
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void googleAnswerLogsInThroughTpLogin() throws Exception {
        // as the shell's start saves it
        GHLib.getInstance().getConfigSP(game).setGoogleClientId("123456789012-ghdemo.apps.googleusercontent.com");
        GhLoginActivity screen = open(GhLoginActivity.class);
        click(screen, "gh_login_google");
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        // Builds a signed-in account from JSON; the e-mail address in it is what the server is
        // expected to keep as the account's googleid.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-7\",\"tokenId\":\"id-token-7\",\"email\":\"bob@example.com\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g-7\",\"grantedScopes\":[\"email\"]}");
        // Puts the account and a success status under the two extras the sign-in result is read
        // from.
        Intent answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(screen).receiveResult(sent.intent, Activity.RESULT_OK, answer);
        ServerRule.await(() -> !logins.isEmpty());

        assertEquals("bob@example.com", rule.server.snapshot().accounts.get(0).googleid);
        assertEquals("[" + rule.server.snapshot().accounts.get(0).userid + " 8 s3]", logins.toString());
    }
}
