/*
 * Sends a PTRequest as a POST form through one shared OkHttpClient and reduces the outcome to a
 * single int code for the request's PTResponse. connect builds the body, then either executes the
 * call on the calling thread or enqueues it; both paths go through codeOf, which reads the
 * server's JSON "code" or maps the failure, and end in deliver.
 */
package com.welrano.network;

import com.gh.sdk.http.GHBaseUrl;
import com.welrano.utils.PTDebug;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a PTRequest's parameters as a form and hands the server's {"code":...} to its PTResponse.
 * Synchronous (the default: asynchronous) requests have their answer before connect returns.
 */
public class PTNetworkClient {

    /**
     * Shared by every client instance: 15-second connect, read and write timeouts, and the
     * GHBaseUrl interceptor on each call.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(new GHBaseUrl())
            .build();

    /**
     * True by default, so connect returns at once and the result arrives later on an OkHttp
     * thread; false makes connect block until the result is delivered.
     */
    private boolean async = true;

    PTNetworkClient() {
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void connect(final PTRequest request) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : request.getParamMap().entrySet()) {
            // Parameters whose value is null are left out of the form rather than sent empty.
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        Request httpRequest;
        // Building the request throws for a missing or malformed address; that is reported as
        // UNKNOWN_HOST_ERROR without any network call.
        try {
            httpRequest = new Request.Builder().url(request.getRequestAddress()).post(body.build()).build();
        } catch (RuntimeException e) {
            deliver(request, PTNetworkCode.UNKNOWN_HOST_ERROR);
            return;
        }
        Call call = HTTP.newCall(httpRequest);
        if (!async) {
            try {
                Response response = call.execute();
                deliver(request, codeOf(response));
            } catch (IOException e) {
                deliver(request, codeOf(e));
            }
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(request, codeOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code;
                // Reading the body can still fail after the headers arrived; such an error is
                // mapped the same way as a transport failure.
                try {
                    code = codeOf(response);
                } catch (IOException e) {
                    code = codeOf(e);
                }
                deliver(request, code);
            }
        });
    }

    /**
     * A non-2xx status or no body gives UNKNOWN_SERVER_ERROR; otherwise the JSON "code" is
     * returned, so {"code":1} gives 1, while text that is not JSON or lacks "code" gives
     * PARSE_JSON_ERROR. The finally closes the response on every path.
     */
    private static int codeOf(Response response) throws IOException {
        try {
            if (!response.isSuccessful() || response.body() == null) {
                return PTNetworkCode.UNKNOWN_SERVER_ERROR;
            }
            String text = response.body().string();
            PTDebug.log_networkData(response.request().url() + " -> " + text);
            return new JSONObject(text).getInt("code");
        } catch (JSONException e) {
            return PTNetworkCode.PARSE_JSON_ERROR;
        } finally {
            response.close();
        }
    }

    private static int codeOf(IOException e) {
        PTDebug.log_warning(e);
        // Timeouts are tested first because SocketTimeoutException extends InterruptedIOException;
        // checked later they would be reported as NETWORK_INTERRUPTED.
        if (e instanceof SocketTimeoutException) {
            return PTNetworkCode.NETWORK_TIMED_OUT;
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return PTNetworkCode.NETWORK_NOT_AVAILABLE;
        }
        if (e instanceof InterruptedIOException) {
            return PTNetworkCode.NETWORK_INTERRUPTED;
        }
        return PTNetworkCode.NETWORK_NOT_AVAILABLE;
    }

    /**
     * A request without a PTResponse has its result dropped.
     */
    private static void deliver(PTRequest request, int code) {
        if (request.getResponse() != null) {
            request.getResponse().onResponse(new PTResponse.PTResult(code));
        }
    }
}
