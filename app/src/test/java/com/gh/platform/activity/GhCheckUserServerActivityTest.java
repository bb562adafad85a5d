/*
 * Covers the user-server check by two routes. In the region route,
 * GHSDKTest.gamedreamerCheckServer is given a listener. In the game route, the check goes through
 * HYSDK.checkServer with a CallbackReceiver, or through a CheckServerControlByGameListener. Each
 * check starts an activity from the game, and the test builds it from the started intent, as
 * GhCheckUserServerActivity via open() or as GHSDKActivity. It then waits for the outcome in
 * results or in the GameListener's received list. Per the assertions, s1 and s2 succeed, s3
 * reports maintenance and s9 is refused.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.gh.platform.app.GHAppInfo;
import com.gh.platform.test.GHSDKTest;
import com.gh.platform.test.listener.CheckServerControlByGameListener;
import com.gh.sdk.activity.GHSDKActivity;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.Server;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.GameListener;
import com.gh.stubs.server.LoggedIn;
import com.gh.stubs.server.ServerRule;
import com.hy.sdk.HYSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Checking the user's server (GhCheckUserServerActivity), region side and game side. */
@RunWith(RobolectricTestRunner.class)
public class GhCheckUserServerActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Activity game;
    private GHInfoUser user;
    /**
     * Shared by the lambdas and byGame. Each entry is a string, so order and content are compared
     * as one list text.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Records "ok" with the server code or "fail" with the message, so the failing cases can
     * compare exact messages.
     */
    private final CheckServerControlByGameListener byGame = new CheckServerControlByGameListener() {
        @Override
        public void onCheckServerSuccess(Server server) {
            results.add("ok " + server.getServercode());
        }

        @Override
        public void onCheckServerFail(String msg) {
            results.add("fail " + msg);
        }
    };

    @Before
    public void logIn() throws Exception {
        FacebookOffline.apply();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        user = LoggedIn.guest(game);
    }

    /**
     * The request parameters are the logged-in guest's user id and the server code to check.
     */
    private HashMap<String, String> params(String serverCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", user.getUserid());
        map.put("serverCode", serverCode);
        return map;
    }

    private Activity open() {
        // getNextStartedActivity removes the intent it returns, so each open() consumes the start
        // of one check.
        return Robolectric.buildActivity(GhCheckUserServerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void regionSideCheckReturnsTheServerAndKeepsIt() throws Exception {
        // The lambda records only the server code, so after a success results reads [s1].
        GHSDKTest.getIntance().gamedreamerCheckServer(game, params("s1"), server -> results.add(server.getServercode()));
        Activity screen = open();
        ServerRule.await(() -> !results.isEmpty());
        assertEquals("[s1]", results.toString());
        // On success the screen finishes, and the server is saved in GHAppInfo for later reads.
        assertTrue(screen.isFinishing());
        assertEquals("s1", GHAppInfo.getInstance().getServer(game).getServercode());
    }

    @Test
    public void gameSideCheckThroughTheShellReachesTheGame() throws Exception {
        GameListener listener = new GameListener();
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(listener));
        HYSDK.checkServer(game, params("s2"));
        // The started intent is built as GHSDKActivity here, not as GhCheckUserServerActivity.
        Robolectric.buildActivity(GHSDKActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ServerRule.await(() -> !listener.received.isEmpty());
        assertEquals("[check true s2 null]", listener.received.toString());
    }

    @Test
    public void gameSideFailingCheckCarriesItsMessage() throws Exception {
        GHSDKTest.getIntance().gamedreamerCheckServer(game, params("s3"), byGame);
        open();
        ServerRule.await(() -> results.size() == 1);
        // The second check is made only after the first result arrives, so each open() takes its
        // own start and results keep the order s3 then s9.
        GHSDKTest.getIntance().gamedreamerCheckServer(game, params("s9"), byGame);
        open();
        ServerRule.await(() -> results.size() == 2);
        // s3 fails with the maintenance text, and s9 fails with the request-failure text carrying
        // 1008.
        assertEquals("[fail Server 3 is under maintenance., fail Request failed. Code: 1008]", results.toString());
    }

    @Test
    public void regionSideServerUnderMaintenanceShowsItsNotice() throws Exception {
        GHSDKTest.getIntance().gamedreamerCheckServer(game, params("s3"), server -> results.add(server.getServercode()));
        Activity screen = open();
        // With a plain lambda listener, maintenance shows an alert and results stays empty.
        ServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Server 3 is under maintenance.", shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper after the click lets the screen finish before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(results.isEmpty());
    }
}
