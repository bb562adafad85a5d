/*
 * Dispatches requests: GET and POST forward to the transport only once one is set. The transport
 * is a static field, so each new instance replaces it for every instance.
 */
package com.welrano.utils.network;

import android.util.Log;

import java.util.Map;

public class InitiateRequest {

    private static HttpAdapterFactory httpAdapterFactory = null;

    public InitiateRequest(HttpAdapterFactory httpAdapterFactory) {
        InitiateRequest.httpAdapterFactory = httpAdapterFactory;
    }

    /**
     * Returns true when the transport is set so the caller proceeds; when it is null, the failure
     * goes to the callback, or to the debug log if the callback is null, and false is returned.
     */
    private static boolean isEmpty(HttpCallBack httpCallBack){
        boolean empty = true;
        if (httpAdapterFactory == null){
            empty = false;
            if (httpCallBack != null){
                httpCallBack.onFailure("Please initialize first PTNetworkUtil");
                return empty;
            }

            Log.d("PTNetworkUtil", "Please initialize first PTNetworkUtil");
        }

        return empty;
    }

    @SuppressWarnings("unchecked")
    public void GET(Map<String, String> params, HttpCallBack<String> httpCallBack){

        if (isEmpty(httpCallBack)) {
            httpAdapterFactory.GET(params, httpCallBack);
        }
    }

    @SuppressWarnings("unchecked")
    public void POST(Map<String, String> params, HttpCallBack<String> httpCallBack){

        if (isEmpty(httpCallBack)) {
            httpAdapterFactory.POST(params, httpCallBack);
        }
    }

}
