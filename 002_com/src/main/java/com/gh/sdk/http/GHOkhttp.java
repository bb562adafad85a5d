/*
 * Builds OkHttp clients with two-minute connect, write and read timeouts, retry on connection
 * failure and a GHBaseUrl interceptor.
 */
package com.gh.sdk.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class GHOkhttp {
	
	/**
	 * Milliseconds: 1000 * 60 * 2 = 120000, which is two minutes.
	 */
	public static final int TIMEOUT =  1000*60*2;
	
	private static GHOkhttp instance;
	
	private static synchronized GHOkhttp getInstance() {
        if (instance == null) {
            instance = new GHOkhttp();
        }
        return instance;
    }
	
	private OkHttpClient init(){
		OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
	        .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
	        .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
	        .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
	        //错误重连
	        .retryOnConnectionFailure(true)
	        .addInterceptor(new GHBaseUrl())
	        .build();
		return okHttpClient;
	}
	
	public static OkHttpClient getOkhttp(){
		// The GHOkhttp instance is shared, but init runs on every call, so each caller gets a
		// newly built client.
		return getInstance().init();
	}
	
}
