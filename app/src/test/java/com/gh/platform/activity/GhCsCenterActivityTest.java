/*
 * Exercises the customer-service center in three states: a VIP player, a player before login, and
 * the game's HYSDK.cs entry with its screens hosted in GHSDKActivity. Navigation reuses
 * GhMemberCenterActivityTest's open, click, text and signIn helpers and GHSDKActivityTest.host,
 * each step building the screen the previous one started. The VIP case swaps the rule's server for
 * one built from an edited copy of the bundled data. The mail case registers a resolver entry for
 * the mailto intent. The hosted case sends a question, lists it and opens its detail, then logs
 * out and checks the email entry.
 */
package com.gh.platform.activity;

import static com.gh.platform.activity.GhMemberCenterActivityTest.click;
import static com.gh.platform.activity.GhMemberCenterActivityTest.open;
import static com.gh.platform.activity.GhMemberCenterActivityTest.signIn;
import static com.gh.platform.activity.GhMemberCenterActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gh.platform.test.GHSDKTest;
import com.gh.sdk.GHLib;
import com.gh.sdk.activity.GHSDKActivity;
import com.gh.sdk.activity.GHSDKActivityTest;
import com.gh.sdk.http.GHBaseUrl;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.stubs.server.GHServer;
import com.gh.stubs.server.LoggedIn;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hy.sdk.HYSDK;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GhCsCenterActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void vipPlayerSeesTheVipCenterAndOpensOnlineQuestions() throws Exception {
        // a server where every player counts as VIP (no points needed)
        JsonObject data = JsonParser.parseReader(new InputStreamReader(GHServer.class.getResourceAsStream("/gh-server-data.json"), "UTF-8")).getAsJsonObject();
        data.getAsJsonObject("cs").addProperty("vipPoints", 0);
        File file = File.createTempFile("gh-server-data", ".json");
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        // The rule's server is stopped and replaced, and GHBaseUrl.PROPERTY is set to the value
        // returned by start(0).
        rule.server.stop();
        rule.server = new GHServer(file, null, null);
        System.setProperty(GHBaseUrl.PROPERTY, rule.server.start(0));
        // Signing in comes after the swap, so the account is made on the server whose vipPoints is
        // 0.
        signIn("vip@example.com");

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GHSDKTest.getIntance().gamedreamerCs(game, new HashMap<String, String>());
        final GhCsCenterActivity center = open(game, GhCsCenterActivity.class);
        // The title is checked only once the VIP info has been stored in the config preferences.
        ServerRule.await(() -> GHLib.getInstance().getConfigSP(center).getCsVipInfo() != null);
        assertEquals(ResLoader.getString(center, "gh_cs_vip_title"), text(center, "gh_cs_title"));
        assertEquals(View.GONE, center.findViewById(ResLoader.getId(center, "gh_email")).getVisibility());

        click(center, "gh_online");
        GhCsOnlineActivity online = open(center, GhCsOnlineActivity.class);
        // The online screen gets the request data as a serialized HashMap under PROXY_INTENT_DATA,
        // and its serverCode is expected to be s1.
        assertEquals("s1", ((HashMap<?, ?>) online.getIntent().getSerializableExtra("PROXY_INTENT_DATA")).get("serverCode"));
    }

    @Test
    public void beforeLoginTheCenterOffersEmailWhichOpensTheMailApp() throws Exception {
        GhMemberCenterActivityTest.installed();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GHSDKTest.getIntance().gamddreamerCSCenter(game);
        GhCsCenterActivity center = open(game, GhCsCenterActivity.class);
        // Before login the online entry is GONE, and the email entry is used instead.
        assertEquals(View.GONE, center.findViewById(ResLoader.getId(center, "gh_online")).getVisibility());

        click(center, "gh_email");
        GhCsEmailActivity email = open(center, GhCsEmailActivity.class);
        // no mail app: the player is told so
        click(email, "gh_open");
        // Idling the main looper lets the notice dialog appear before its gh_msg text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ResLoader.getString(email, "gh_cs_no_email_app"), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "gh_msg"));

        // A ResolveInfo registered for exactly this SENDTO intent makes the package manager report
        // a mail app. The second tap therefore starts the intent instead of showing the notice.
        Uri address = Uri.parse("mailto:" + ResLoader.getString(email, "gh_cs_email_address"));
        Intent mail = new Intent(Intent.ACTION_SENDTO, address);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.example.mail";
        app.activityInfo.name = "Compose";
        shadowOf(email.getPackageManager()).addResolveInfoForIntent(mail, app);
        click(email, "gh_open");
        Intent sent = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(address, sent.getData());
    }

    @Test
    public void theGamesCsHostsBothEntriesWhereAQuestionIsSentListedAndOpened() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The guest is set up as playing on s1 before HYSDK.cs, so the center offers the online
        // entry.
        GhMemberCenterActivityTest.playingOnS1(game, LoggedIn.guest(game).getUserid());

        HYSDK.cs(game);
        GHSDKActivity center = GHSDKActivityTest.host(game);
        click(center, "gh_online");
        GHSDKActivity online = GHSDKActivityTest.host(center);
        click(online, "gh_header_edit");
        // The for-result request is kept so that the edit screen's result can later be delivered
        // back to online under it.
        ShadowActivity.IntentForResult ask = shadowOf(online).getNextStartedActivityForResult();
        GHSDKActivity edit = GHSDKActivityTest.host(online);
        click(edit, "gh_question_type");
        // Item 1 of the question-type list is chosen before the title and content are set.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.<EditText>findViewById(ResLoader.getId(edit, "gh_title")).setText("Gems not received");
        edit.<EditText>findViewById(ResLoader.getId(edit, "gh_content")).setText("I paid but got no gems.");
        click(edit, "gh_commit");
        ServerRule.await(edit::isFinishing);
        assertEquals("Gems not received", rule.server.snapshot().tickets.get(0).title);

        // The edit screen's result code and intent are handed back to online by hand. The list is
        // then expected to hold the one question sent.
        shadowOf(online).receiveResult(ask.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ListView rows = GhCsOnlineActivityTest.rows(online);
        ServerRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The row's own view from the adapter is passed to the click, and host then builds the
        // detail screen it started.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        GHSDKActivity detail = GHSDKActivityTest.host(online);
        ServerRule.await(() -> GhCsOnlineActivityTest.rows(detail).getAdapter() != null);
        assertEquals(1, GhCsOnlineActivityTest.rows(detail).getAdapter().getCount());

        // logged out, the center offers e-mail instead
        new GHConfigSharedPreferences(game).setLoginStatus(false);
        HYSDK.cs(game);
        center = GHSDKActivityTest.host(game);
        click(center, "gh_email");
        GHSDKActivity email = GHSDKActivityTest.host(center);
        assertEquals(ResLoader.getString(email, "gh_cs_email"), text(email, "gh_header_title"));
    }
}
