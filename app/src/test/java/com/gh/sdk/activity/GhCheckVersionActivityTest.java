/*
 * Start-up tests: ServerRule gives each test a stub server, and startGame grants the permissions,
 * launches GameActivity and runs the GhCheckVersionActivity that the game starts. await advances
 * the main looper clock by 100 ms on every poll, so the screen's delayed steps become due while
 * the test waits for callbacks or dialogs. Some tests swap in their own server, through
 * GHBaseUrl.PROPERTY, that offers the raw ghmini APK as the plug-in to download. The tests cover a
 * normal start, an interrupted permission request, plug-in downloads with and without a length, an
 * MD5 mismatch, the game update dialog and an unreachable server.
 */
package com.gh.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gh.demo.GameActivity;
import com.gh.sdk.GHLib;
import com.gh.sdk.http.GHBaseUrl;
import com.gh.sdk.util.GHFile;
import com.gh.stubs.ShadowAppsFlyer;
import com.gh.stubs.server.GHServer;
import com.gh.stubs.server.ServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Game start-up: the game's HYSDK.start opens GhCheckVersionActivity, which checks the version at
 * the server and, by its answer, loads the plug-in, downloads a newer one or shows the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
public class GhCheckVersionActivityTest {

    /**
     * ServerRule provides rule.server, which the tests tune or stop before starting the game.
     */
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Holds the APK files a test serves; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Waits like ServerRule.await, letting the screen's delayed steps (500 ms, 200 ms) come due. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Each poll first moves the main looper clock on by 100 ms and runs what came due, then
        // evaluates the condition.
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** The check screen the last startGame ran. */
    public static GhCheckVersionActivity checkScreen;

    /** The game starts the SDK; the permissions are granted; the check screen runs. */
    public static GameActivity startGame() {
        // The permissions are granted before the game starts; the interrupted-request test skips
        // this and answers the request itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        // Robolectric does not launch started activities, so the check screen's intent is taken
        // from the game's queue and then built by hand.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GhCheckVersionActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the screen through create, start and resume, and the screen is kept in
        // checkScreen for tests that need it.
        checkScreen = Robolectric.buildActivity(GhCheckVersionActivity.class, next).setup().get();
        return game;
    }

    /** A server that offers the host's own plug-in APK (raw ghmini) for download. */
    private GHServer serverWithPlugin(File apk) throws Exception {
        // Copies the app's raw ghmini resource into apk, so the served plug-in is a real APK of
        // known length.
        Context context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getResources().openRawResource(
                context.getResources().getIdentifier("ghmini", "raw", context.getPackageName()));
             OutputStream out = new FileOutputStream(apk)) {
            byte[] buf = new byte[8192];
            // Copies 8 KB blocks until read reports end of stream with -1.
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        GHServer server = new GHServer(null, null, apk);
        // The base URL returned by start becomes the address the SDK contacts.
        System.setProperty(GHBaseUrl.PROPERTY, server.start(0));
        return server;
    }

    private static AlertDialog awaitDialog() throws Exception {
        // Requires both an AlertDialog and that it is showing, so a dialog that was created but
        // not yet shown doesn't end the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(String name) {
        Context context = RuntimeEnvironment.getApplication();
        // Looks the string resource up by name, so assertions compare against the app's own text
        // rather than a copied literal.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    @Test
    public void startChecksTheVersionLoadsThePluginAndTellsTheGame() throws Exception {
        GameActivity game = startGame();
        await(() -> !game.callbacks.isEmpty());
        // The game's first callback must report a successful start.
        assertEquals("onSDKStart true", game.callbacks.get(0));
        assertEquals("com.gh.platform", GHLib.getInstance().getResInfo(game).getPluginPackageName());
        // the logo copied out for the check screen is a PNG, as its name says
        byte[] logo = Files.readAllBytes(new File(GHFile.getDir(game), "gh_logo_portrait.png").toPath());
        // The first four bytes must be the PNG signature; ISO-8859-1 maps byte 0x89 to U+0089 one
        // to one.
        assertEquals("\u0089PNG", new String(logo, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    @Test
    public void anInterruptedPermissionRequestTellsTheGameTheStartFailed() throws Exception {
        // The game is started without granting permissions, so the screen's own permission request
        // is the one answered below.
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        Intent next = shadowOf(game).getNextStartedActivity();
        GhCheckVersionActivity screen = Robolectric.buildActivity(GhCheckVersionActivity.class, next).setup().get();
        // the system answers a request that was cut off with empty arrays
        screen.onRequestPermissionsResult(101, new String[0], new int[0]);
        await(() -> !game.callbacks.isEmpty());
        assertEquals("onSDKStart false", game.callbacks.get(0));
    }

    @Test
    public void aNewerPluginIsDownloadedCheckedAndLoaded() throws Exception {
        File apk = tmp.newFile("ghmini2.apk");
        GHServer server = serverWithPlugin(apk);
        try {
            // The server advertises plug-in version 2, which sends start-up down the download
            // path.
            server.setSdkVersion(2);
            // a longer file left by an earlier download is written over, not patched
            File downloaded = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), apk.getName());
            // The stale file is filled with zeros and is 100 bytes longer than the served APK; the
            // length check below shows it was replaced whole.
            Files.write(downloaded.toPath(), new byte[(int) apk.length() + 100]);
            GameActivity game = startGame();
            await(() -> !game.callbacks.isEmpty());
            assertEquals("onSDKStart true", game.callbacks.get(0));
            // After the download the file's length must equal the served APK's length exactly,
            // with no leftover tail.
            assertEquals(apk.length(), downloaded.length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aNewerPluginSentWithoutItsLengthIsLoaded() throws Exception {
        GHServer server = serverWithPlugin(tmp.newFile("ghmini2.apk"));
        try {
            server.setSdkVersion(2);
            // The plug-in is sent without its length, so the download must finish without knowing
            // the size in advance.
            server.setPluginLengthSent(false);
            GameActivity game = startGame();
            await(() -> !game.callbacks.isEmpty());
            assertEquals("onSDKStart true", game.callbacks.get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownloadWithAnotherMd5IsRefusedWithItsTip() throws Exception {
        File apk = tmp.newFile("ghmini2.apk");
        GHServer server = serverWithPlugin(apk);
        try {
            server.setSdkVersion(2);
            // The file changes after the server published its MD5.
            Files.write(apk.toPath(), new byte[] {1, 2, 3}, java.nio.file.StandardOpenOption.APPEND);
            GameActivity game = startGame();
            assertEquals(text("gh_cheack_file_md5_msg"), shadowOf(awaitDialog()).getMessage().toString());
            // After the refusal the game receives no callback at all.
            assertEquals(0, game.callbacks.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aNewerGameShowsTheUpdateDialogAndUpdatingLeavesForTheStore() throws Exception {
        // Game package version 2 makes the server's answer call for the update dialog.
        rule.server.setPackageVersion(2);
        GameActivity game = startGame();
        AlertDialog dialog = awaitDialog();
        // The title is the "new version" text followed by the version number, here 2.
        assertEquals(text("gh_text_newversion") + 2, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !game.callbacks.isEmpty());
        assertEquals("onSDKStart false", game.callbacks.get(0));
        // The store page is opened from the application context, so the intent is read from the
        // application's queue.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.gh.sdk.app", store.getDataString());
    }

    @Test
    public void anUnreachableServerOffersRetryAndCancelTellsTheGame() throws Exception {
        // With the stub server stopped the request fails, which leads to the retry dialog.
        rule.server.stop();
        GameActivity game = startGame();
        // The retry dialog is matched as any showing Dialog, not only an AlertDialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals(text("gh_update_error_content"), ((TextView) view(retry, "gh_retry_text")).getText().toString());
        view(retry, "gh_cancel").performClick();
        await(() -> !game.callbacks.isEmpty());
        assertEquals("onSDKStart false", game.callbacks.get(0));
    }

    /**
     * Resolves the id by name in the dialog's own context, because the layout's ids belong to the
     * app package.
     */
    private static View view(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        return dialog.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }
}
