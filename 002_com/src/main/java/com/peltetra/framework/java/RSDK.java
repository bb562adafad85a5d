package com.peltetra.framework.java;

import android.content.Context;
import android.util.Log;

import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.Wrapper;

import java.lang.reflect.Method;

/**
 * The plug-in system. initPluginSystem creates each module's plug-ins as the game's configuration
 * names them: manifest meta-data RSDK_USER, RSDK_IAP, RSDK_SOCIAL, RSDK_SHARE, RSDK_PUSH,
 * RSDK_ANALYTICS, each a comma-separated list of class names (a bare name is in
 * com.peltetra.framework; an empty value means none). Without an entry a module gets the debug
 * plug-in: UserDebug, IAPDebug, SocialDebug, AnalyticsCyroza (none for share and push).
 */
public class RSDK {

    private static final String TAG = "RSDK";
    private static final String PLUGIN_PACKAGE = "com.peltetra.framework.";

    private static final RSDK INSTANCE = new RSDK();

    private RSDK() {
    }

    public static RSDK getInstance() {
        return INSTANCE;
    }

    private static PluginModule[] modules() {
        return new PluginModule[]{RSDKUser.getInstance(), RSDKIAP.getInstance(), RSDKSocial.getInstance(),
                RSDKShare.getInstance(), RSDKPush.getInstance(), RSDKAnalytics.getInstance()};
    }

    /**
     * @param context the game's Activity
     * @param extra   not used
     */
    public void initPluginSystem(Context context, String appKey, String appSecret, String privateKey, String extra) {
        // Both wrappers are set up first, because createPlugins reads the configuration through
        // Wrapper.getDeveloperInfo.
        PluginWrapper.init(context);
        Wrapper.init(context, appKey, appSecret, privateKey);
        // Clearing first makes a second initPluginSystem replace the plug-ins instead of adding a
        // second copy of each.
        release();
        createPlugins(context, RSDKUser.getInstance(), "RSDK_USER", "UserDebug");
        createPlugins(context, RSDKIAP.getInstance(), "RSDK_IAP", "IAPDebug");
        createPlugins(context, RSDKSocial.getInstance(), "RSDK_SOCIAL", "SocialDebug");
        createPlugins(context, RSDKShare.getInstance(), "RSDK_SHARE", "");
        createPlugins(context, RSDKPush.getInstance(), "RSDK_PUSH", "");
        createPlugins(context, RSDKAnalytics.getInstance(), "RSDK_ANALYTICS", "AnalyticsCyroza");
    }

    private void createPlugins(Context context, PluginModule module, String key, String defaultNames) {
        String names = Wrapper.getDeveloperInfo().get(key);
        // Only a missing key falls back to the default; a present but empty value gives no
        // plug-ins.
        if (names == null) {
            names = defaultNames;
        }
        // Splitting "" yields one empty name, which the isEmpty check skips.
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            try {
                // A name containing a dot is taken as a full class name.
                Class<?> cls = Class.forName(name.contains(".") ? name : PLUGIN_PACKAGE + name);
                Object plugin;
                try {
                    // A constructor taking a Context is preferred; the no-argument one is tried
                    // only when there is none.
                    plugin = cls.getConstructor(Context.class).newInstance(context);
                } catch (NoSuchMethodException e) {
                    plugin = cls.getConstructor().newInstance();
                }
                Object id = PluginModule.invoke(plugin, "getPluginId", null);
                // A plug-in reporting no id, null or "", is registered under its simple class
                // name, e.g. "UserDebug".
                module.addPlugin(id == null || "".equals(id) ? cls.getSimpleName() : String.valueOf(id), plugin);
                Log.d(TAG, key + ": " + cls.getName() + " as " + id);
            } catch (Throwable e) {
                Log.e(TAG, key + ": cannot create plug-in " + name, e);
            }
        }
    }

    /** Forgets every plug-in. */
    public void release() {
        for (PluginModule module : modules()) {
            module.clear();
        }
    }

    /** Debug mode of the RSDK (Wrapper.isDebugMode) and of every plug-in. */
    public void setDebug(boolean debug) {
        Wrapper.setDebugMode(debug);
        for (PluginModule module : modules()) {
            for (Object plugin : module.plugins()) {
                try {
                    // Plug-ins without a public setDebugMode(boolean) are skipped without notice.
                    Method m = plugin.getClass().getMethod("setDebugMode", boolean.class);
                    m.invoke(plugin, debug);
                } catch (Exception e) {
                    // the plug-in has no debug mode
                }
            }
        }
    }

    /** The channel's sub app id, "" when the configuration has none. */
    public static String getSubAppId() {
        return Wrapper.getChannelParm_r_sub_app_id("");
    }
}
