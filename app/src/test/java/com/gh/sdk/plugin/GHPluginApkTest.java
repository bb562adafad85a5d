package com.gh.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The host ships the plug-in APK as raw resource "ghmini", copies it out and reads its package,
 * versionCode and releaseTime from the archive; the plug-in's screens then look their names up in
 * the plug-in's own resources.
 */
@RunWith(RobolectricTestRunner.class)
public class GHPluginApkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rawGhminiIsThePluginApkWithItsPackageVersionAndResources() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int raw = context.getResources().getIdentifier("ghmini", "raw", context.getPackageName());
        File apk = new File(tmp.getRoot(), "ghmini.apk");
        InputStream in = context.getResources().openRawResource(raw);
        OutputStream out = new FileOutputStream(apk);
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        out.close();
        in.close();

        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_META_DATA);
        assertEquals("com.gh.platform", info.packageName);
        assertEquals(1, info.versionCode);
        // GHUtil.loadPackageInfo keeps the number after "time" and parses it as a long.
        String releaseTime = info.applicationInfo.metaData.getString("releaseTime");
        assertTrue(Long.parseLong(releaseTime.split("time")[1]) > 0);

        // GHPluginLoader opens the archive with its own AssetManager; the host looks up
        // gh_transparent and the logos there under the plug-in's package.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        Resources plugin = new Resources(assets, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
        for (String[] name : new String[][]{{"gh_transparent", "style"}, {"gh_logo_landscape", "drawable"},
                {"gh_login_activity", "layout"}, {"gh_confirm", "string"}}) {
            assertNotEquals(name[0], 0, plugin.getIdentifier(name[0], name[1], info.packageName));
        }
        assertEquals(0, plugin.getIdentifier("gh_check_version_activity", "layout", info.packageName));
        plugin.getAssets().open("guest_find_uid.png").close();
    }
}
