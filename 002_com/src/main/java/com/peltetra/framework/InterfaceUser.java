package com.peltetra.framework;

/**
 * A user (login) plug-in. Optional functions (exit, logout, accountSwitch, ...) are public methods
 * reached by name; isSupportFunction tells whether the plug-in has one.
 */
public interface InterfaceUser {
    String getLoginUserType();

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    String getUserID();

    String getUserIDPrefix();

    String getUserIDWithPrefix();

    boolean isLogined();

    boolean isSupportFunction(String funcName);

    void login();

    void setDebugMode(boolean debug);

    void setGameUserInfo(GameUserInfo gameUserInfo);
}
