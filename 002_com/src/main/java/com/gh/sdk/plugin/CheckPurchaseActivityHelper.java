/*
 * Wraps a base Context so that asset, class and resource lookups come from the plugin through the
 * shared ContextImpl cache, while every other call goes to the wrapped context.
 */
package com.gh.sdk.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * 提供插件的资源、AssetManager和ClassLoader的Context包装类
 */

public class CheckPurchaseActivityHelper extends ContextWrapper {

    private Context context;

    public CheckPurchaseActivityHelper(Context base) {
        super(base);
        context = base;
    }

    @Override
    public AssetManager getAssets() {
        return ContextImpl.getInstance().getAssetManager(context);
    }

    @Override
    public ClassLoader getClassLoader() {
        return ContextImpl.getInstance().getDexClassLoader(context);
    }

    @Override
    public Resources getResources() {
        // The wrapped context's own Resources are passed along, but they matter only on the first
        // call, before ContextImpl has cached a result.
        return ContextImpl.getInstance().getResources(context,super.getResources());
    }
}
