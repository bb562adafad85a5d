/*
 * Broadcasts each push operation to every plug-in of the single push module by calling the plug-in
 * method of the same name through invoke, so push plug-ins share no typed interface here.
 */
package com.peltetra.framework.java;

import java.util.ArrayList;

/**
 * The push module: each call goes, by name, to every push plug-in.
 */
public class RSDKPush extends PluginModule {

    private static final RSDKPush INSTANCE = new RSDKPush();

    private RSDKPush() {
    }

    public static RSDKPush getInstance() {
        return INSTANCE;
    }

    /**
     * Calls go out in plugins() order, and with no push plug-ins each operation does nothing;
     * startPush and closePush pass null as the value.
     */
    private void callAll(String functionName, Object value) {
        for (Object plugin : plugins()) {
            invoke(plugin, functionName, value);
        }
    }

    public void startPush() {
        callAll("startPush", null);
    }

    public void closePush() {
        callAll("closePush", null);
    }

    /**
     * The same tag list object is handed to every plug-in.
     */
    public void setTags(ArrayList<String> tags) {
        callAll("setTags", tags);
    }

    public void delTags(ArrayList<String> tags) {
        callAll("delTags", tags);
    }

    public void setAlias(String alias) {
        callAll("setAlias", alias);
    }

    public void delAlias(String alias) {
        callAll("delAlias", alias);
    }
}
