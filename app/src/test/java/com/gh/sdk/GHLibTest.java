/*
 * Tests GHLib's local storage of the user, role, server and resource info. Each save writes both
 * to an app database and to a cache copy under GHLibConfig.GAME_FILE_PATH. After an app database
 * is deleted, a read is answered from the cache and the data is copied back. Each test points the
 * cache path at a fresh temporary folder, so no test sees another's cache.
 */
package com.gh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.gh.sdk.db.GHUserServerRecordDb;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.util.GHLibConfig;
import com.gh.sdk.util.dto.GHResInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GHLibTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same GHLib singleton serves every test in this class.
     */
    private final GHLib lib = GHLib.getInstance();

    @Rule
    public TemporaryFolder sharedStorage = new TemporaryFolder();

    @Before
    public void freshCacheFolder() {
        // The cache copy lives on shared storage, which outlives the app's own databases.
        GHLibConfig.GAME_FILE_PATH = sharedStorage.getRoot().getAbsolutePath() + File.separator;
    }

    /**
     * Builds a user whose session and token are made from the id, so later reads can show which
     * user's row came back.
     */
    private static GHInfoUser user(String id, int type, String name) {
        GHInfoUser user = new GHInfoUser();
        user.setUserid(id);
        user.setLoginType(type);
        user.setSessionid("sess-" + id);
        user.setToken("tok-" + id);
        user.setShowname(name);
        return user;
    }

    @Test
    public void userIsKeptAsOneRowUpdatedAndDeletedInBothStores() {
        assertNull(lib.getUserInfo(context));
        // Saving a second user replaces the first rather than adding a row, so only one user can
        // be read back.
        lib.saveUserInfo(context, user("u1", 2, "guest"));
        lib.saveUserInfo(context, user("u2", 2, "guest2"));
        // The update is matched by user id "u2" and replaces login type and show name. Session and
        // token read back as "sess-u2" and "tok-u2".
        lib.updateUserInfo(context, "u2", user("u2", 3, "mail@example.com"));
        GHInfoUser read = lib.getUserInfo(context);
        assertEquals("u2", read.getUserid());
        assertEquals(3, read.getLoginType());
        assertEquals("mail@example.com", read.getShowname());
        assertEquals("sess-u2", read.getSessionid());
        assertEquals("tok-u2", read.getToken());

        // The app database is gone (e.g. data cleared): the cache copy answers and is copied back.
        context.deleteDatabase("login_info.db");
        assertEquals("u2", lib.getUserInfo(context).getUserid());

        // Deleting needs both the user id and the show name to match, so a wrong name leaves the
        // row in place.
        lib.deleteUserInfo(context, "u2", "other-name");
        assertEquals("u2", lib.getUserInfo(context).getUserid());
        lib.deleteUserInfo(context, "u2", "mail@example.com");
        assertNull(lib.getUserInfo(context));
    }

    @Test
    public void roleIsOnePerUserAndFallsBackToTheCache() {
        GHRoleIdInfo role = new GHRoleIdInfo();
        role.setUserId("u1");
        role.setRoleId("r1");
        role.setRoleName("Knight");
        role.setLevel("1");
        lib.saveRoleInfo(context, role);
        role.setLevel("12");
        // Saving the same user's role again overwrites it, so the level reads back as "12" from
        // the cache.
        lib.saveRoleInfo(context, role);
        context.deleteDatabase("role_info.db");

        GHRoleIdInfo read = lib.getRoleInfo(context, "u1");
        assertEquals("r1", read.getRoleId());
        assertEquals("Knight", read.getRoleName());
        assertEquals("12", read.getLevel());
        // A user with no saved role gets null.
        assertNull(lib.getRoleInfo(context, "u9"));
    }

    @Test
    public void serverBelongsToTheLoggedInUserAndIsCopiedBackFromTheCache() {
        Server server = new Server();
        server.setGamecode("GD");
        server.setServercode("s7");
        server.setPort("9001");
        server.setAddress("10.0.0.7");
        server.setStatus(1);
        server.setServername("Seven");
        // The server record is written straight to the store opened with true, under user "u1".
        // Since nobody is logged in yet, getServer returns null.
        new GHUserServerRecordDb(context, true).save(new GHUserServer("u1", server));
        assertNull(lib.getServer(context));

        // Once "u1" is the saved user, getServer finds that user's record.
        lib.saveUserInfo(context, user("u1", 1, "fb"));
        GHUserServer read = lib.getServer(context);
        assertEquals("s7", read.getServercode());
        assertEquals("10.0.0.7", read.getAddress());
        assertEquals("9001", read.getPort());
        assertEquals(1, read.getStatus());
        assertEquals("Seven", read.getServerName());
        // After the read, the store opened with false also holds the record for "u1".
        assertEquals("s7", new GHUserServerRecordDb(context, false).queryByUid("u1").getServercode());
    }

    @Test
    public void resInfoRoundTripsAndFallsBackToTheCache() {
        assertNull(lib.getResInfo(context));
        GHResInfo info = new GHResInfo();
        info.setPluginPackageName("com.gh.platform");
        info.setPluginVersionCode("12");
        info.setGameName("Game");
        info.setPlatform("Google");
        info.setGameCode("GD");
        info.setOrientationActivity(6);
        info.setOrientationLogin(6);
        info.setOrientationPay(7);
        info.setGHSdkError("sdk error:");
        info.setGHOk("OK");
        lib.saveResInfo(context, info);
        // With res_info.db removed, every field below must come from the cache copy.
        context.deleteDatabase("res_info.db");

        GHResInfo read = lib.getResInfo(context);
        assertEquals("com.gh.platform", read.getPluginPackageName());
        assertEquals("12", read.getPluginVersionCode());
        assertEquals("GD", read.getGameCode());
        assertEquals(7, read.getOrientationPay());
        assertEquals("sdk error:", read.getGHSdkError());
        assertEquals("OK", read.getGHOk());
    }
}
