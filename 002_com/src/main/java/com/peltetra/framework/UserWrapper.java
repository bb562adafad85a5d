package com.peltetra.framework;

import com.peltetra.framework.java.RSDKUser;

/**
 * Where user plug-ins report: each result goes to RSDKUser's listener.
 */
public class UserWrapper {

    private static String sCustomData = "";

    /** The game's custom data for the next login; the login result carries it back. */
    public static void setCustomData(String customData) {
        // Null becomes empty, so getCustomData never returns null.
        sCustomData = customData == null ? "" : customData;
    }

    public static String getCustomData() {
        return sCustomData;
    }

    public static void onActionResult(InterfaceUser adapter, int code, String msg) {
        // The reporting adapter is passed on to RSDKUser here; for custom function results it is
        // dropped.
        RSDKUser.getInstance().onActionResult(adapter, code, msg);
    }

    public static void onCustomFunctionResult(InterfaceUser adapter, String funcName, String msg) {
        RSDKUser.getInstance().onCustomFunctionResult(funcName, msg);
    }
}
