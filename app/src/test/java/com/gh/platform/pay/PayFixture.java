package com.gh.platform.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gh.platform.test.GHSDKTest;
import com.gh.platform.test.listener.CheckServerListener;
import com.gh.stubs.FacebookOffline;
import com.gh.stubs.server.LoggedIn;
import com.gh.stubs.server.ServerRule;
import com.hy.sdk.HYSDK;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the state a pay starts from: the game started and a guest logged in (LoggedIn), server
 * s1 checked (GHSDKTest.gamedreamerCheckServer) and the game's role saved (HYSDK.saveRoleName).
 */
final class PayFixture {

    private PayFixture() {
    }

    static Activity loggedInGame() throws Exception {
        FacebookOffline.apply();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        String userId = LoggedIn.guest(game).getUserid();
        HashMap<String, String> check = new HashMap<>();
        check.put("userId", userId);
        check.put("serverCode", "s1");
        // A one-element array, so the lambda can write to it; non-null marks that the callback
        // ran.
        final String[] checked = new String[1];
        GHSDKTest.getIntance().gamedreamerCheckServer(game, check, (CheckServerListener) server -> checked[0] = server.getServercode());
        // The check only runs once the screen it started is brought up.
        start(game);
        ServerRule.await(() -> checked[0] != null);
        // Saved after the server check; the pay tests expect roleid r1 and rolename Knight.
        HYSDK.saveRoleName(game, "r1", "Knight", "10");
        return game;
    }

    /** Builds and starts the screen the caller asked to start last. */
    static <T extends Activity> ActivityController<T> start(Activity from) {
        // Runs the lifecycle past onCreate: start, postCreate, resume, then visible.
        return PayFixture.<T>create(from).start().postCreate(null).resume().visible();
    }

    /** Builds the screen the caller asked to start last, up to its onCreate. */
    static <T extends Activity> ActivityController<T> create(Activity from) {
        // getNextStartedActivity removes the intent; if nothing was started it is null and
        // getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) (Class<?>) forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).create();
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
