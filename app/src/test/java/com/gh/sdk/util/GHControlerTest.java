/*
 * Tests GHControler.handlerResult's routing of result codes to the game. Before each test a
 * CallbackReceiver that wraps a GameListener is registered for the SDK's callback action. send
 * clears the listener, passes a code and its data to handlerResult, idles the main looper so the
 * broadcast is delivered, and returns the recorded lines joined by '|'. The last test saves role
 * info for the logged-in user into a temporary folder and reads it back.
 */
package com.gh.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.gh.sdk.service.CallbackReceiver;
import com.gh.stubs.GameListener;


import android.app.Activity;

import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GHControlerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final GameListener game = new GameListener();
    private CallbackReceiver receiver;

    @Before
    public void registerGame() {
        receiver = new CallbackReceiver(game);
        // The receiver is registered as not exported, so it only takes broadcasts from the app
        // itself.
        context.registerReceiver(receiver, new IntentFilter("com.hy.sdk.callback.action"), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void unregisterGame() {
        // Unregistering ensures that no receiver from an earlier test also records callbacks.
        context.unregisterReceiver(receiver);
    }

    private String send(int what, String data) {
        game.received.clear();
        GHControler.getInstance().handlerResult(what, data, context);
        // Broadcasts are delivered on the main looper, so it must be idled before reading
        // received.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns an empty string when nothing reached the game.
        return String.join("|", game.received);
    }

    @Test
    public void loginAndServerResultsReachTheGameUnderItsCodes() {
        assertEquals("login u1 s7", send(1,
                "{\"user\":{\"userId\":\"u1\",\"sessionId\":\"s\",\"token\":\"t\",\"loginType\":2},"
                        + "\"server\":{\"servercode\":\"s7\",\"servername\":\"Seven\",\"status\":1}}"));
        // Region side: the bare server chosen in the SDK.
        assertEquals("check true s7 null", send(8, "{\"servercode\":\"s7\",\"status\":1}"));
        // Game side: success with the server as a JSON string, or failure with its message.
        assertEquals("check true s8 null", send(8,
                "{\"isSuccess\":true,\"isControByGame\":true,\"server\":\"{\\\"servercode\\\":\\\"s8\\\"}\"}"));
        // On failure the server is null and failMsg carries the game's message.
        assertEquals("check false null no role", send(8,
                "{\"isSuccess\":false,\"isControByGame\":true,\"failMsg\":\"no role\"}"));
        assertEquals("change s9", send(2, "{\"servercode\":\"s9\"}"));
    }

    @Test
    public void payShareLogoutAndFacebookResultsReachTheGameUnderItsCodes() {
        assertEquals("pay true 60", send(3, "{\"state\":true,\"point\":60}"));
        assertEquals("pay false 0", send(3, "{\"point\":0,\"state\":false}"));
        assertEquals("share true", send(9, "1"));
        assertEquals("share false", send(9, "0"));
        assertEquals("logout", send(7, "logout"));
        // Codes 13 to 16 each pass their data through unchanged as an object callback.
        for (int what = 13; what <= 16; what++) {
            assertEquals("object {\"code\":" + what + "}", send(what, "{\"code\":" + what + "}"));
        }
        // The binding hint is shown to the player, not sent to the game.
        assertEquals("", send(19, "bind your account"));
        assertEquals("bind your account", ShadowToast.getTextOfLatestToast());
    }

    @Rule
    public TemporaryFolder sharedStorage = new TemporaryFolder();

    @Test
    public void roleIsSavedForTheLoggedInUser() {
        // Points the SDK's game files at the temporary folder; the path ends in a separator.
        GHLibConfig.GAME_FILE_PATH = sharedStorage.getRoot().getAbsolutePath() + File.separator;
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GHInfoUser user = new GHInfoUser();
        user.setUserid("u1");
        GHLib.getInstance().saveUserInfo(activity, user);
        GHControler.getInstance().ghSaveRoleInfo(activity, "r1", "Knight", "1", 7);
        // A second save for the same role replaces the first, so the level read back is "30", not
        // "1".
        GHControler.getInstance().ghSaveRoleInfo(activity, "r1", "Knight", "30", 8);
        GHRoleIdInfo role = GHLib.getInstance().getRoleInfo(activity, "u1");
        assertEquals("r1", role.getRoleId());
        assertEquals("Knight", role.getRoleName());
        assertEquals("30", role.getLevel());
    }
}
