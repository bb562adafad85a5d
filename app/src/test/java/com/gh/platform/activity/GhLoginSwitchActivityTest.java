/*
 * Builds two saved accounts, a guest and a Google one, logs out, and then works the account switch
 * screen. The test lists both records, deletes one through its confirm dialog and logs in again
 * with the other. The popup's list is private, so the test reaches it by reflection on two field
 * names. After each step, the records read back through GHAppInfo serve as the check.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.platform.action.GHLoginAction;
import com.gh.platform.app.GHApp;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Switch between the saved accounts after a logout. */
@RunWith(RobolectricTestRunner.class)
public class GhLoginSwitchActivityTest extends LoginTestBase {

    /**
     * Reads a field declared on the object's own runtime class, not on a superclass, and throws if
     * no field has that name.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private List<String> records() {
        List<String> names = new ArrayList<>();
        for (GHUserRecordInfo r : GHAppInfo.getInstance().getUserRecord(game)) {
            names.add(r.getUserName());
        }
        return names;
    }

    @Test
    public void savedAccountsAreListedChosenAndDeleted() throws Exception {
        String guest = guest().getUserid();
        new GHLoginAction(game).loginGoogle("google-token-1", "bob@example.com");
        ServerRule.await(() -> records().size() == 2);
        GHApp.logoutSdk(game);

        gameLogin();
        GhLoginSwitchActivity screen = next();
        click(screen, "gh_switch_text_btn");
        ListView list = (ListView) field(field(screen, "mGHUserAccountPop"), "gh_listview");
        assertEquals(2, list.getAdapter().getCount());
        View[] rows = {list.getAdapter().getView(0, null, list), list.getAdapter().getView(1, null, list)};
        // The test does not fix the order of the saved records, so it finds which row is the guest
        // and deletes the other one.
        int guestRow = records().get(0).startsWith("Guest") ? 0 : 1;

        // delete the Google account
        rows[1 - guestRow].findViewById(ResLoader.getId(screen, "gh_delete")).performClick();
        // Runs the posted main-thread work so the delete confirmation dialog is showing before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(ResLoader.getId(screen, "gh_tips_delete")).performClick();
        assertEquals("[Guest8" + guest + "]", records().toString());
        assertEquals(1, list.getAdapter().getCount());

        // choose the guest and play
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("Guest8" + guest, ((TextView) screen.findViewById(ResLoader.getId(screen, "gh_switch_text"))).getText().toString());
        click(screen, "gh_play");
        ServerRule.await(() -> !logins.isEmpty());
        assertEquals("[" + guest + " 2 s3]", logins.toString());
    }
}
