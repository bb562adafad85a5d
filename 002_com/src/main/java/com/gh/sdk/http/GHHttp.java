/*
 * Sends HTTP requests through an OkHttp client and hands the results back on the main thread. Each
 * request method enqueues its call asynchronously. OkHttp's response or failure callback then
 * routes to onSuccess or onError, which post the callback invocation to a main-looper Handler. The
 * caller-supplied requestType is passed through untouched, so one callback can tell concurrent
 * requests apart. post(GHHttpBody) unpacks a request description into the form-post variant.
 */
package com.gh.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.gh.sdk.util.GHLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GHHttp {

	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private OkHttpClient client;
	private Handler handler;

	public GHHttp() {
		// Bound to the main looper so GHHttpCallback methods run on the UI thread, not on OkHttp's
		// worker thread.
		handler = new Handler(Looper.getMainLooper());
		client = GHOkhttp.getOkhttp();
	}

	/**
	 * Sends the json string as a UTF-8 application/json body.
	 */
	public void post(final String url, String json, final GHHttpCallback callback, final int requestType) {
		RequestBody body = RequestBody.create(JSON, json);
		Request request = new Request.Builder().url(url).post(body).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// isSuccessful covers status codes 200 to 299. Any other status goes to onError
				// with the status message.
				if (response.isSuccessful()) {
					try {
						onSuccess(callback, response.body().string(), requestType);
					} catch (IOException e) {
						onError(callback, e.getMessage(), requestType);
					}
				} else {
					onError(callback, response.message(), requestType);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				onError(callback, e.getMessage(), requestType);
				e.printStackTrace();

			}
		});
	}

	/**
	 * Sends data as a URL-encoded form and adds each header entry. Null maps are skipped, but each
	 * entry's value must be non-null because toString is called on it.
	 */
	public void post(final String url, Map<String, String> header, Map<String, String> data, final GHHttpCallback callback, final int requestType) {

		final FormBody.Builder formBodyBuilder = new FormBody.Builder();
		if (data != null) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				formBodyBuilder.add(entry.getKey(), entry.getValue().toString());
			}
		}

		FormBody formBody = formBodyBuilder.build();

		Request.Builder builder = new Request.Builder();
		builder.url(url).post(formBody);

		if (header != null) {
			for (Map.Entry<String, String> entry : header.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue().toString());
			}
		}

		Request request = builder.build();

		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, final Response response) {
				GHLog.log("code:" + response.code());
				if (response.isSuccessful()) {
					try {
						onSuccess(callback, response.body().string(), requestType);
					} catch (Exception e) {
						e.printStackTrace();
						onError(callback, e.getMessage(), requestType);
					}
				} else {
					// The error text passed on here is the network response's string form. The
					// status message is only logged.
					onError(callback, response.networkResponse().toString(), requestType);
					String errorMsg = "";
					errorMsg = response.message();
					GHLog.log("message:" + errorMsg);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				onError(callback, e.getMessage(), requestType);
			}
		});
	}

	/**
	 * Plain GET with no body, so any query parameters must already be in url.
	 */
	public void get(String url, final GHHttpCallback callback, final int requestType) {
		Request request = new Request.Builder().url(url).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					try {
						onSuccess(callback, response.body().string(), requestType);
					} catch (IOException e) {
						onError(callback, e.getMessage(), requestType);
					}
				} else {
					onError(callback, response.networkResponse().toString(), requestType);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				onError(callback, e.getMessage(), requestType);
			}
		});
	}

	/**
	 * Logs the message even when callback is null. With a null callback nothing is posted.
	 */
	private void onError(final GHHttpCallback callback, final String errorMsg, final int requestType) {
		GHLog.log("errorMsg:" + errorMsg);
		if (callback != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					callback.onError(requestType, errorMsg);
				}
			});
		}
	}

	private void onSuccess(final GHHttpCallback callback, final String result, final int requestType) {
		if (callback != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					callback.onSuccess(requestType, result);
				}
			});
		}
	}

	/**
	 * onError has an empty default, so subclasses need to implement only onSuccess. Errors are
	 * dropped unless onError is overridden.
	 */
	public static abstract class GHHttpCallback {
		public abstract void onSuccess(int requestType, String result);

		public void onError(int requestType, String message) {
		}
	}

	/**
	 * Only the url, headers, body map and request type are used. The data map and flags of
	 * GHHttpBody are not read here.
	 */
	public void post(final GHHttpBody ghHttpBody, GHHttpCallback callback) {
		post(ghHttpBody.getUrl(), ghHttpBody.getHeaderMap(), ghHttpBody.getBodyMap(), callback, ghHttpBody.getRequestType());
	}
}
