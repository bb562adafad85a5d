package com.peltetra.framework.java;

import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.util.Map;

/**
 * The share module: its plug-ins' share(Map) is called by name.
 */
public class RSDKShare extends PluginModule {

    private static final RSDKShare INSTANCE = new RSDKShare();

    private RSDKShare() {
    }

    public static RSDKShare getInstance() {
        return INSTANCE;
    }

    public void share(String pluginId, Map<String, String> info) {
        // The info reaches share as a Hashtable; the call is made by name.
        invoke(plugin(pluginId), "share", toHashtable(info));
    }

    /** Shares with the first plug-in and makes it the current one. */
    public void share(Map<String, String> info) {
        // Without share plug-ins the current share plug-in is not changed and the id passed on is
        // null.
        String id = getPluginId().isEmpty() ? null : getPluginId().get(0);
        if (id != null) {
            RSDKPlatform.getInstance().setCurrentSharePluginId(id);
        }
        share(id, info);
    }
}
