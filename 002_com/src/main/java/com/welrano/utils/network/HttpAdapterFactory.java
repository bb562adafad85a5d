/*
 * Transport contract: run GET or POST with a parameter map and report a string result through the
 * callback.
 */
package com.welrano.utils.network;

import java.util.Map;

public interface HttpAdapterFactory {

    @SuppressWarnings("rawtypes")
    void GET(Map params, HttpCallBack<String> httpCallBack);

    @SuppressWarnings("rawtypes")
    void POST(Map params, HttpCallBack<String> httpCallBack);
}
