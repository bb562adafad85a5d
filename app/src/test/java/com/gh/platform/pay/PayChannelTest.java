/*
 * Tests the pay channel screen for a game that PayFixture has logged in, with role r1 "Knight" on
 * server s1. The first test opens GhPayActivity through gamedreamerPay and reads the channel names
 * from its GridView's adapter. It follows "more" to the next level and back, checks that a web
 * channel starts GhWebPayActivity with a Base64 upcode in its url, and checks that Google Play
 * starts GoogleSingleBillingActivity, whose unpaid result reaches the game's listener. The second
 * test pays through HYSDK.pay and checks that the list is hosted in GHSDKActivity.
 */
package com.gh.platform.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.gh.platform.activity.GhPayActivity;
import com.gh.platform.activity.GhWebPayActivity;
import com.gh.platform.activity.GoogleSingleBillingActivity;
import com.gh.platform.test.GHSDKTest;
import com.gh.sdk.activity.GHSDKActivity;
import com.gh.stubs.ShadowAppsFlyer;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;
import com.hy.sdk.HYSDK;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pay (GHSDKTest.gamedreamerPay → GhPayActivity): the channel list from the server and where each channel leads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
public class PayChannelTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Builds each row from the adapter and reads its gh_pay_type_name label, so the names are the
     * labels the player sees, in adapter order.
     */
    private static List<String> names(GridView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(ResLoader.getId(row.getContext(), "gh_pay_type_name"))).getText().toString());
        }
        return names;
    }

    @Test
    public void channelsArePagedWithMoreAndLeadToWebAndGooglePay() throws Exception {
        Activity game = PayFixture.loggedInGame();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "5");
        params.put("proItemid", "gem60");
        List<String> results = new ArrayList<>();
        // The listener records "success point"; the Google Play step at the end expects "false 0".
        GHSDKTest.getIntance().gamedreamerPay(game, (success, point) -> results.add(success + " " + point), params);
        // start takes the intent gamedreamerPay left and builds that screen through to visible.
        GhPayActivity pay = PayFixture.<GhPayActivity>start(game).get();
        GridView list = pay.findViewById(ResLoader.getId(pay, "gh_pay_list"));
        // The channel list comes from the server asynchronously, and the adapter is set only once
        // it arrives.
        ServerRule.await(() -> list.getAdapter() != null);
        String more = ResLoader.getString(pay, "gh_pay_more");
        // The first level shows three channels and a "more" entry, whose label is the app's
        // gh_pay_more string.
        assertEquals("[Google Play, MyCard, Credit card, " + more + "]", names(list).toString());

        // "more" opens the next level, back returns
        list.performItemClick(null, 3, 0);
        // Clicking position 3, the "more" entry, replaces the list's contents in the same GridView
        // rather than opening a new screen.
        assertEquals("[PayPal, Gift card]", names(list).toString());
        // The header back button shows while a sub-level is open, and onBackPressed returns to the
        // first level instead of closing the screen.
        assertEquals(View.VISIBLE, pay.findViewById(ResLoader.getId(pay, "gh_header_back")).getVisibility());
        pay.onBackPressed();
        assertEquals("[Google Play, MyCard, Credit card, " + more + "]", names(list).toString());

        // a web channel opens its pay page; upcode carries the channel, server, role and session
        list.performItemClick(null, 1, 0);
        // Position 1 was MyCard; peek leaves the intent queued so PayFixture.start can build the
        // screen from it.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(GhWebPayActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The text after "upcode=" is URL-decoded and then Base64-decoded; the 7 skipped
        // characters are "upcode=" itself.
        String upcode = new String(Base64.decode(Uri.decode(url.substring(url.indexOf("upcode=") + 7)), Base64.DEFAULT));
        // The decoded query must start with the channel, server s1, role r1 and name Knight, and
        // carry the game's level and a session id.
        assertTrue(upcode, upcode.startsWith("tid=2&servercode=s1&roleid=r1&rolename=Knight&") && upcode.contains("level=5") && upcode.contains("&sessionid="));
        // The web pay screen loads the same url into its gh_webview, whose id is resolved from
        // pay's resources.
        WebView page = PayFixture.<GhWebPayActivity>start(game).get().findViewById(ResLoader.getId(pay, "gh_webview"));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Fetches the url from the test server; the "\\A" delimiter makes next() read the whole
        // page as one token.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String html = s.next();
            // The page names channel 2, the role and the server, plus the item's gems and price.
            assertTrue(html, html.contains("Channel 2: Knight (r1) on s1") && html.contains("60 gems USD 0.99"));
        }

        // Google Play opens the Google pay screen for the game's item (the store stand-in: unpaid)
        list.performItemClick(null, 0, 0);
        // Position 0, Google Play, starts the Google pay screen; the intent is peeked so start
        // below can build it.
        assertEquals(GoogleSingleBillingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        // Running GoogleSingleBillingActivity ends the purchase unpaid, and that reaches the
        // game's listener as "false 0".
        PayFixture.start(game);
        ServerRule.await(() -> !results.isEmpty());
        assertEquals("[false 0]", results.toString());
        // The order the server recorded carries item id "101", not the game's "gem60".
        assertEquals("101", rule.server.snapshot().orders.get(0).itemid);
    }

    @Test
    public void payThroughTheShellHostsTheChannelList() throws Exception {
        Activity game = PayFixture.loggedInGame();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "5");
        params.put("proItemid", "gem60");
        // The shell's pay entry starts its screen only after asynchronous work, hence the wait for
        // a started intent.
        HYSDK.pay(game, params);
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity host = PayFixture.start(game).get();
        assertTrue(host instanceof GHSDKActivity);
        GridView list = host.findViewById(ResLoader.getId(host, "gh_pay_list"));
        ServerRule.await(() -> list.getAdapter() != null);
        // Four entries, as on the first level of the other test.
        assertEquals(4, list.getAdapter().getCount());
    }
}
