/*
 * Picks a game server on GhServerActivity, opened two ways. One is through GHSDKTest with a
 * callback. The other is through HYSDK, which hosts the screen in GHSDKActivity and reports to a
 * registered CallbackReceiver. Each test starts from a guest logged in on the stub server, follows
 * the intent the game activity started into a Robolectric activity, and clicks grid items by
 * position. In the stub list, position 0 is Server 3, which is under maintenance, and position 1
 * is s2. When opened after a login, the screen asks before leaving, and confirming ends the
 * process.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.gh.platform.test.GHSDKTest;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.activity.GHSDKActivity;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.GameListener;
import com.gh.stubs.server.LoggedIn;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;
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
import org.robolectric.shadows.ShadowProcess;

/** Choosing a game server (GhServerActivity) from the test app's GHSDKTest and from HYSDK. */
@RunWith(RobolectricTestRunner.class)
public class GhServerActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Activity game;
    private GHInfoUser user;
    private final List<String> chosen = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        FacebookOffline.apply();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // This guest's user id is what every opening passes to the server list.
        user = LoggedIn.guest(game);
    }

    private <T extends View> T view(Activity screen, String name) throws Exception {
        T view = screen.findViewById(ResLoader.getId(screen, name));
        if (name.equals("gh_gridview")) {
            // Waits until the grid has an adapter, so callers can read and click its items right
            // away.
            ServerRule.await(() -> ((GridView) view).getAdapter() != null);
        }
        return view;
    }

    private static AlertDialog tip() {
        // Shows posted dialogs before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Activity open() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", user.getUserid());
        // The callback records each chosen server code; the screen is then built from the intent
        // this call started on the game activity.
        GHSDKTest.getIntance().gamedreamerServer(game, map, server -> chosen.add(server.getServercode()));
        return Robolectric.buildActivity(GhServerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void chosenServerReturnsToTheGameAndIsRemembered() throws Exception {
        Activity screen = open();
        GridView grid = view(screen, "gh_gridview");
        // Recommended (the newest two, newest first), then one group per ten servers.
        assertEquals(2, ((ListView) view(screen, "gh_listview")).getAdapter().getCount());
        assertEquals("Server 3", ((GHServerInfo) grid.getAdapter().getItem(0)).getServerName());
        // The bottom area is hidden on this first opening, while the second opening shows a
        // history button.
        assertEquals(View.INVISIBLE, view(screen, "gh_bottom").getVisibility());

        shadowOf(grid).performItemClick(1);
        // Waits for both effects of the choice: the callback and the server's record of it.
        ServerRule.await(() -> !chosen.isEmpty() && !rule.server.snapshot().chosenServers.isEmpty());
        assertEquals("[s2]", chosen.toString());
        assertTrue(screen.isFinishing());

        // A second opening shows the chosen server as history entry 0.
        Button history = view(open(), "gh_history0");
        ServerRule.await(() -> history.getVisibility() == View.VISIBLE);
        assertEquals("Server 2", history.getText().toString());
    }

    @Test
    public void serverUnderMaintenanceShowsItsNoticeAndIsNotChosen() throws Exception {
        Activity screen = open();
        shadowOf((GridView) view(screen, "gh_gridview")).performItemClick(0);
        // Position 0 shows a maintenance notice instead of being chosen.
        assertEquals("Server 3 is under maintenance.", shadowOf(tip()).getMessage().toString());
        assertFalse(screen.isFinishing());
        assertTrue(chosen.isEmpty());
    }

    @Test
    public void serverChosenThroughTheShellReachesTheGame() throws Exception {
        GameListener listener = new GameListener();
        // Registers the listener with the shell first, so the choice can reach it.
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(listener));
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", user.getUserid());
        HYSDK.serverList(game, map);
        Activity host = Robolectric.buildActivity(GHSDKActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        shadowOf((GridView) view(host, "gh_gridview")).performItemClick(1);
        ServerRule.await(() -> !listener.received.isEmpty());
        // Opened with only a userId, the choice arrives as a change event; the user extra in
        // openAfterLogin makes it a login event instead.
        assertEquals("[change s2]", listener.received.toString());
    }

    /** As the login opens it when the game leaves the choice to the SDK: with the user. */
    private Activity openAfterLogin(GameListener listener) throws Exception {
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(listener));
        User login = new User();
        login.setUserId(user.getUserid());
        HashMap<String, String> map = new HashMap<>();
        // Passes the user as a JSON extra under user instead of a bare userId, the form used when
        // the opening follows a login.
        map.put("user", GHUtil.toExtraJson("user", login));
        HYSDK.serverList(game, map);
        Activity host = Robolectric.buildActivity(GHSDKActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        view(host, "gh_gridview");
        // Back on this opening does not leave directly; it raises the exit warning checked next.
        host.findViewById(ResLoader.getId(host, "gh_header_back")).performClick();
        assertEquals(ResLoader.getString(host, "gh_exit_warming"), shadowOf(tip()).getMessage().toString());
        return host;
    }

    @Test
    public void afterLoginLeavingAsksFirstAndTheChosenServerLogsTheGameIn() throws Exception {
        GameListener listener = new GameListener();
        Activity host = openAfterLogin(listener);
        // Declining the warning keeps the screen open, and a choice still works afterwards.
        tip().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(host.isFinishing());
        shadowOf((GridView) view(host, "gh_gridview")).performItemClick(1);
        ServerRule.await(() -> !listener.received.isEmpty());
        assertEquals("[login " + user.getUserid() + " s2]", listener.received.toString());
    }

    @Test
    public void afterLoginConfirmedLeavingExitsTheGame() throws Exception {
        Activity host = openAfterLogin(new GameListener());
        tip().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming kills the app's own process, which Robolectric records instead of performing.
        ServerRule.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(host.isFinishing());
    }
}
