/*
 * Builds a form body from the map and enqueues the call on a shared OkHttp client. Every outcome
 * is reduced to one nullable string: a bad URL, an I/O failure, a non-2xx status or a body read
 * error all become null. deliver posts that string to the main thread, where null calls onError
 * and any text calls onResponse.
 */
package com.peltetra.Util;

import android.util.Log;

import com.gh.sdk.http.GHBaseUrl;
import com.peltetra.framework.PluginWrapper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POST to the RSDK server; the answer (or the error) reaches the listener on the main thread.
 */
public class SdkHttpUtil {

    private static final String TAG = "SdkHttpUtil";

    /**
     * One shared client for all calls, with 15-second connect, read and write timeouts; the
     * GHBaseUrl interceptor runs on every request.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(new GHBaseUrl())
            .build();

    public static void post(String url, Map<String, String> params, final SdkHttpListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null key or value are left out of the form rather than sent.
            if (e.getKey() != null && e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad url: " + url);
            // A malformed URL still reaches the listener, as onError, through the same main-thread
            // path as a network failure.
            deliver(listener, null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, call.request().url() + " failed: " + e.getMessage());
                deliver(listener, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = null;
                try {
                    // Only a 2xx reply yields text: e.g. a 500 reply that has a body still ends in
                    // onError.
                    text = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    Log.e(TAG, call.request().url() + " failed: " + e.getMessage());
                }
                // Closing the response releases its connection whether or not the body was read.
                response.close();
                deliver(listener, text);
            }
        });
    }

    private static void deliver(final SdkHttpListener listener, final String text) {
        // A null listener means nothing is delivered, as when DebugLogUtil posts a log entry.
        if (listener == null) {
            return;
        }
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (text == null) {
                    listener.onError();
                } else {
                    listener.onResponse(text);
                }
            }
        });
    }
}
