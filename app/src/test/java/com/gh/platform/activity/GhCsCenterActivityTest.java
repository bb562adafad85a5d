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

import com.gh.platform.test.GHSDKTest;
import com.gh.sdk.GHLib;
import com.gh.sdk.http.GHBaseUrl;
import com.gh.stubs.server.GHServer;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        rule.server.stop();
        rule.server = new GHServer(file, null, null);
        System.setProperty(GHBaseUrl.PROPERTY, rule.server.start(0));
        signIn("vip@example.com");

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GHSDKTest.getIntance().gamedreamerCs(game, new HashMap<String, String>());
        final GhCsCenterActivity center = open(game, GhCsCenterActivity.class);
        ServerRule.await(() -> GHLib.getInstance().getConfigSP(center).getCsVipInfo() != null);
        assertEquals(ResLoader.getString(center, "gh_cs_vip_title"), text(center, "gh_cs_title"));
        assertEquals(View.GONE, center.findViewById(ResLoader.getId(center, "gh_email")).getVisibility());

        click(center, "gh_online");
        GhCsOnlineActivity online = open(center, GhCsOnlineActivity.class);
        assertEquals("s1", ((HashMap<?, ?>) online.getIntent().getSerializableExtra("PROXY_INTENT_DATA")).get("serverCode"));
    }

    @Test
    public void beforeLoginTheCenterOffersEmailWhichOpensTheMailApp() throws Exception {
        GhMemberCenterActivityTest.installed();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GHSDKTest.getIntance().gamddreamerCSCenter(game);
        GhCsCenterActivity center = open(game, GhCsCenterActivity.class);
        assertEquals(View.GONE, center.findViewById(ResLoader.getId(center, "gh_online")).getVisibility());

        click(center, "gh_email");
        GhCsEmailActivity email = open(center, GhCsEmailActivity.class);
        // no mail app: the player is told so
        click(email, "gh_open");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ResLoader.getString(email, "gh_cs_no_email_app"), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "gh_msg"));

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
}
