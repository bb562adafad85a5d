/*
 * Creates the shared network objects once and hands them out through static methods. init(Context)
 * builds a RetrofitUtils adapter, an InitiateRequest over it and an InitData over both, and
 * URL(url) records the url and returns that InitiateRequest.
 */
package com.welrano.utils;

import android.content.Context;

import com.welrano.utils.network.HttpAdapterFactory;
import com.welrano.utils.network.InitData;
import com.welrano.utils.network.InitiateRequest;
import com.welrano.utils.network.RetrofitUtils;

/**
 * 获取retrofit请求的url
 */

public class PTNetworkUtil {

    private volatile static PTNetworkUtil httpUtils;

    private static HttpAdapterFactory httpAdapterFactory = null;

    private static String mUrl = "";

    private static InitiateRequest initiateRequest = null;

    private static InitData initData = null;

    public PTNetworkUtil() {

    }

    private PTNetworkUtil(Context context) {
        httpAdapterFactory = new RetrofitUtils(context);
        initiateRequest = new InitiateRequest(httpAdapterFactory);
        initData = new InitData(initiateRequest,httpAdapterFactory);
    }

    public static InitiateRequest URL(String url) {
        if (url == null) {
            mUrl = "";
        } else {
            mUrl = url;
        }
        return initInstance();
    }

    /**
     * Double-checked locking on the volatile instance means only the first call's Context is used,
     * and later calls return the same InitData.
     */
    public static InitData init(Context context){
        if (httpUtils == null){
            synchronized (PTNetworkUtil.class){
                if (httpUtils == null){
                    httpUtils = new PTNetworkUtil(context);
                }
            }

        }
        return initData;
    }

    /**
     * If init has not run yet, httpAdapterFactory is still null and is passed to the new
     * InitiateRequest as null.
     */
    private static InitiateRequest initInstance() {
        if (initiateRequest == null) {
            initiateRequest = new InitiateRequest(httpAdapterFactory);
        }
        return initiateRequest;
    }

    /**
     * Reads the static mUrl, which setUrl and URL also write, so all instances share one value; a
     * null url is stored as an empty string.
     */
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        if (url == null) {
            PTNetworkUtil.mUrl = "";
        } else {
            PTNetworkUtil.mUrl = url;
        }
    }
}
