package com.peltetra.framework.java;

import com.peltetra.framework.GameUserInfo;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.controller.impl.RSDKPlatform;

/**
 * The user (login) module. Plug-in results come through UserWrapper.onActionResult.
 */
public class RSDKUser extends PluginModule {

    private static final RSDKUser INSTANCE = new RSDKUser();

    private RSDKUser() {
    }

    public static RSDKUser getInstance() {
        return INSTANCE;
    }

    /** Logs in with that plug-in; the two strings are not used by the plug-ins. */
    public void login(String pluginId, String server, String extra) {
        Object plugin = plugin(pluginId);
        if (plugin instanceof InterfaceUser) {
            ((InterfaceUser) plugin).login();
        } else {
            // Code 5 means no login could be started.
            deliver(5, "no user plugin " + pluginId);
        }
    }

    /** Logs in with the first plug-in that is not a customer-service one and makes it the current. */
    public void login(String server, String extra) {
        for (String id : getPluginId()) {
            // Plug-ins that support isCustomerServicePlugin are passed over.
            if (!isFunctionSupported(id, "isCustomerServicePlugin")) {
                RSDKPlatform.getInstance().setCurrentLoginPluginId(id);
                login(id, server, extra);
                return;
            }
        }
        // Also reached when there are no user plug-ins at all.
        deliver(5, "no user plugin");
    }

    public boolean isFunctionSupported(String pluginId, String functionName) {
        Object plugin = plugin(pluginId);
        // False for an unknown id or a plug-in that is not InterfaceUser.
        return plugin instanceof InterfaceUser && ((InterfaceUser) plugin).isSupportFunction(functionName);
    }

    /**
     * Static, through INSTANCE, so it is callable without getInstance.
     */
    public static void setGameUserInfo(String pluginId, GameUserInfo gameUserInfo) {
        Object plugin = INSTANCE.plugin(pluginId);
        if (plugin instanceof InterfaceUser) {
            ((InterfaceUser) plugin).setGameUserInfo(gameUserInfo);
        }
    }

    /**
     * adapter is not used: every user plug-in's results go to the same listener.
     */
    public void onActionResult(InterfaceUser adapter, int code, String msg) {
        deliver(code, msg);
    }
}
