package com.gh.sdk.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the SDK at a server: the system property {@code gh.base.url}
 * (e.g. {@code http://127.0.0.1:8080}). When it is set, each request's scheme, host and port come
 * from it and the path and query stay; when it is unset, requests go where the code names.
 */
public class GHBaseUrl implements Interceptor {

	public static final String PROPERTY = "gh.base.url";

	public static String apply(String url) {
		HttpUrl base = base();
		// HttpUrl.parse gives null for a malformed URL, and the URL is then returned as given.
		HttpUrl target = url == null ? null : HttpUrl.parse(url);
		if (base == null || target == null) {
			return url;
		}
		return rewrite(target, base).toString();
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		HttpUrl base = base();
		if (base != null) {
			request = request.newBuilder().url(rewrite(request.url(), base)).build();
		}
		return chain.proceed(request);
	}

	private static HttpUrl base() {
		String value = System.getProperty(PROPERTY);
		// Read on every call, so a change to the property takes effect on the next request.
		return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
	}

	private static HttpUrl rewrite(HttpUrl url, HttpUrl base) {
		return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
	}
}
