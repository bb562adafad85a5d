package com.gh.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.service.CallbackReceiver;

import java.util.ArrayList;
import java.util.List;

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
    private final List<String> received = new ArrayList<>();
    private CallbackReceiver receiver;

    @Before
    public void registerGame() {
        receiver = new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            @Override
            public void onSDKStart(boolean isStart) {
                received.add("start " + isStart);
            }

            @Override
            public void onSDKLogin(User user, Server server) {
                received.add("login " + user.getUserId() + " " + user.getLoginType() + " " + server.getServername());
            }

            @Override
            public void onSDKCheckServer(GHServer ghServer) {
                Server server = ghServer.getServer();
                received.add("check " + ghServer.isSuccess() + " " + (server == null ? null : server.getServercode())
                        + " " + ghServer.getFailMsg());
            }

            @Override
            public void onSDKChangeServer(Server server) {
                received.add("change " + server.getServercode());
            }

            @Override
            public void onSDKPay(boolean success, int point) {
                received.add("pay " + success + " " + point);
            }

            @Override
            public void onSDKFacebookShare(boolean success) {
                received.add("share " + success);
            }

            @Override
            public void onSDKMemberCenterLogout() {
                received.add("logout");
            }

            @Override
            public void onSDKObject(String data) {
                received.add("object " + data);
            }
        });
        context.registerReceiver(receiver, new IntentFilter("com.hy.sdk.callback.action"), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void unregisterGame() {
        context.unregisterReceiver(receiver);
    }

    private String send(int what, String data) {
        received.clear();
        GHControler.getInstance().handlerResult(what, data, context);
        shadowOf(Looper.getMainLooper()).idle();
        return String.join("|", received);
    }

    @Test
    public void loginAndServerResultsReachTheGameUnderItsCodes() {
        assertEquals("login u1 2 Seven", send(1,
                "{\"user\":{\"userId\":\"u1\",\"sessionId\":\"s\",\"token\":\"t\",\"loginType\":2},"
                        + "\"server\":{\"servercode\":\"s7\",\"servername\":\"Seven\",\"status\":1}}"));
        // Region side: the bare server chosen in the SDK.
        assertEquals("check true s7 null", send(8, "{\"servercode\":\"s7\",\"status\":1}"));
        // Game side: success with the server as a JSON string, or failure with its message.
        assertEquals("check true s8 null", send(8,
                "{\"isSuccess\":true,\"isControByGame\":true,\"server\":\"{\\\"servercode\\\":\\\"s8\\\"}\"}"));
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
        GHLibConfig.GAME_FILE_PATH = sharedStorage.getRoot().getAbsolutePath() + File.separator;
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GHInfoUser user = new GHInfoUser();
        user.setUserid("u1");
        GHLib.getInstance().saveUserInfo(activity, user);
        GHControler.getInstance().ghSaveRoleInfo(activity, "r1", "Knight", "1", 7);
        GHControler.getInstance().ghSaveRoleInfo(activity, "r1", "Knight", "30", 8);
        GHRoleIdInfo role = GHLib.getInstance().getRoleInfo(activity, "u1");
        assertEquals("r1", role.getRoleId());
        assertEquals("Knight", role.getRoleName());
        assertEquals("30", role.getLevel());
    }
}
