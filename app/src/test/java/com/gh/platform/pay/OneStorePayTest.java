/*
 * Tests OneStoreSDK's pay from a game that PayFixture has logged in, with the game's listener
 * registered through HYSDK.addCallbackReceiver. A pay for "gem60" reaches the listener as "pay
 * false 0", and the first server account's points stay at 0.
 */
package com.gh.platform.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.gh.sdk.service.CallbackReceiver;
import com.gh.stubs.GameListener;
import com.gh.stubs.server.ServerRule;
import com.hy.sdk.HYSDK;
import com.hy.sdk.OneStoreSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OneStore pay (OneStoreSDK, the agent reflected by name): the stand-in answers unpaid, the game gets a failed pay. */
@RunWith(RobolectricTestRunner.class)
public class OneStorePayTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void payEndsAsAFailedPayForTheGame() throws Exception {
        Activity game = PayFixture.loggedInGame();
        GameListener listener = new GameListener();
        // Registered before paying, or the pay result would have no receiver to reach
        // listener.received.
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(listener));
        OneStoreSDK oneStore = new OneStoreSDK(game);
        oneStore.checkPurchase(game);
        oneStore.pay(game, "gem60");
        ServerRule.await(() -> !listener.received.isEmpty());
        assertEquals("[pay false 0]", listener.received.toString());
        // The activity result and onDestory are called after the failed pay has arrived; the
        // points check below shows they credit nothing.
        oneStore.onActivityResult(1, Activity.RESULT_OK, null);
        oneStore.onDestory();
        assertEquals(0, rule.server.snapshot().accounts.get(0).points);
    }
}
