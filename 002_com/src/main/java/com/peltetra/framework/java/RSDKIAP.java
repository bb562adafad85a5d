package com.peltetra.framework.java;

import com.peltetra.framework.InterfaceIAP;
import com.peltetra.framework.controller.impl.RSDKPlatform;

import java.util.Map;

/**
 * The payment module. One payment at a time: a second one while the first has no result yet is
 * refused with code 1. Plug-in results come through IAPWrapper.onPayResult (codes 0 paid, 1 failed,
 * 2 cancelled, 3 no network, 4 bad product info; 5/6 plug-in init).
 */
public class RSDKIAP extends PluginModule {

    private static final RSDKIAP INSTANCE = new RSDKIAP();

    private boolean mPaying = false;

    private RSDKIAP() {
    }

    public static RSDKIAP getInstance() {
        return INSTANCE;
    }

    public void payForProduct(String pluginId, Map<String, String> productInfo) {
        Object plugin = plugin(pluginId);
        // Refused before mPaying is set, so a missing plug-in leaves no payment stuck in progress.
        if (!(plugin instanceof InterfaceIAP)) {
            deliver(1, "no iap plugin " + pluginId);
            return;
        }
        // Test and set happen under one lock, so two concurrent calls cannot both start a payment.
        synchronized (this) {
            if (mPaying) {
                deliver(1, "a payment is in progress");
                return;
            }
            mPaying = true;
        }
        ((InterfaceIAP) plugin).payForProduct(toHashtable(productInfo));
    }

    /** Pays with the first plug-in and makes it the current one. */
    public void payForProduct(Map<String, String> productInfo) {
        // Without plug-ins the current pay plug-in is left unchanged and the call goes on with a
        // null id.
        String id = getPluginId().isEmpty() ? null : getPluginId().get(0);
        if (id != null) {
            RSDKPlatform.getInstance().setCurrentPayPluginId(id);
        }
        payForProduct(id, productInfo);
    }

    public synchronized void resetPayState() {
        mPaying = false;
    }

    public void onPayResult(int code, String msg) {
        // Codes 5 and 6 report plug-in init, not the payment, so a pending payment stays in
        // progress.
        if (code != 5 && code != 6) {
            resetPayState();
        }
        deliver(code, msg);
    }
}
