/*
 * Routes friend invites to a social plug-in chosen by id and hands plug-in results, unchanged, to
 * deliver through onSocialResult.
 */
package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceSocial;

import java.util.HashMap;

/**
 * The social module. Plug-in results come through SocialWrapper.onSocialResult.
 */
public class RSDKSocial extends PluginModule {

    private static final RSDKSocial INSTANCE = new RSDKSocial();

    private RSDKSocial() {
    }

    public static RSDKSocial getInstance() {
        return INSTANCE;
    }

    /**
     * Same as the two-argument form with a null plug-in id.
     */
    public void inviteFriend(HashMap<String, String> info) {
        inviteFriend(null, info);
    }

    public void inviteFriend(String pluginId, HashMap<String, String> info) {
        Object plugin = plugin(pluginId);
        // A null from plugin(pluginId), or a plug-in that is not InterfaceSocial, makes the invite
        // a silent no-op.
        if (plugin instanceof InterfaceSocial) {
            ((InterfaceSocial) plugin).inviteFriend(info);
        }
    }

    /** Calls the function of the first social plug-in. */
    public void callFunction(String functionName, RSDKParam param) {
        // Passes null as the plug-in id, leaving what a null id selects to the inherited
        // three-argument callFunction.
        callFunction(null, functionName, param);
    }

    public void onSocialResult(int code, String msg) {
        deliver(code, msg);
    }
}
