package com.peltetra.framework.java;

/**
 * Result of a plug-in's custom function (its return value, or what it reports later).
 */
public interface RSDKCustomFunctionListener {
    /**
     * Tells which function the result belongs to.
     */
    void onCallBack(String functionName, String result);
}
