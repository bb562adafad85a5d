/*
 * Tests the member center and the screens it opens, starting from a Google player signed in
 * against the stub server. The static helpers save the plug-in parameters, sign in, and store
 * server s1 and role r1. They also follow each started intent into a real activity built by
 * Robolectric. The tests click views found by resource name and compare their texts with string
 * resources. The center loads gifts and an unread message count from the server, so the tests wait
 * on ServerRule for the gift adapter or the badge count before checking. Each test signs in before
 * the center opens.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gh.platform.action.GHLoginAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.test.GHSDKTest;
import com.gh.platform.view.MessageView;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.util.GHPluginParams;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GhMemberCenterActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** The game's plug-in parameters as the shell's start saves them. */
    static Context installed() {
        Context app = RuntimeEnvironment.getApplication();
        GHPluginParams params = new GHPluginParams();
        params.setGameCode("SKTH");
        params.setPlatform("Google");
        // Saved on the context that signIn then uses to build its GHLoginAction.
        GHAppInfo.getInstance().setPluginParams(app, params);
        return app;
    }

    /**
     * Signs in as a Google player (Google's answer enters where GhLoginActivity hands it on), with
     * server s1 chosen and a role saved, as the login, server screen and game leave things.
     */
    static void signIn(String email) throws Exception {
        final Context app = installed();
        new GHLoginAction(app).loginGoogle("google-id-token", email);
        // The user info appears only after the stub server answers; reading it any earlier could
        // return null and fail on getUserid in the next line.
        ServerRule.await(() -> GHLib.getInstance().getUserInfo(app) != null);
        playingOnS1(app, GHLib.getInstance().getUserInfo(app).getUserid());
    }

    /** The user has chosen server s1 and saved role r1 there, as the server screen and game leave things. */
    static void playingOnS1(Context context, String userid) {
        GHUserServer server = new GHUserServer();
        server.setUserid(userid);
        server.setGamecode("SKTH");
        server.setServercode("s1");
        GHAppInfo.getInstance().saveUserServer(context, server);
        GHRoleIdInfo role = new GHRoleIdInfo();
        role.setUserId(userid);
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setLevel("3");
        // The role is saved under the same user id as the server choice, so both belong to the
        // user just signed in.
        GHLib.getInstance().saveRoleInfo(context, role);
    }

    /** The next screen the given one started, as the device would open it. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early, showing both class names, if the previous screen started something other
        // than the expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume and makes the window visible, leaving the screen as
        // a user would see it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of the last toast, once the posted toasts are shown. */
    static String toast() {
        // Toasts are posted to the main looper; without idling it, the latest toast could still be
        // an earlier one or none.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, String id) {
        // Searches from the decor view so an id anywhere in the window is found.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, String id) {
        return ((TextView) v.findViewById(ResLoader.getId(v.getContext(), id))).getText().toString();
    }

    static void click(Activity a, String id) {
        a.findViewById(ResLoader.getId(a, id)).performClick();
    }

    @Test
    public void memberCenterShowsTheAccountOpensItsScreensAndLogsOut() throws Exception {
        // a player who bound an e-mail address and logs in with it
        final Context app = RuntimeEnvironment.getApplication();
        signIn("player@example.com");
        // Binds the signed-in account to the e-mail with password secret1; the wait then confirms
        // the server stored the address before the member login uses it.
        new com.gh.platform.action.GHLoginBindingAction(app).bindingEmail("player@example.com", "secret1");
        ServerRule.await(() -> "player@example.com".equals(rule.server.snapshot().accounts.get(0).email));
        new com.gh.platform.action.GHLoginMembeAction(app).loginMember("player@example.com", "secret1");
        // Waits until the stored user reports login type 3, the value seen after loginMember, so
        // the center opens for a member account.
        ServerRule.await(() -> GHLib.getInstance().getUserInfo(app).getLoginType() == 3);
        // GHSDKTest hooks its result handler in when first made; make it afresh for this app
        java.lang.reflect.Field intance = GHSDKTest.class.getDeclaredField("intance");
        intance.setAccessible(true);
        intance.set(null, null);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set by the logout callback handed to gamedreamerGameCenter; the logout check waits on
        // it.
        final AtomicBoolean loggedOut = new AtomicBoolean();
        GHSDKTest.getIntance().gamedreamerGameCenter(game, new HashMap<String, String>(), () -> loggedOut.set(true));
        final GhMemberCenterActivity center = open(game, GhMemberCenterActivity.class);

        // the gifts and the unread count come from the server
        final GridView gifts = center.findViewById(ResLoader.getId(center, "gh_gridview"));
        final MessageView badge = center.findViewById(ResLoader.getId(center, "gh_member_btn_info"));
        // Waits for both loads: a gift adapter and an unread count of 2 from the stub server.
        ServerRule.await(() -> gifts.getAdapter() != null && badge.getCount() == 2);
        assertEquals(2, gifts.getAdapter().getCount());
        assertEquals("player@example.com", text(center, "gh_member_user_name"));
        // The e-mail row shows the bound text and the phone row the not-bound text, which decides
        // how the two buttons below behave.
        assertEquals(ResLoader.getString(center, "gh_member_center_Safety_binghinged"), text(center, "gh_member_center_Safety_email"));
        assertEquals(ResLoader.getString(center, "gh_member_center_Safety_notbinding"), text(center, "gh_member_center_Safety_phone"));

        // bound: a toast; not bound: the binding screen
        click(center, "gh_member_center_Safety_email_btn");
        assertEquals(ResLoader.getString(center, "gh_member_center_Safety_bindinged"), toast());
        click(center, "gh_member_center_Safety_phone_btn");
        // Phone binding is started for a result, so it is read from the for-result queue rather
        // than with getNextStartedActivity.
        assertEquals(GhLoginBindingPhoneActivity.class.getName(), shadowOf(center).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(center, "gh_member_center_modify_password");
        assertEquals(GhModifyPasswordActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        click(center, "gh_member_center_order_inquiry");
        assertEquals(GhOrderDetailActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        click(center, "gh_member_center_customer_service");
        assertEquals(GhCsCenterActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        click(center, "gh_member_center_event_notice");
        // The event notice opens the page screen with loadUrl 5, the same value the protocol test
        // uses to show the saved notice address.
        assertEquals(5, shadowOf(center).getNextStartedActivity().getIntExtra("loadUrl", -1));
        // Item 0 is the Starter pack gift; clicking it starts a screen whose data extra carries
        // that gift.
        gifts.performItemClick(gifts, 0, 0);
        assertTrue(shadowOf(center).getNextStartedActivity().getStringExtra("data").contains("Starter pack"));
        click(center, "gh_member_btn_info");
        assertEquals(GhGameSystemMessageActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        click(center, "gh_member_btn_loginout");
        ServerRule.await(loggedOut::get);
        // Logout turns login-free off in the config preferences and finishes the center.
        assertFalse(GHLib.getInstance().getConfigSP(center).isLoginFree());
        assertTrue(center.isFinishing());
    }

    /**
     * Opens the center from a fresh game activity with no logout callback and returns once the
     * gift adapter is set; the caller has to be signed in already.
     */
    private GhMemberCenterActivity openCenter() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GHSDKTest.getIntance().gamedreamerGameCenter(game, new HashMap<String, String>(), null);
        final GhMemberCenterActivity center = open(game, GhMemberCenterActivity.class);
        final GridView gifts = center.findViewById(ResLoader.getId(center, "gh_gridview"));
        ServerRule.await(() -> gifts.getAdapter() != null);
        return center;
    }

    @Test
    public void giftClaimShowsItsCodeAndASecondClaimAnswers5001WithTheSameCode() throws Exception {
        signIn("gifts@example.com");
        GhMemberCenterActivity center = openCenter();
        GridView gifts = center.findViewById(ResLoader.getId(center, "gh_gridview"));
        gifts.performItemClick(gifts, 0, 0);
        // The claim intent is kept and used twice, so both gift screens ask for the same gift.
        Intent claim = shadowOf(center).getNextStartedActivity();
        final GhGetGameGiftActivity first = Robolectric.buildActivity(GhGetGameGiftActivity.class, claim).setup().get();
        // Only the ending of the serial text is checked, so any label before the code still
        // passes.
        ServerRule.await(() -> text(first, "gh_get_gift_serial_number").endsWith("SKTH-START-0001"));
        assertEquals("Starter pack", text(first, "gh_get_gift_title"));
        // The gift button copies the code to the clipboard, where item 0 of the primary clip holds
        // it.
        click(first, "gh_gift_btn");
        assertEquals("SKTH-START-0001", ((android.content.ClipboardManager) first.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());

        final GhGetGameGiftActivity again = Robolectric.buildActivity(GhGetGameGiftActivity.class, claim).setup().get();
        // A second claim still shows the same code, but its button is disabled.
        ServerRule.await(() -> text(again, "gh_get_gift_serial_number").contains("SKTH-START-0001"));
        assertFalse(again.findViewById(ResLoader.getId(again, "gh_gift_btn")).isEnabled());
    }

    @Test
    public void systemMessagesAreListedOpenedAndStayRead() throws Exception {
        signIn("news@example.com");
        GhMemberCenterActivity center = openCenter();
        final MessageView badge = center.findViewById(ResLoader.getId(center, "gh_member_btn_info"));
        // Two messages start unread, so reading one should bring the badge down to 1.
        ServerRule.await(() -> badge.getCount() == 2);
        click(center, "gh_member_btn_info");
        GhGameSystemMessageActivity messages = open(center, GhGameSystemMessageActivity.class);
        android.widget.ListView list = messages.findViewById(ResLoader.getId(messages, "gh_listview"));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(ResLoader.getString(messages, "gh_system_message_notread"), text(row, "gh_read"));

        row.performClick();
        GhGameSystemMessageDetailActivity detail = open(messages, GhGameSystemMessageDetailActivity.class);
        assertEquals("Welcome", text(detail, "gh_title"));
        assertEquals("Welcome to the game.", text(detail, "gh_content"));
        // A freshly made row for item 0 reflects the read mark once the detail screen has opened.
        assertEquals(ResLoader.getString(messages, "gh_system_message_readed"), text(list.getAdapter().getView(0, null, list), "gh_read"));
        // The badge changes through posted work, so the looper is idled before its count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, badge.getCount());

        // a new member center reads the mark back: one unread left
        center.finish();
        // A new center gets the read mark back from the server and shows a count of 1.
        final MessageView again = openCenter().findViewById(ResLoader.getId(center, "gh_member_btn_info"));
        ServerRule.await(() -> again.getCount() == 1);
    }
}
