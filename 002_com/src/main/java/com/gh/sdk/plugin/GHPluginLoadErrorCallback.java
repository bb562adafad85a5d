/*
 * Callback through which reflective calls report an exception together with the caller's error
 * code.
 */
package com.gh.sdk.plugin;

public interface GHPluginLoadErrorCallback {

    public void onPluginLoadError(int errorCode,Exception e);
}
