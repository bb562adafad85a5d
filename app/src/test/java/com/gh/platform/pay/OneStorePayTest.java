package com.gh.platform.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.stubs.server.ServerRule;
import com.hy.sdk.HYSDK;
import com.hy.sdk.OneStoreSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OneStore pay (OneStoreSDK, the agent reflected by name): the stand-in answers unpaid, the game gets a failed pay. */
@RunWith(RobolectricTestRunner.class)
public class OneStorePayTest {

    @Rule
    public ServerRule rule = new ServerRule();
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void payEndsAsAFailedPayForTheGame() throws Exception {
        Activity game = PayFixture.loggedInGame(storage.getRoot());
        final List<String> pays = new ArrayList<>();
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            public void onSDKStart(boolean isStart) { }
            public void onSDKLogin(User user, Server server) { }
            public void onSDKCheckServer(GHServer ghServer) { }
            public void onSDKChangeServer(Server server) { }
            public void onSDKPay(boolean success, int point) {
                pays.add(success + " " + point);
            }
            public void onSDKFacebookShare(boolean success) { }
            public void onSDKMemberCenterLogout() { }
            public void onSDKObject(String data) { }
        }));
        OneStoreSDK oneStore = new OneStoreSDK(game);
        oneStore.checkPurchase(game);
        oneStore.pay(game, "gem60");
        ServerRule.await(() -> !pays.isEmpty());
        assertEquals("[false 0]", pays.toString());
        oneStore.onActivityResult(1, Activity.RESULT_OK, null);
        oneStore.onDestory();
        assertEquals(0, rule.server.snapshot().accounts.get(0).points);
    }
}
