package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gh.sdk.dto.GHInfoUser;
import com.gh.stubs.server.ServerRule;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Automatic login with the saved session: the countdown, then user/freeLogin. */
@RunWith(RobolectricTestRunner.class)
public class GhSdkLoginActivityTest extends LoginTestBase {

    private void countdown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void goodSessionLogsInWithTheAssignedServer() throws Exception {
        GHInfoUser saved = guest();
        gameLogin();
        countdown();
        ServerRule.await(() -> !logins.isEmpty());
        assertEquals("[" + saved.getUserid() + " 2 s3]", logins.toString());
    }

    @Test
    public void expiredSessionFallsBackToTheLoginScreen() throws Exception {
        rule.server.expireSession(guest().getSessionid());
        gameLogin();
        countdown();
        ServerRule.await(() -> "GhLoginActivity".equals(started()));
        assertNull(user());
        assertEquals(0, logins.size());
    }
}
