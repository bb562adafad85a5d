package com.peltetra.framework;

import java.util.Map;
import java.util.Vector;

/**
 * A social plug-in; results go back through SocialWrapper.onSocialResult.
 */
public interface InterfaceSocial {
    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    String inviteFriend(Map<String, String> info);

    Vector<Map<String, String>> getFriends(Map<String, String> params);
}
