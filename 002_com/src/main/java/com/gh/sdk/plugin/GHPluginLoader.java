/*
 * Loads a plugin APK at runtime into one shared instance that holds its class loader, an
 * AssetManager and Resources built over the APK, and package details read from the archive. init
 * must supply a Context before loadApk, loadRes or loadPackageInfo, since those read the stored
 * context. loadApk runs the eager path: resources, then package info, then it records the plugin
 * version code and builds the DexClassLoader. The getters taking a Context fill the same fields
 * lazily from the fixed path given by getLoadApkPath while they are still null, so whichever path
 * runs first decides what later callers receive.
 */
package com.gh.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.gh.sdk.GHLib;
import com.gh.sdk.util.GHFile;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.dto.GHResInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;

//单例
public class GHPluginLoader {
    private static GHPluginLoader instance;
    private DexClassLoader dexClassLoader;
    private Resources pluginResources;
    private AssetManager pluginAssetManager;//和资源管理有关系
    private Context context;
    private PackageInfo pluginPackageInfo;
    public File libFile;
    private GHPluginParams ghPluginParams;
    private GHResInfo resInfo;


    public DexClassLoader getDexClassLoader() {
        return dexClassLoader;
    }


    /**
     * Creates the instance on the first call only, so every caller shares the same fields.
     */
    public static GHPluginLoader getInstance() {
        if(instance == null)
        {
            instance = new GHPluginLoader();
        }
        return instance;
    }

    //加载插件（核心）---》dexClassLoader
    public DexClassLoader loadApk(File apk) {

        //开始加载插件dex文件
        File loaderDir = context.getDir("dex",Context.MODE_PRIVATE);

        // Package info must be loaded before the next statement, which parses the version code
        // that loadPackageInfo stores as a string: versionCode 12 becomes "12" and parses back to
        // 12.
        loadRes(apk.getAbsolutePath());
        loadPackageInfo(apk.getAbsolutePath());

        GHLib.getInstance().getConfigSP(context).setSdkVersion(Integer.parseInt(ghPluginParams.getPluginVersionCode()));

        //参数1：插件apk路径 参数2：优化后dex的输出目录 参数3：so路径 参数4：父类加载器
        dexClassLoader = new DexClassLoader(apk.getAbsolutePath(),
                loaderDir.getAbsolutePath(),
                null,
                ClassLoader.getSystemClassLoader());

        return dexClassLoader;
    }


    /**
     * Reads package info from the default APK path only while no params exist; after loadApk or
     * loadPackageInfo the cached params are returned.
     */
    public GHPluginParams getGHPluginParams(Context context){
        if(ghPluginParams == null){
            loadPackageInfo(getLoadApkPath(context));
        }
        return ghPluginParams;
    }


    //通过反射创建AssetManager并添加插件路径

    private void createAsset(String path) {

        try {
            // addAssetPath is reached through reflection on a new instance; any failure is only
            // printed, and pluginResources keeps its earlier value.
            pluginAssetManager = AssetManager.class.newInstance();
            pluginAssetManager.getClass().getMethod("addAssetPath",String.class).invoke(pluginAssetManager, path);

            createRes(pluginAssetManager);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    private void createRes(AssetManager assetManager) {
        Resources hostRes = context.getResources();

        // The plugin Resources reuse the host's display metrics and configuration, so lookups
        // resolve for the same screen and configuration as the host.
        pluginResources = new Resources(assetManager,hostRes.getDisplayMetrics(),hostRes.getConfiguration());
    }

    public void init(Context context) {
        this.context = context;
    }


    public void loadRes(String path){
        createAsset(path);
    }

    public void loadClassDex(Context context){
        File dexDir = context.getDir("dex",Context.MODE_PRIVATE);

        //参数1：插件apk路径 参数2：优化后dex的输出目录 参数3：so路径 参数4：父类加载器
        try{
            // The parent is the system class loader, not the host's own loader, and optimized dex
            // output goes to the app-private "dex" directory.
            dexClassLoader = new DexClassLoader(getLoadApkPath(context),
                    dexDir.getAbsolutePath(),
                    null,
                    ClassLoader.getSystemClassLoader());
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 获取当前app的包名
     *
     * @param context
     * @return
     */
    public String getHostPackageName(Context context) {
        return context.getPackageName();
    }

    public AssetManager getAssets() {
        return pluginAssetManager;
    }

    public AssetManager getAssets(Context context) {
        // getAsset throws IllegalStateException when the APK path cannot be added, so a failure
        // surfaces here instead of as null.
        if(pluginAssetManager == null){
            getAsset(getLoadApkPath(context));
        }
        return pluginAssetManager;
    }

    public Resources getResources() {
        return pluginResources;
    }

    public Resources getResources(Context context,Resources resources) {
        // The currently cached pluginAssetManager is used as is, so it should be set by
        // getAssets(Context) or loadRes first.
        if(pluginResources == null){
            getRes(context,pluginAssetManager,resources);
        }
        return pluginResources;
    }

    public DexClassLoader getDexClassLoader(Context context) {
        // Exceptions inside loadClassDex are only printed, so this can still return null.
        if(dexClassLoader == null){
            loadClassDex(context);
        }
        return dexClassLoader;
    }

    public String getLoadApkPath(Context context){
        File rootDir = GHFile.getDir(context);

        return new File(rootDir, "ghmini.apk").getAbsolutePath();
    }

    public void getAsset(String path) {

        try {
            pluginAssetManager = AssetManager.class.newInstance();
            // addAssetPath answers 0 when the path can't be added
            if ((Integer) pluginAssetManager.getClass().getMethod("addAssetPath",String.class).invoke(pluginAssetManager, path) == 0) {
                throw new IOException("cannot add " + path);
            }

        } catch (Exception e) {
            pluginAssetManager = null;
            ThrowableExtension.printStackTrace(e);
            throw new IllegalStateException(e);
        }
    }

    public void getRes(Context context,AssetManager assetManager,Resources resources) {
        try {
            pluginResources = new Resources(assetManager,resources.getDisplayMetrics(),resources.getConfiguration());
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void loadPackageInfo(String path){

        // A new params object replaces the old one even when the archive can't be parsed; package
        // name and version code then stay unset.
        ghPluginParams = new GHPluginParams();
        pluginPackageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (pluginPackageInfo == null) {
            return;
        }
        ghPluginParams.setPluginPackageName(pluginPackageInfo.packageName);
        ghPluginParams.setPluginVersionCode(pluginPackageInfo.versionCode+"");
    }

    public PackageInfo getPluginPackageInfo() {
        return pluginPackageInfo;
    }

    public GHResInfo getResInfo(Context context){
        // Fetches stored res info from GHLib on first request, then serves the cached copy.
        if(resInfo == null){
            resInfo = GHLib.getInstance().getResInfo(context);
        }
        return resInfo;
    }

    public void setResInfo(Context context,GHResInfo resInfo){
        // Keeps the in-memory copy in step with the persisted one, so getResInfo needs no reload.
        this.resInfo = resInfo;
        GHLib.getInstance().saveResInfo(context,resInfo);
    }

    private GHPluginLoader() {
    }
}
