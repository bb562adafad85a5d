/*
 * Keeps a request object and a transport in static fields; URL() records the address through
 * PTNetworkUtil and returns the stored InitiateRequest, building one from the stored transport
 * when none was supplied.
 */
package com.welrano.utils.network;

import com.welrano.utils.PTNetworkUtil;

public class InitData {

    private static InitiateRequest initiateRequest = null;
    private static HttpAdapterFactory httpAdapterFactory = null;

    public InitData(InitiateRequest initiateRequest, HttpAdapterFactory httpAdapterFactory) {
        InitData.initiateRequest = initiateRequest;
        InitData.httpAdapterFactory = httpAdapterFactory;
    }

    private static InitiateRequest newInstance(){

        if (initiateRequest == null){
            initiateRequest = new InitiateRequest(httpAdapterFactory);
        }

        return initiateRequest;
    }

    public InitiateRequest URL(String url){
        new PTNetworkUtil().setUrl(url);
        return newInstance();
    }

}
