/*
 * Forwards analytics events from the single RSDKAnalytics instance to one plug-in picked by id,
 * converting the parameter map with toHashtable on the way.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceAnalytics;

import java.util.HashMap;

/**
 * The analytics module: RSDKPlatform sends each event to each plug-in by id.
 */
public class RSDKAnalytics extends PluginModule {

    private static final RSDKAnalytics INSTANCE = new RSDKAnalytics();

    private RSDKAnalytics() {
    }

    public static RSDKAnalytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String pluginId, String eventId, HashMap<String, String> params) {
        Object plugin = plugin(pluginId);
        // An id that yields no plug-in, or one that is not InterfaceAnalytics, drops the event
        // with no callback or error.
        if (plugin instanceof InterfaceAnalytics) {
            ((InterfaceAnalytics) plugin).logEvent(eventId, toHashtable(params));
        }
    }
}
