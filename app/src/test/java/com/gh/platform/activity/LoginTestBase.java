package com.gh.platform.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gh.platform.action.GHLoginAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.test.GHSDKTest;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.util.GHPluginParams;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the login tests share: the replacement server, the game's parameters (game SKTH), the test
 * app's GHSDKTest with a login listener, and the screens the SDK starts, opened as Android would.
 */
public abstract class LoginTestBase {

    /**
     * Each test gets its own server through the rule, so no accounts or sessions carry over.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    protected Activity game;
    /** "userid loginType servercode" of each login the game's listener got. */
    protected final List<String> logins = new ArrayList<>();

    @Before
    public void setUpGame() throws Exception {
        // Applied before the game activity is built, so nothing started from it reaches Facebook.
        FacebookOffline.apply();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GHPluginParams params = new GHPluginParams();
        params.setGameCode("SKTH");
        params.setPlatform("Google");
        // Saved against the game's context. Tests that save their own SKTH or Google values must
        // keep them equal to these.
        GHAppInfo.getInstance().setPluginParams(game, params);
    }

    /** GHSDKTest.gamedreamerLogin, as the test app's login button calls it; returns the screen it opens. */
    protected Activity gameLogin() {
        GHSDKTest.getIntance().gamedreamerLogin(game, (user, server) ->
                logins.add(user.getUserId() + " " + user.getLoginType() + " " + server.getServercode()));
        // gamedreamerLogin only starts a screen; next() builds the one it started.
        return next();
    }

    /** A login screen opened directly, with the game's login listener set as gamedreamerLogin sets it. */
    protected <T extends Activity> T open(Class<T> screen) {
        gameLogin();
        // Drops anything the screen built by gameLogin started, so next() and started() see only
        // what the directly opened screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void click(Activity screen, String id) {
        screen.findViewById(ResLoader.getId(screen, id)).performClick();
    }

    /** The screen started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next() {
        // This removes the intent from the queue. If nothing was started, intent is null and the
        // next line throws NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Name of the screen started last, without taking it. */
    protected static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Keeps only the part after the last dot, e.g. "com.gh.platform.activity.GhLoginActivity"
        // gives "GhLoginActivity". The result is null when nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** A guest account of this machine logged in through the SDK's own action; its stored user. */
    protected GHInfoUser guest() throws Exception {
        new GHLoginAction(game).loginTrial();
        // loginTrial finishes in the background; the stored user is the sign that it is done.
        ServerRule.await(() -> user() != null);
        // Screens started by the guest login are dropped so they are not taken for what a test's
        // next step opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return user();
    }

    protected GHInfoUser user() {
        return GHLib.getInstance().getUserInfo(game);
    }
}
