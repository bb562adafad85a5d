/*
 * Opens the privacy policy, terms of service and event notice pages from their links and checks
 * each header title and loaded address. It then shows the privacy dialog on the login screen and
 * agrees to it.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gh.platform.util.GHUtil;
import com.gh.sdk.GHLib;
import com.gh.utils.ResLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Privacy, terms and notice pages. */
@RunWith(RobolectricTestRunner.class)
public class GhProtocolActivityTest extends LoginTestBase {

    /**
     * Joins the header title and the last URL loaded into the web view with a space; the web view
     * is taken as child 0 of the layout.
     */
    private static String page(Activity screen) {
        ViewGroup layout = screen.findViewById(ResLoader.getId(screen, "gh_webview_layout"));
        TextView title = screen.findViewById(ResLoader.getId(screen, "gh_header_title"));
        return title.getText() + " " + shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void privacyTermsAndNoticeOpenWithTheirPage() {
        click(open(GhLoginActivity.class), "gh_privacy_policy");
        Activity privacy = next();
        // The expected address is the en_US privacy page as GHUtil gives it.
        assertEquals(ResLoader.getString(privacy, "gh_privacy_policy_title") + " " + GHUtil.getPrivacy("en_US"), page(privacy));

        click(open(GhMemberLoginActivity.class), "gh_check_clause_btn");
        Activity terms = next();
        assertEquals(ResLoader.getString(terms, "gh_terms_service") + " " + GHUtil.getServiceterms("en_US"), page(terms));

        // the member center's event notice: the address the version check saved
        GHLib.getInstance().getConfigSP(game).setNoticeUrl("https://notice.example/skth");
        // Built directly with loadUrl 5, the value the member center sends for its notice, so the
        // screen loads the notice address saved in the config.
        Activity notice = Robolectric.buildActivity(GhProtocolActivity.class,
                new Intent(game, GhProtocolActivity.class).putExtra("loadUrl", 5)).setup().get();
        assertEquals(ResLoader.getString(notice, "gh_member_center_event_notice") + " https://notice.example/skth", page(notice));
    }

    @Test
    public void privacyRulesAreShownUntilAgreed() {
        // Asks for the privacy dialog on the next login screen.
        GHLib.getInstance().getConfigSP(game).setPrivacyShow(true);
        open(GhLoginActivity.class);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = dialog.findViewById(ResLoader.getId(game, "gh_webview"));
        assertEquals("https://www.sample-portal.example/fi/kr/index.html", shadowOf(web).getLastLoadedUrl());

        ((CheckBox) dialog.findViewById(ResLoader.getId(game, "gh_check_clause"))).setChecked(true);
        dialog.findViewById(ResLoader.getId(game, "gh_agree")).performClick();
        // Agreeing with the box ticked sets the privacy flag and closes the dialog.
        assertTrue(GHLib.getInstance().getConfigSP(game).getPrivacyNeed());
        assertTrue(!dialog.isShowing());
    }
}
