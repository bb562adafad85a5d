/*
 * Drives the account-security screens end to end. Each test starts from the guest set up in
 * loginAsGuest, builds screens with Robolectric, fills and taps views by resource name, and
 * follows started intents with next. ServerRule.await is used until the replacement server's
 * snapshot or the UI shows the outcome. Results are checked on the server through account(), which
 * finds the guest's record by user id. On the device they are checked through result codes,
 * toasts, started intents and stored GHAppInfo and GHLib data. bindEmail and the action classes
 * set earlier state directly, so a test can begin at a later step.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.FacebookLoginAnswer;
import com.gh.platform.action.GHLoginAction;
import com.gh.platform.action.GHLoginBindingAction;
import com.gh.platform.action.GHLoginMembeAction;
import com.gh.platform.action.GHVerificationCodeAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHUserServer;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.server.GHServerState;
import com.gh.stubs.server.LoggedIn;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding, guest recovery and passwords, from the member center and the login screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class GHBindingJobsTest {

    @Rule
    public ServerRule rule = new ServerRule();


    /**
     * A plain activity used as context for the setup and the direct action calls; the screens
     * under test are built separately.
     */
    private Activity host;
    /**
     * The logged-in guest; its user id is the key that account() matches.
     */
    private GHInfoUser guest;

    /** A guest logged in through GHLoginAction, on a chosen server (what the member center needs). */
    @Before
    public void loginAsGuest() throws Exception {
        FacebookOffline.apply();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        guest = LoggedIn.guest(host);
        // This record ties the guest's user id to game code SKTH and server s1 before any
        // member-center screen is built.
        GHUserServer server = new GHUserServer();
        server.setUserid(guest.getUserid());
        server.setGamecode("SKTH");
        server.setServercode("s1");
        GHAppInfo.getInstance().saveUserServer(host, server);
    }

    private GHServerState.Account account() {
        // A fresh snapshot is taken on every call, so each use sees the server's current state.
        // The result is null when no record has the guest's user id.
        for (GHServerState.Account a : rule.server.snapshot().accounts) {
            if (a.userid.equals(guest.getUserid())) return a;
        }
        return null;
    }

    /** Gives the guest an email and password (what the email binding job does). */
    private void bindEmail(String email, String password) throws Exception {
        // Runs on host with no screen involved, and returns only once the server has stored the
        // email.
        new GHLoginBindingAction(host).bindingEmail(email, password);
        ServerRule.await(() -> email.equals(account().email));
    }

    private static void click(Activity a, String id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View root, String id) {
        // Ids are resolved by name through ResLoader against the view's own context, so the same
        // helper works for activities, pager pages and popup contents.
        root.findViewById(ResLoader.getId(root.getContext(), id)).performClick();
    }

    private static void type(Activity a, String id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    private static void type(View root, String id, String text) {
        ((TextView) root.findViewById(ResLoader.getId(root.getContext(), id))).setText(text);
    }

    /** Starts the screen the activity asked for, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start. The class check fails if something else was opened. The new activity is built
        // from that same intent so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void confirm() throws Exception {
        // Waits for an alert dialog to exist, then presses its positive button.
        ServerRule.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(ResLoader.getId(a, id))).getText().toString();
    }

    /** The page of the forgot-password pager holding the field (both pages name their fields alike). */
    private static View tab(Activity a, String field) {
        // The first match found in the activity only locates the page. Callers then search inside
        // the returned page, so the repeated ids resolve to that page's own fields.
        View v = a.findViewById(ResLoader.getId(a, field));
        while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
        return v;
    }

    /** Opens the area-code list (shown 200 ms after the tap) and picks its first entry. */
    private static void pickFirstArea(View root) {
        click(root, "gh_phone_number_list");
        // Advancing the main looper by exactly that delay runs what the tap scheduled, so
        // getLatestPopupWindow returns the area list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResLoader.getId(root.getContext(), "gh_listview"));
        // Item 0 is clicked with no view; bindPhoneWithAnSmsCode later expects 886 to be stored on
        // the account after this pick.
        areas.performItemClick(null, 0, 0);
    }

    /** Confirms the two-button dialog (GHDialogWith2Btn). */
    private static void yes(Activity a) throws Exception {
        // Unlike confirm, the button is found by the gh_yes id inside the latest dialog rather
        // than as an AlertDialog's positive button.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ResLoader.getId(a, "gh_yes")).performClick();
    }

    @Test
    public void bindEmailFromTheMemberCenter() throws Exception {
        // Built with no intent; it relies on the guest and the user server saved in loginAsGuest.
        GhMemberCenterActivity center = Robolectric.buildActivity(GhMemberCenterActivity.class).setup().get();
        click(center, "gh_member_center_Safety_email_btn");
        GhLoginBindingEmailActivity bind = next(center, GhLoginBindingEmailActivity.class);
        type(bind, "gh_enter_email", "not-an-email");
        click(bind, "gh_email_confirm");
        // refused on the device, before any request: a toast, and the password page stays closed
        ServerRule.await(() -> ResLoader.getString(bind, "gh_forger_email_validate_fail").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, bind.findViewById(ResLoader.getId(bind, "gh_binding_email_two")).getVisibility());

        // The same screen is reused. After a valid address, the password fields are filled right
        // after the tap, with no await.
        type(bind, "gh_enter_email", "guest@example.com");
        click(bind, "gh_email_confirm");
        type(bind, "gh_enter_new_password", "secret1");
        type(bind, "gh_confirm_new_password", "secret1");
        click(bind, "gh_confirm");
        // confirm() accepts the dialog raised by gh_confirm. Only then does the test wait for the
        // screen to finish with result code 201.
        confirm();
        ServerRule.await(() -> bind.isFinishing());
        assertEquals(201, shadowOf(bind).getResultCode());
        assertEquals("guest@example.com", account().email);
        assertEquals("secret1", account().password);
        // Besides the server record, the bound email is stored on the device under the guest's
        // user id.
        assertEquals("guest@example.com", GHAppInfo.getInstance().getUserBindingAccount(bind, guest.getUserid()).getUserEmailName());
    }

    @Test
    public void bindPhoneWithAnSmsCode() throws Exception {
        GhMemberCenterActivity center = Robolectric.buildActivity(GhMemberCenterActivity.class).setup().get();
        click(center, "gh_member_center_Safety_phone_btn");
        GhLoginBindingPhoneActivity bind = next(center, GhLoginBindingPhoneActivity.class);
        // the area codes come from the server and are stored
        ServerRule.await(() -> GHAppInfo.getInstance().getPhoneAreaCode(bind).size() == 7);
        pickFirstArea(bind.getWindow().getDecorView());
        type(bind, "gh_phone_number", "912345678");
        click(bind, "gh_get_verification_code");
        // lastCode gives the code the server issued for this number, so a non-null value means the
        // SMS request has completed.
        ServerRule.await(() -> rule.server.lastCode("912345678") != null);

        // Picks a code sure to differ from the issued one: 111111 if the server sent 000000,
        // otherwise 000000.
        type(bind, "gh_enter_verification_code", "000000".equals(rule.server.lastCode("912345678")) ? "111111" : "000000");
        click(bind, "gh_next");
        ServerRule.await(() -> ShadowToast.showedToast("wrong sms code"));

        // The issued code is read again at this point, so the retry uses whatever the server holds
        // now.
        type(bind, "gh_enter_verification_code", rule.server.lastCode("912345678"));
        click(bind, "gh_next");
        // The password fields are typed only after the second page becomes visible.
        ServerRule.await(() -> bind.findViewById(ResLoader.getId(bind, "gh_froget_password_phone_two")).getVisibility() == View.VISIBLE);
        type(bind, "gh_enter_new_password", "secret2");
        type(bind, "gh_confirm_new_password", "secret2");
        click(bind, "gh_confirm");
        ServerRule.await(() -> bind.isFinishing());
        assertEquals(203, shadowOf(bind).getResultCode());
        assertEquals("912345678", account().mobile);
        // The area code stored is the one from the first entry chosen in pickFirstArea.
        assertEquals("886", account().areacode);
    }

    @Test
    public void bindFacebookFromTheMemberCenter() throws Exception {
        GhMemberCenterActivity center = Robolectric.buildActivity(GhMemberCenterActivity.class).setup().get();
        click(center, "gh_member_center_Safety_facebook_btn");
        // Facebook binding asks for confirmation first. Once yes() accepts, the member center
        // starts Facebook's login for a result.
        yes(center);
        // Facebook's login screen answers through the member center's onActivityResult
        ShadowActivity.IntentForResult login = shadowOf(center).getNextStartedActivityForResult();
        // FacebookLoginAnswer.success builds the result intent carrying fb-777, which the server
        // is then expected to record as the account's fbid.
        shadowOf(center).receiveResult(login.intent, Activity.RESULT_OK, FacebookLoginAnswer.success(login.intent, "fb-777"));
        ServerRule.await(() -> "fb-777".equals(account().fbid));
        ServerRule.await(() -> ResLoader.getString(center, "gh_member_center_Safety_binghinged")
                .equals(text(center, "gh_member_center_Safety_facebook")));
    }

    @Test
    public void bindGoogleFromTheMemberCenter() throws Exception {
        GhMemberCenterActivity center = Robolectric.buildActivity(GhMemberCenterActivity.class).setup().get();
        // Google's sign-in screen (request 9001) answers with the signed-in account
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-1\",\"tokenId\":\"g-token\",\"email\":\"player@gmail.com\","
                + "\"expirationTime\":\"9999999999\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"g-1\"}");
        // The result is delivered by calling onActivityResult directly, with no sign-in screen
        // started.
        center.onActivityResult(9001, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        ServerRule.await(() -> "player@gmail.com".equals(account().googleid));
        ServerRule.await(() -> ResLoader.getString(center, "gh_member_center_Safety_binghinged")
                .equals(text(center, "gh_member_center_Safety_google")));
    }

    @Test
    public void recoverAGuestAccountAndBindItToAnEmail() throws Exception {
        GhMemberLoginActivity login = Robolectric.buildActivity(GhMemberLoginActivity.class).setup().get();
        click(login, "gh_retrieve_guest_account");
        GhRetrieveGuestAccountActivity find = next(login, GhRetrieveGuestAccountActivity.class);
        // the guest id and recovery code, as the saved guest picture shows them
        type(find, "gh_guest_account_UID", account().showid);
        // Prefixing x makes the recovery code wrong, which should produce the refusal.
        type(find, "gh_recovery_code", "x" + account().randomPwd);
        click(find, "gh_next");
        // refused (209, 1008): nothing opens; the SDK reports the refusal to the error log
        ServerRule.await(() -> rule.server.snapshot().errorLogs.toString().contains("errorid=2091008"));
        // peek leaves the queue as it is, so an empty queue here means the refusal opened no
        // screen.
        assertNull(shadowOf(find).peekNextStartedActivity());
        type(find, "gh_recovery_code", account().randomPwd);
        click(find, "gh_next");
        // peek rather than next, so the intent is still queued for next() to take and check.
        ServerRule.await(() -> shadowOf(find).peekNextStartedActivity() != null);
        GhRetrieveGuestAccountPanelActivity panel = next(find, GhRetrieveGuestAccountPanelActivity.class);
        click(panel, "gh_email_icon");
        GhTrialBindingEmailActivity bind = next(panel, GhTrialBindingEmailActivity.class);
        type(bind, "gh_enter_email", "found@example.com");
        click(bind, "gh_email_confirm");
        type(bind, "gh_enter_new_password", "secret3");
        type(bind, "gh_confirm_new_password", "secret3");
        click(bind, "gh_confirm");
        ServerRule.await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // After binding, the guest email screen opens the member login screen with the new email
        // in its name extra.
        assertEquals("found@example.com", next(bind, GhMemberLoginActivity.class).getIntent().getStringExtra("name"));
        assertEquals("found@example.com", account().email);
        assertEquals("secret3", account().password);
    }

    @Test
    public void forgotPasswordByEmailThenLoginWithTheNewOne() throws Exception {
        // The email is bound through the action, not the screens, so the test starts at
        // forgot-password with an email account already in place.
        bindEmail("player@example.com", "old-pass");
        GhMemberLoginActivity login = Robolectric.buildActivity(GhMemberLoginActivity.class).setup().get();
        click(login, "gh_forget_password");
        GhForgetPasswordActivity forget = next(login, GhForgetPasswordActivity.class);
        // Every type and click after this goes through the page view, so the shared ids resolve to
        // the email page's fields.
        View email = tab(forget, "gh_enter_email");
        type(email, "gh_enter_email", "player@example.com");
        click(email, "gh_get_verification_code");
        ServerRule.await(() -> rule.server.lastCode("player@example.com") != null);
        type(email, "gh_enter_verification_code", rule.server.lastCode("player@example.com"));
        click(email, "gh_email_next");
        ServerRule.await(() -> email.findViewById(ResLoader.getId(forget, "gh_froget_password_phone_two")).getVisibility() == View.VISIBLE);
        type(email, "gh_enter_new_password", "new-pass");
        // The confirmation differs only in the case of its last letter; the toast and the
        // unchanged old-pass show that the comparison is case-sensitive.
        type(email, "gh_confirm_new_password", "new-pasS");
        click(email, "gh_confirm");
        ServerRule.await(() -> ResLoader.getString(forget, "gh_forger_unequals").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("old-pass", account().password);
        type(email, "gh_confirm_new_password", "new-pass");
        click(email, "gh_confirm");
        // A started activity is the sign that the reset went through; it is only peeked so that
        // next() can take it below.
        ServerRule.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        assertEquals("new-pass", account().password);

        // the login screen comes back with the name filled in; the new password logs in
        GhMemberLoginActivity again = next(forget, GhMemberLoginActivity.class);
        // Only the password is typed; the clause checkbox is ticked as well before gh_login is
        // clicked.
        type(again, "gh_pssword", "new-pass");
        ((CheckBox) again.findViewById(ResLoader.getId(again, "gh_check_clause"))).setChecked(true);
        click(again, "gh_login");
        // The wait ends once the stored user reports login type 3, and only then is its show name
        // compared.
        ServerRule.await(() -> GHLib.getInstance().getUserInfo(again).getLoginType() == 3);
        assertEquals("player@example.com", GHLib.getInstance().getUserInfo(again).getShowname());
    }

    @Test
    public void changePasswordFromTheMemberCenter() throws Exception {
        bindEmail("player@example.com", "old-pass");
        // Logs in with the email account through the action, and waits for login type 3 before the
        // member center is built.
        new GHLoginMembeAction(host).loginMember("player@example.com", "old-pass");
        ServerRule.await(() -> GHLib.getInstance().getUserInfo(host).getLoginType() == 3);
        GhMemberCenterActivity center = Robolectric.buildActivity(GhMemberCenterActivity.class).setup().get();
        click(center, "gh_member_center_modify_password");
        GhModifyPasswordActivity modify = next(center, GhModifyPasswordActivity.class);
        type(modify, "gh_enter_original_password", "old-pass");
        type(modify, "gh_enter_new_password", "new-pass");
        // The confirmation is mismatched first, then the original password is wrong while the new
        // ones match. Each attempt is refused with its own toast, and the server keeps old-pass
        // until all three fields are right.
        type(modify, "gh_confirm_new_password", "new-pasS");
        click(modify, "gh_confirm");
        ServerRule.await(() -> ShadowToast.showedToast("The passwords do not match"));
        type(modify, "gh_enter_original_password", "not-it");
        type(modify, "gh_confirm_new_password", "new-pass");
        click(modify, "gh_confirm");
        ServerRule.await(() -> ShadowToast.showedToast("wrong password"));
        assertEquals("old-pass", account().password);
        type(modify, "gh_enter_original_password", "old-pass");
        click(modify, "gh_confirm");
        ServerRule.await(() -> modify.isFinishing());
        assertEquals("new-pass", account().password);
    }

    @Test
    public void forgotPasswordByPhone() throws Exception {
        // The phone is bound through the actions: an SMS code is requested for 912345678 with area
        // 886, and the issued code binds it with old-pass.
        new GHVerificationCodeAction(host).sendBindSms("912345678", "886");
        ServerRule.await(() -> rule.server.lastCode("912345678") != null);
        new GHLoginBindingAction(host).bindingPhone("912345678", "old-pass", rule.server.lastCode("912345678"), "886");
        ServerRule.await(() -> "912345678".equals(account().mobile));

        GhMemberLoginActivity login = Robolectric.buildActivity(GhMemberLoginActivity.class).setup().get();
        click(login, "gh_forget_password");
        GhForgetPasswordActivity forget = next(login, GhForgetPasswordActivity.class);
        View phone = tab(forget, "gh_phone_number");
        ServerRule.await(() -> GHAppInfo.getInstance().getPhoneAreaCode(forget).size() == 7);
        pickFirstArea(phone);
        type(phone, "gh_phone_number", "912345678");
        click(phone, "gh_get_verification_code");
        // The code entry must carry purpose forget, which tells this request apart from the
        // earlier bind SMS for the same number.
        ServerRule.await(() -> rule.server.snapshot().codes.get("912345678").purpose.equals("forget"));
        type(phone, "gh_enter_verification_code", rule.server.lastCode("912345678"));
        click(phone, "gh_next");
        ServerRule.await(() -> phone.findViewById(ResLoader.getId(forget, "gh_froget_password_phone_two")).getVisibility() == View.VISIBLE);
        type(phone, "gh_enter_new_password", "new-pass");
        type(phone, "gh_confirm_new_password", "new-pass");
        click(phone, "gh_confirm");
        // Both conditions are awaited together. next() then checks that the started screen is
        // GhMemberLoginActivity with the phone number as its name.
        ServerRule.await(() -> "new-pass".equals(account().password) && shadowOf(forget).peekNextStartedActivity() != null);
        assertEquals("912345678", next(forget, GhMemberLoginActivity.class).getIntent().getStringExtra("name"));
    }
}
