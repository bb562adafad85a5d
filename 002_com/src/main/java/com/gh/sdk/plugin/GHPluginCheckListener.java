/*
 * Callback that receives whether the background plugin load finished without throwing.
 */
package com.gh.sdk.plugin;

public interface GHPluginCheckListener {

    void onLoadCheckPlugin(boolean isSuccess);
}
