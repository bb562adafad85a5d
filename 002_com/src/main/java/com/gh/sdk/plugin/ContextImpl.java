/*
 * Holds one process-wide cache of the plugin's DexClassLoader, AssetManager and Resources. Each is
 * fetched from GHPluginLoader on its first request and returned from the field afterwards, and
 * CheckPurchaseActivityHelper reads all three through getInstance.
 */
package com.gh.sdk.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

public class ContextImpl {

    public static ContextImpl instance;
    /**
     * Each cache stays null until the loader hands back a non-null value, so a null result is
     * simply requested again on the next call.
     */
    private DexClassLoader dexClassLoader;
    private AssetManager assetManager;
    private Resources resources;


    public static ContextImpl getInstance(){
        if(instance == null){
            instance = new ContextImpl();
        }
        return instance;
    }

    public DexClassLoader getDexClassLoader(Context base) {
        if(dexClassLoader == null){
            dexClassLoader = GHPluginLoader.getInstance().getDexClassLoader(base);
        }
        return dexClassLoader;
    }

    public AssetManager getAssetManager(Context base) {
        if(assetManager == null){
            assetManager = GHPluginLoader.getInstance().getAssets(base);
        }
        return assetManager;
    }

    /**
     * Once a non-null result is cached, later calls ignore both arguments, so whichever context
     * and base Resources arrive first fix the Resources returned to every wrapper.
     */
    public Resources getResources(Context base,Resources resources) {


        // This also fills the asset cache, so a later getAssetManager call returns that manager
        // without asking the loader again.
        if (assetManager == null) {
            assetManager = GHPluginLoader.getInstance().getAssets(base);
        }

        if(this.resources == null){
            this.resources = GHPluginLoader.getInstance().getResources(base, resources);
        }
        return this.resources;
    }

    @Override
    public String toString() {
        return "ContextImpl [" +
                "dexClassLoader=" + dexClassLoader +
                ", assetManager=" + assetManager +
                ", resources=" + resources +
                "]";
    }

    private ContextImpl()
    {

    }
}
