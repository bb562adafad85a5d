package com.peltetra.framework;

import com.peltetra.framework.java.RSDKSocial;

/**
 * Where social plug-ins report: each result goes to RSDKSocial's listener.
 */
public class SocialWrapper {

    /**
     * adapter is not used: results from every social plug-in go to RSDKSocial's one listener.
     */
    public static void onSocialResult(InterfaceSocial adapter, int code, String msg) {
        RSDKSocial.getInstance().onSocialResult(code, msg);
    }

    public static void onCustomFunctionResult(InterfaceSocial adapter, String funcName, String msg) {
        RSDKSocial.getInstance().onCustomFunctionResult(funcName, msg);
    }
}
