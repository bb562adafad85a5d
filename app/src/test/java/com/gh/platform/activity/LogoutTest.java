/*
 * Tests what logging out does, each test starting from a guest logged in through LoginTestBase:
 * the game's HYSDK.logout, the member center's logout button opened by gamedreamerGameCenter, and
 * a server refusal for an expired session. The SDK's steps finish asynchronously, so each test
 * waits with ServerRule.await before asserting. It then checks that the config's loginFree flag is
 * cleared and, where a screen was open, that the screen is finishing.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gh.platform.test.GHSDKTest;
import com.gh.platform.util.GHHandlerCallback;
import com.gh.sdk.GHLib;
import com.gh.stubs.server.ServerRule;
import com.hy.sdk.HYSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log out (the game's call, the member center's button) and a session the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends LoginTestBase {

    /**
     * Reads the automatic-login flag from the SDK's config store; every test here expects it false
     * once logout has run.
     */
    private boolean loginFree() {
        return GHLib.getInstance().getConfigSP(game).isLoginFree();
    }

    @Test
    public void gameLogoutEndsAutomaticLoginSoTheNextLoginOffersTheSavedAccounts() throws Exception {
        guest();
        HYSDK.logout(game);
        // The logout lands asynchronously, so the next login must not start until the flag has
        // dropped, or it could still log straight in.
        ServerRule.await(() -> !loginFree());
        gameLogin();
        // With automatic login off, the login call starts the account-switch screen instead of
        // logging the saved account in.
        assertEquals("GhLoginSwitchActivity", started());
    }

    @Test
    public void memberCenterLogoutReachesTheGame() throws Exception {
        guest();
        List<String> got = new ArrayList<>();
        // The member center's logout callback only records that it ran, and the await below waits
        // for that record.
        GHSDKTest.getIntance().gamedreamerGameCenter(game, new HashMap<>(), () -> got.add("logout"));
        Activity center = next();
        click(center, "gh_member_btn_loginout");
        ServerRule.await(() -> !got.isEmpty());
        assertFalse(loginFree());
        assertTrue(center.isFinishing());
    }

    @Test
    public void actionRefusedForAnExpiredSessionSendsCode11() throws Exception {
        // The server now refuses the guest's session id, so the server-list call made with it is
        // rejected.
        rule.server.expireSession(guest().getSessionid());
        List<Integer> codes = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", user().getUserid());
        GHSDKTest.getIntance().gamedreamerServer(game, params, server -> { });
        // Records the code of each message the SDK posts to the main-looper handler; code 11 is
        // the one awaited for the refused session.
        GHHandlerCallback.getInastance().setHandlerCallback(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        });
        Activity screen = next();
        ServerRule.await(() -> codes.contains(11));
        assertFalse(loginFree());
        assertTrue(screen.isFinishing());
    }
}
