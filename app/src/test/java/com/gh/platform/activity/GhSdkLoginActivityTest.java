/*
 * Each test saves a guest session through guest(), starts the game's login, advances the main
 * looper past the countdown and then waits for an outcome: a recorded login, the login screen, or
 * an error dialog. The last two tests go through HYSDK and GHPluginLoader, and their outcome
 * depends on what the loader's singleton holds. One test swaps the singleton for an empty one and
 * restores it in finally. The other copies the ghmini raw resource to the loader's APK path before
 * logging in.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.service.CallbackReceiver;
import com.gh.sdk.util.dto.GHResInfo;
import com.hy.sdk.HYSDK;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import com.gh.sdk.dto.GHInfoUser;
import com.gh.stubs.server.ServerRule;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Automatic login with the saved session: the countdown, then user/freeLogin. */
@RunWith(RobolectricTestRunner.class)
public class GhSdkLoginActivityTest extends LoginTestBase {

    private void countdown() {
        // Three seconds of looper time run the countdown's delayed tasks at once, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void goodSessionLogsInWithTheAssignedServer() throws Exception {
        GHInfoUser saved = guest();
        gameLogin();
        countdown();
        ServerRule.await(() -> !logins.isEmpty());
        // The saved user logs in with server s3, as the server assigns it.
        assertEquals("[" + saved.getUserid() + " 2 s3]", logins.toString());
    }

    @Test
    public void expiredSessionFallsBackToTheLoginScreen() throws Exception {
        // The session is expired before the login starts, so the free login fails, no user is kept
        // and no login is reported.
        rule.server.expireSession(guest().getSessionid());
        gameLogin();
        countdown();
        ServerRule.await(() -> "GhLoginActivity".equals(started()));
        assertNull(user());
        assertEquals(0, logins.size());
    }

    @Test
    public void aPluginThatCannotBeOpenedStopsTheLoginWithAnError() throws Exception {
        java.lang.reflect.Field instance = GHPluginLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The loaded singleton is kept so finally can put it back for later tests.
        Object loaded = instance.get(null);
        // With the field nulled, getInstance builds a fresh loader that has no plug-in APK.
        instance.set(null, null);
        try {
            GHResInfo info = new GHResInfo();
            info.setGHOk("OK");
            GHPluginLoader.getInstance().setResInfo(game, info);
            // no plug-in APK was copied out
            HYSDK.login(game);
            ServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("SDK error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The error dialog appears and no login screen is started.
            assertNull(started());
        } finally {
            instance.set(null, loaded);
        }
    }

    /** HYSDK.login through the shell: the plug-in's screen hosted by GHSDKActivity, the result as the game's callback. */
    @Test
    public void gameLoginThroughTheShellGetsUserAndServer() throws Exception {
        // what the shell's start leaves: the plug-in APK copied out, its resource info saved
        InputStream in = game.getResources().openRawResource(game.getResources().getIdentifier("ghmini", "raw", game.getPackageName()));
        // REPLACE_EXISTING overwrites an APK left at that path by an earlier test.
        Files.copy(in, new File(GHPluginLoader.getInstance().getLoadApkPath(game)).toPath(), StandardCopyOption.REPLACE_EXISTING);
        GHResInfo info = new GHResInfo();
        info.setPluginPackageName("com.gh.platform");
        info.setGameCode("SKTH");
        info.setPlatform("Google");
        GHPluginLoader.getInstance().setResInfo(game, info);
        List<String> got = new ArrayList<>();
        HYSDK.addCallbackReceiver(game, new CallbackReceiver(new CallbackReceiver.OnSDKListener() {
            public void onSDKStart(boolean isStart) { }
            public void onSDKLogin(User user, Server server) {
                got.add(user.getUserId() + " " + server.getServercode());
            }
            public void onSDKCheckServer(GHServer ghServer) { }
            public void onSDKPay(boolean success, int point) { }
            public void onSDKFacebookShare(boolean success) { }
            public void onSDKMemberCenterLogout() { }
        }));
        GHInfoUser saved = guest();

        HYSDK.login(game);
        ServerRule.await(() -> started() != null);
        next();
        countdown();
        ServerRule.await(() -> !got.isEmpty());
        // The game's callback gets the saved user id and the server code s3, the same server as in
        // the direct login.
        assertEquals("[" + saved.getUserid() + " s3]", got.toString());
    }
}
