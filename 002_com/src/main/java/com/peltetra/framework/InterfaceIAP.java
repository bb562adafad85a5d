package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A payment plug-in; results go back through IAPWrapper.onPayResult.
 */
public interface InterfaceIAP {
    String getOrderId();

    String getPluginId();

    String getPluginVersion();

    String getSDKVersion();

    void payForProduct(Hashtable<String, String> productInfo);

    void setDebugMode(boolean debug);
}
