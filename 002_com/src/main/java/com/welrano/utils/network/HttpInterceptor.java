/*
 * Logs each request's method, URL and HTTP status through PTLog.n.
 */
package com.welrano.utils.network;

import com.welrano.utils.PTLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its HTTP status through PTLog.n.
 */
public class HttpInterceptor implements Interceptor {

    public HttpInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The log line is written only once a response exists; if proceed throws, nothing is
        // logged.
        Response response = chain.proceed(request);
        PTLog.n(request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
