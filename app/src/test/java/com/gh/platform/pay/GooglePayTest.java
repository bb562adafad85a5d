/*
 * Each test starts from PayFixture.loggedInGame() and makes pays through GHSDKTest or HYSDK. It
 * then checks the pay callbacks' results against the orders and accounts the server recorded, and
 * against the local purchase store that GHCoinUtil reads. singlePay() is the shared path: it
 * starts the pay and creates the pay screen; if a purchase is given, it waits until the server has
 * a new order and only then adds the purchase to the billing client; finally it brings the screen
 * up. The order history tests read GhOrderDetailActivity's private fields through field().
 */
package com.gh.platform.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.gh.platform.activity.GhOrderDetailActivity;
import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.test.GHSDKTest;
import com.gh.platform.util.AES;
import com.gh.platform.util.GHCoinUtil;
import com.gh.platform.view.GHOrderDetailView;
import com.gh.sdk.activity.GHSDKActivity;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.stubs.GameListener;
import com.gh.stubs.ShadowAppsFlyer;
import com.gh.stubs.server.GHServerState;
import com.gh.sdk.util.GHLibConfig;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;
import com.hy.sdk.HYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pay with Google Play (HYSDK.singlePay / GHSDKTest.gamedreamerSinglePay → GoogleSingleBillingActivity →
 * GoogleBillingAction) against the replacement server and the billing stand-in; re-delivery of an
 * unfinished purchase (HYSDK.checkPurchase); the order history those orders make (GhOrderDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
public class GooglePayTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Activity game;
    /**
     * Each pay adds a "success point" string here; the list runs across every pay in a test, so
     * assertions read the whole sequence.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = PayFixture.loggedInGame();
    }

    /** A single pay; with a purchase, the buyer pays in the store's own screen, which opens once the order is made. */
    private void singlePay(String proItemid, Purchase paid) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("proItemid", proItemid);
        GHSDKTest.getIntance().gamedreamerSinglePay(game, (success, point) -> results.add(success + " " + point), params);
        // Only create runs here; the rest of the lifecycle waits until a purchase, if any, has
        // been added.
        ActivityController<Activity> screen = PayFixture.create(game);
        if (paid != null) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // The order count before the pay lets the loop detect the new order.
            int orders = rule.server.snapshot().orders.size();
            long end = System.currentTimeMillis() + 10000;
            // Runs main-looper tasks one at a time for up to 10 seconds; when the looper is idle
            // it sleeps 5 ms, because the server answers from another thread.
            while (rule.server.snapshot().orders.size() == orders && System.currentTimeMillis() < end) {
                if (main.isIdle()) Thread.sleep(5); else main.runOneTask();
            }
            // The purchase is added only once its order exists, matching the sequence in which the
            // store screen opens after the order.
            BillingClient.addTestPurchase(game, paid);
        }
        screen.start().postCreate(null).resume().visible();
    }

    static Purchase purchase(String orderId, String sku) throws Exception {
        // The purchase token is "token-" plus the order id, which is what the server later records
        // as purchaseKey.
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.gh.app\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-" + orderId + "\"}", "sig");
    }

    @Test
    public void unpaidStoreEndsAsACancelledPayAndNothingIsCredited() throws Exception {
        // the game's start: HYSDK, the screen hosted by the shell, the result as onSDKPay
        GameListener listener = new GameListener();
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(listener));
        HashMap<String, String> params = new HashMap<>();
        params.put("proItemid", "gem60");
        HYSDK.singlePay(game, params);
        // The shell's GHSDKActivity hosts the pay screen.
        assertEquals(GHSDKActivity.class, PayFixture.start(game).get().getClass());
        ServerRule.await(() -> !listener.received.isEmpty());
        // No purchase was added, so the pay ends as false 0, and the order stays at status 0.
        assertEquals("[pay false 0]", listener.received.toString());
        GHServerState state = rule.server.snapshot();
        assertEquals(1, state.orders.size());
        assertEquals(0, state.orders.get(0).status);
    }

    @Test
    public void boughtItemIsOrderedVerifiedCreditedOnceAndConsumed() throws Exception {
        Purchase bought = purchase("GPA.1", "skth.gem.60");
        singlePay("gem60", bought);
        ServerRule.await(() -> !results.isEmpty());
        assertEquals("[true 60]", results.toString());
        GHServerState state = rule.server.snapshot();
        assertEquals(1, state.orders.get(0).status);
        assertEquals("token-GPA.1", state.orders.get(0).purchaseKey);
        assertEquals(60, state.accounts.get(0).points);
        // Once the purchase is consumed, the local store no longer holds it.
        assertTrue(GHCoinUtil.get(game).isEmpty());

        // the same store purchase handed in for a second order is not credited twice
        singlePay("gem60", bought);
        ServerRule.await(() -> results.size() == 2);
        assertEquals("[true 60, false 0]", results.toString());
        state = rule.server.snapshot();
        assertEquals(0, state.orders.get(1).status);
        assertEquals(60, state.accounts.get(0).points);
    }

    @Test
    public void purchaseLeftUnfinishedIsSentAgainFromTheLocalStoreAndCreditedOnce() throws Exception {
        // the store still holds a bought purchase that never reached the server
        BillingClient.addTestPurchase(game, purchase("GPA.2", "skth.gem.330"));
        HYSDK.checkPurchase(game);
        // Both the credit and the removal from the local store are awaited, because the latter
        // happens after the server credits the purchase.
        ServerRule.await(() -> rule.server.snapshot().accounts.get(0).points == 330 && GHCoinUtil.get(game).isEmpty());
        GHServerState state = rule.server.snapshot();
        assertEquals(1, state.orders.size());
        assertEquals("token-GPA.2", state.orders.get(0).purchaseKey);
        assertEquals("r1", state.orders.get(0).roleid);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only finds fields declared on the owner's own class, not on its
        // superclasses.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderHistoryListsThisAccountsOrdersByMonthAndStatus() throws Exception {
        singlePay("gem60", purchase("GPA.3", "skth.gem.60"));
        // Without a purchase this pay stays unpaid, so the history leaves it out.
        singlePay("gem330", null);
        ServerRule.await(() -> results.size() == 2);
        // the test app's order button
        game.startActivity(new Intent(game, GhOrderDetailActivity.class));
        GhOrderDetailActivity history = PayFixture.<GhOrderDetailActivity>start(game).get();
        // orderList stays null until the first query answers.
        ServerRule.await(() -> field(history, "orderList") != null);
        // all orders of this month, the unpaid one left out
        List<GHOrderInfo> orders = (List<GHOrderInfo>) field(history, "orderList");
        assertEquals(1, orders.size());
        assertEquals(rule.server.snapshot().orders.get(0).gdOrderid, orders.get(0).getGdOrderid());
        assertEquals(1, orders.get(0).getStatus());

        // the failed tab has none, and last month has none
        ((ViewPager) history.findViewById(ResLoader.getId(history, "gh_viewpager"))).setCurrentItem(2);
        // Waiting for a different list object, not a change in its contents, shows that the failed
        // tab's query has answered.
        ServerRule.await(() -> field(history, "orderList") != orders);
        assertTrue(((List<?>) field(history, "orderList")).isEmpty());
        List<?> failed = (List<?>) field(history, "orderList");
        history.findViewById(ResLoader.getId(history, "gh_last_month")).performClick();
        // The same identity check waits for the last-month query.
        ServerRule.await(() -> field(history, "orderList") != failed);
        assertTrue(((List<?>) field(history, "orderList")).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ordersThatArriveAfterAnotherTabIsChosenStayInTheTabThatAskedForThem() throws Exception {
        singlePay("gem60", purchase("GPA.4", "skth.gem.60"));
        ServerRule.await(() -> results.size() == 1);
        game.startActivity(new Intent(game, GhOrderDetailActivity.class));
        ActivityController<GhOrderDetailActivity> screen = PayFixture.create(game);
        GhOrderDetailActivity history = screen.get();
        // the failed tab is chosen before the first query, for all orders, has answered
        ((ViewPager) history.findViewById(ResLoader.getId(history, "gh_viewpager"))).setCurrentItem(2);
        screen.start().postCreate(null).resume().visible();
        List<GHOrderDetailView> tabs = (List<GHOrderDetailView>) field(history, "orderViewList");
        // The first child of tab 0's view is its ExpandableListView.
        ExpandableListView all = (ExpandableListView) ((ViewGroup) tabs.get(0).getView()).getChildAt(0);
        ServerRule.await(() -> all.getExpandableListAdapter() != null);
        // The late answer for all orders still fills tab 0 with its one group.
        assertEquals(1, all.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void itemTheServerDoesNotSellShowsCode315AndOkCancelsThePay() throws Exception {
        singlePay("gem999", null);
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView error = dialog.findViewById(ResLoader.getId(game, "gh_gp_pay_list_error"));
        // The dialog's error text ends with the server's code, 315.
        assertTrue(error.getText().toString().endsWith("code:315"));
        dialog.findViewById(ResLoader.getId(game, "gh_gp_pay_ok")).performClick();
        ServerRule.await(() -> !results.isEmpty());
        assertEquals("[false 0]", results.toString());
        // The server refused the item, so no order was made.
        assertTrue(rule.server.snapshot().orders.isEmpty());
    }

    @Test
    public void localPurchaseRecordIsAesEncodedAndKeepsItsOrderWhenConsumed() throws Exception {
        Map<String, String> order = new HashMap<>();
        order.put("ghOrderId", "GD1");
        order.put("sv", "s1");
        Purchase bought = purchase("GPA.9", "skth.gem.60");
        // The first save, with state 0, stores the order map; the second, with state 1, passes no
        // map, yet the record keeps ghOrderId and sv from the first save.
        GHCoinUtil.save(game, 0, bought, order);
        GHCoinUtil.save(game, 1, bought, null);
        JSONObject record = new JSONObject(GHCoinUtil.get(game, "GPA.9").getStatusData());
        assertEquals("GD1", record.getString("ghOrderId"));
        assertEquals("s1", record.getString("sv"));
        assertEquals("1", record.getString("isConsume"));
        assertEquals("0", record.getString("PurchaseState"));
        // The store is a SQLite file under GAME_FILE_PATH, in the package's folder; the table name
        // is used as it stands.
        File file = new File(GHLibConfig.GAME_FILE_PATH, game.getPackageName() + "/gh_status");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("select gh_data from gh_tabale_status", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // The stored text does not contain the order id in plain form, and AES.decode turns it
            // back into the same JSON that GHCoinUtil.get returns.
            assertFalse(row.getString(0).contains("GD1"));
            assertEquals(record.toString(), new JSONObject(AES.decode(row.getString(0))).toString());
        }
    }
}
