/*
 * Logs in with e-mail and password on GhMemberLoginActivity against the stub server. First a guest
 * binds an address and a password, then the form is filled and submitted. The tests cover the
 * right password, a wrong one, and a blank field caught before any request.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.gh.platform.action.GHLoginBindingAction;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with account and password: user/phEmailLogin. */
@RunWith(RobolectricTestRunner.class)
public class GhMemberLoginActivityTest extends LoginTestBase {

    /**
     * User id of the guest made by memberAccount; the right-password test expects it back as the
     * logged-in id.
     */
    private String member;

    /** A guest who bound an email with a password, through the SDK's own binding. */
    private void memberAccount() throws Exception {
        member = guest().getUserid();
        new GHLoginBindingAction(game).bindingEmail("ann@example.com", "secret1");
        // Waits until the server has stored the password, so the login that follows cannot
        // overtake the binding.
        ServerRule.await(() -> "secret1".equals(rule.server.snapshot().accounts.get(0).password));
    }

    private GhMemberLoginActivity login(String account, String password) {
        GhMemberLoginActivity screen = open(GhMemberLoginActivity.class);
        ((EditText) screen.findViewById(ResLoader.getId(screen, "gh_account"))).setText(account);
        ((EditText) screen.findViewById(ResLoader.getId(screen, "gh_pssword"))).setText(password);
        ((CheckBox) screen.findViewById(ResLoader.getId(screen, "gh_check_clause"))).setChecked(true);
        // All three fields are set before the click, including the ticked terms box.
        click(screen, "gh_login");
        return screen;
    }

    @Test
    public void rightPasswordLogsIn() throws Exception {
        memberAccount();
        login("ann@example.com", "secret1");
        ServerRule.await(() -> !logins.isEmpty());
        assertEquals("[" + member + " 3 s3]", logins.toString());
        assertEquals("ann@example.com", user().getShowname());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        memberAccount();
        login("ann@example.com", "secret2");
        ServerRule.await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(logins.isEmpty());
    }

    @Test
    public void emptyFieldIsStoppedBeforeAnyRequest() throws Exception {
        // A password of a single space counts as empty: a hint toast appears and the server
        // records no session.
        GhMemberLoginActivity screen = login("ann@example.com", " ");
        String hint = ResLoader.getString(screen, "gh_login_member_password");
        ServerRule.await(() -> hint.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rule.server.snapshot().sessions.isEmpty());
    }
}
