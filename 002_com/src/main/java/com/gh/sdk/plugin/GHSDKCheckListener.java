/*
 * Callback run once the plugin's assets, resources and class loader are available to the SDK.
 */
package com.gh.sdk.plugin;

public interface GHSDKCheckListener {
    void onSDKCheck();
}
