/*
 * Walks through both start paths and prints what each screen shows. show(Activity) names the
 * activity, adding the class it hosts when its intent carries PROXY_CLASS_NAME. It then collects
 * the visible TextView texts from the activity's decor view and from the latest dialog while that
 * dialog is showing. start1TestApp steps from the test app's launch to a guest login and waits for
 * the saved user and role. start2Game starts a game through the version check, waits for
 * onSDKStart true, follows the hosted login screens and prints the callbacks. Launching and
 * hosting are delegated to helpers in other test classes.
 */
package com.gh.demo;

import static com.gh.sdk.activity.GhCheckVersionActivityTest.await;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.test.TestActivity;
import com.gh.platform.test.TestActivityTest;
import com.gh.sdk.GHLib;
import com.gh.sdk.activity.GHSDKActivityTest;
import com.gh.sdk.activity.GhCheckVersionActivityTest;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.stubs.ShadowAppsFlyer;
import com.gh.stubs.server.ServerRule;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: start 1 (the plug-in's test app, TestActivity) and start 2 (a game,
 * GameActivity, through HYSDK) under Robolectric against the replacement server, printing what the
 * screens show and which callbacks arrive. Run with -Dtest=StartDemo (not part of the suite).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartDemo {

    /**
     * Provides the replacement server that each demo's requests go to for the length of one test
     * method.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** Prints the visible texts of a screen. */
    static void show(String name, View root) {
        // Texts are gathered depth-first through the view tree, each in brackets, so a screen
        // named login with two labels prints as "screen login: [a] [b]".
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + name + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // An INVISIBLE or GONE view hides its whole subtree, so returning here skips all of its
        // children too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank fields add nothing to the printed line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void show(Activity activity) {
        String hosted = activity.getIntent().getStringExtra("PROXY_CLASS_NAME");
        // With no PROXY_CLASS_NAME extra only the simple class name is printed. With the extra,
        // the name reads "<class> hosting <extra>".
        show(activity.getClass().getSimpleName() + (hosted == null ? "" : " hosting " + hosted), activity.getWindow().getDecorView());
        // Only the most recent dialog is considered, and only while it still shows; a dismissed or
        // older dialog is not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView());
        }
    }

    @Test
    public void start1TestApp() throws Exception {
        new TestActivityTest().facebookOffline();
        TestActivity test = TestActivityTest.launch();
        show(test);
        // The screens are taken one by one, in the order the test app opened them: the SDK login
        // screen first, then the login screen after it.
        Activity sdkLogin = TestActivityTest.next();
        show(sdkLogin);
        Activity login = TestActivityTest.next();
        show(login);
        System.out.println("player taps the guest login");
        TestActivityTest.view(login, "gh_login_trial").performClick();
        // The user is checked first because the role lookup needs that user's id; the && keeps the
        // role lookup from running while the user is still null.
        ServerRule.await(() -> GHLib.getInstance().getUserInfo(test) != null
                && GHLib.getInstance().getRoleInfo(test, GHLib.getInstance().getUserInfo(test).getUserid()) != null);
        GHInfoUser user = GHLib.getInstance().getUserInfo(test);
        System.out.println("test app's LoginListener.onLogin: user " + user.getUserid() + " (" + user.getShowname()
                + "), role saved " + GHLib.getInstance().getRoleInfo(test, user.getUserid()).getRoleName());
    }

    @Test
    public void start2Game() throws Exception {
        // startGame returns the game activity, and the version-check screen is then read from
        // GhCheckVersionActivityTest.checkScreen for printing.
        GameActivity game = GhCheckVersionActivityTest.startGame();
        show(GhCheckVersionActivityTest.checkScreen);
        // The login screens exist only after a successful start, since GameActivity calls login
        // from onSDKStart true.
        await(() -> game.callbacks.contains("onSDKStart true"));
        // host(game) builds the screen that the game's login call opened, and host(sdkLogin)
        // builds the screen that this one opened in turn.
        Activity sdkLogin = GHSDKActivityTest.host(game);
        show(sdkLogin);
        Activity login = GHSDKActivityTest.host(sdkLogin);
        show(login);
        System.out.println("player taps the guest login");
        // The guest button id is resolved by name in the com.gh.platform package, not in the
        // game's own package.
        login.findViewById(login.getResources().getIdentifier("gh_login_trial", "id", "com.gh.platform")).performClick();
        // More than one entry means something arrived after onSDKStart; the list is printed,
        // whatever that was.
        await(() -> game.callbacks.size() > 1);
        System.out.println("callbacks the game got: " + game.callbacks);
    }
}
