package com.gh.stubs.server;

import android.content.Context;

import com.gh.platform.action.GHLoginAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.util.GHFile;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.dto.GHResInfo;
import com.gh.utils.ResLoader;

import java.io.File;

/**
 * Test helper: the state the game's start leaves (plug-in APK copied and loaded, its res info and
 * params kept, read from the host's config strings as GhCheckVersionActivity does), then a guest
 * logged in through GHLoginAction against the replacement server.
 */
public final class LoggedIn {

    private LoggedIn() {
    }

    /**
     * Order matters: the APK is copied before it is loaded, and res info and plug-in params are
     * set before login, as the game's start does.
     */
    public static GHInfoUser guest(Context context) throws Exception {
        Context app = context.getApplicationContext();
        GHFile.copyAsset(app, app.getResources(), "ghmini.apk");
        GHPluginLoader loader = GHPluginLoader.getInstance();
        loader.init(app);
        loader.loadApk(new File(GHFile.getDir(app), "ghmini.apk"));
        GHResInfo res = new GHResInfo();
        res.setPluginPackageName(loader.getGHPluginParams(app).getPluginPackageName());
        res.setPluginVersionCode(loader.getGHPluginParams(app).getPluginVersionCode());
        res.setGameCode(ResLoader.getString(app, "game_code"));
        res.setPlatform(ResLoader.getString(app, "platform"));
        res.setGHOk(ResLoader.getString(app, "gh_ok"));
        loader.setResInfo(app, res);
        GHPluginParams params = new GHPluginParams();
        params.setPluginPackageName(res.getPluginPackageName());
        params.setPluginVersionCode(res.getPluginVersionCode());
        params.setGameCode(res.getGameCode());
        params.setPlatform(res.getPlatform());
        GHAppInfo.getInstance().setPluginParams(app, params);

        new GHLoginAction(context).loginTrial();
        // Login completes asynchronously; this returns only once user info is stored, or fails
        // after ServerRule's ten seconds.
        ServerRule.await(() -> GHLib.getInstance().getUserInfo(context) != null);
        return GHLib.getInstance().getUserInfo(context);
    }
}
