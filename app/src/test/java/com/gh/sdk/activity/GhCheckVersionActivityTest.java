package com.gh.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.gh.demo.GameActivity;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.stubs.ShadowAppsFlyer;
import com.gh.stubs.server.ServerRule;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppsFlyer.class)
public class GhCheckVersionActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Waits like ServerRule.await, letting the screen's delayed steps (500 ms, 200 ms) come due. */
    static void await(Callable<Boolean> condition) throws Exception {
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    @Test
    public void startChecksTheVersionLoadsThePluginAndTellsTheGame() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GhCheckVersionActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(GhCheckVersionActivity.class, next).setup();
        await(() -> !game.callbacks.isEmpty());
        assertEquals("onSDKStart true", game.callbacks.get(0));
        assertNotNull(GHPluginLoader.getInstance().getDexClassLoader());
    }
}
