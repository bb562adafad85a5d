/*
 * Checks that role records are kept for each user id in a temporary folder used as shared storage.
 * A user is logged in only by saving their user info, with no server involved. Saving a second
 * user's role must leave the first user's record as it was.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.util.GHLibConfig;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HYSDKRoleTest {

    @Rule
    public TemporaryFolder sharedStorage = new TemporaryFolder();

    private static String role(GHRoleIdInfo info) {
        return info.getRoleId() + " " + info.getRoleName() + " " + info.getLevel();
    }

    /**
     * Logs a user in only by saving a GHInfoUser with that id, which is enough for role calls to
     * know who is current.
     */
    private static void logIn(Activity game, String userId) {
        GHInfoUser user = new GHInfoUser();
        user.setUserid(userId);
        GHLib.getInstance().saveUserInfo(game, user);
    }

    @Test
    public void rolesAreStoredAndReadBackPerUser() {
        // The trailing separator is there because paths are built by appending to GAME_FILE_PATH.
        GHLibConfig.GAME_FILE_PATH = sharedStorage.getRoot().getAbsolutePath() + File.separator;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(game, "u1");
        HYSDK.newRoleName(game, "r1", "Knight");
        // A new role starts at level 1.
        assertEquals("r1 Knight 1", role(GHLib.getInstance().getRoleInfo(game, "u1")));
        HYSDK.saveRoleName(game, "r1", "Knight", "30");

        logIn(game, "u2");
        HYSDK.newRoleName(game, "r2", "Mage");
        // The plug-in reads the role of whoever is logged in.
        assertEquals("r2 Mage 1", role(GHAppInfo.getInstance().getRoleInfo(game)));
        // After u2 gets a role, u1's record still has the level 30 saved earlier, so roles are
        // kept apart by user id.
        assertEquals("r1 Knight 30", role(GHLib.getInstance().getRoleInfo(game, "u1")));
    }
}
