package com.gh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.core.GHPostBean;
import com.gh.sdk.http.GHOkhttp;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of every action: posts a GHPostBean as form fields through the shell's okhttp client (so
 * the gh.base.url setting applies), runs the hooks in order and hands a GHData to its observers.
 */
public abstract class CoreAction extends Observable {

	/** The server's result code for success. */
	public static final int CODE_SUCCESS = 1000;
	/** The server's result code for an expired session. */
	public static final int CODE_TOKEN_INVALID = 2011;
	/** Failures after which a request is not re-sent any more. */
	public static final int MAX_RETRY = 2;

	protected Context context;
	/**
	 * One map serves every request of this action. Results write code, data and msg into it, and
	 * keys from an earlier result stay unless overwritten.
	 */
	protected HashMap<String, Object> map = new HashMap<String, Object>();

	/**
	 * okhttp calls back on its own threads, so results are posted here and hooks and observers run
	 * on the main thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public CoreAction(Context context) {
		this.context = context;
		// This runs before a subclass's field initializers, and those initializers overwrite
		// anything init stored in the same fields.
		init();
	}

	/** Called once from the constructor; subclasses set up their own state here. */
	public void init() {
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public String getString(String resName) {
		return ResLoader.getString(context, resName);
	}

	public void jsonRequest(final GHPostBean postBean) {
		// A bean whose retries ran out starts over when it is sent again (e.g. from a retry dialog).
		if (postBean.getRetryCount() >= MAX_RETRY) {
			postBean.setRetryCount(0);
		}
		if (postBean.isShowLoading()) {
			handlerShowLoading();
		}
		// handlerParams runs before the body is read, so it can still fill the bean. handlerUrl
		// gets the very map that is sent; with no body map, that is a fresh one not kept in the
		// bean.
		handlerParams(postBean);
		HashMap<String, String> body = postBean.getBodyMap() == null ? new HashMap<String, String>() : postBean.getBodyMap();
		handlerUrl(postBean.getUrl(), body);

		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> entry : body.entrySet()) {
			// FormBody rejects null values, so they are sent as empty strings.
			form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		Request.Builder builder = new Request.Builder().url(postBean.getUrl()).post(form.build());
		if (postBean.getHeaderMap() != null) {
			for (Map.Entry<String, String> entry : postBean.getHeaderMap().entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		// The derived client keeps the shell client's pool and interceptors but uses this bean's
		// timeouts in milliseconds, where 0 means no timeout.
		GHOkhttp.getOkhttp().newBuilder()
				.connectTimeout(postBean.getTime(), TimeUnit.MILLISECONDS)
				.readTimeout(postBean.getTime(), TimeUnit.MILLISECONDS)
				.writeTimeout(postBean.getTime(), TimeUnit.MILLISECONDS)
				.build().newCall(builder.build()).enqueue(new Callback() {

					@Override
					public void onResponse(Call call, Response response) {
						try {
							final int status = response.code();
							// Reading the body can throw, and that goes to onFailure with code -1.
							final String result = response.body() == null ? "" : response.body().string();
							if (response.isSuccessful()) {
								post(new Runnable() {
									@Override
									public void run() {
										onResult(result, postBean);
									}
								});
							} else {
								// A non-2xx status is a failure with that status as the code, and
								// its body is dropped.
								onFailure(call, new IOException("HTTP " + status + " " + response.message()), status);
							}
						} catch (IOException e) {
							onFailure(call, e);
						} finally {
							response.close();
						}
					}

					@Override
					public void onFailure(Call call, IOException e) {
						onFailure(call, e, -1);
					}

					private void onFailure(Call call, final IOException e, final int code) {
						post(new Runnable() {
							@Override
							public void run() {
								onError(e.getMessage() == null ? e.toString() : e.getMessage(), code, postBean);
							}
						});
					}
				});
	}

	private void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	private void onResult(String result, GHPostBean postBean) {
		if (postBean.isShowLoading()) {
			handlerCancelLoading();
		}
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (Exception e) {
			// A body that is not JSON counts as a failed attempt and may be re-sent.
			onError("bad response: " + e.getMessage(), -1, postBean);
			return;
		}
		handlerResponse(json);
		int code = json.optInt("code", -1);
		String message = json.optString("message", null);
		if (postBean.getClazz() != null) {
			// The whole body is parsed into the bean's class, not just data.
			postBean.setObj(JSON.parseObject(result, postBean.getClazz()));
		}
		// The map is filled before the hooks run, so codeHandle and the handlers see this result.
		map.put("code", code);
		map.put("data", json.opt("data"));
		codeHandle(code, result, postBean);
		if (code == CODE_TOKEN_INVALID) {
			// the request's own data (free login: userId, username) tells which session was refused
			handlerTokenInvaild(postBean.getUrlid(), postBean.getData() != null ? postBean.getData() : map);
		}
		// the action reads every code, 2011 too, before its screen gets the result
		if (postBean.isNative()) {
			nativeJsonRequestHandler(json, postBean.getUrlid(), code, postBean);
		} else {
			jsonRequestHandle(json, postBean.getUrlid(), code, postBean);
		}
		if (!postBean.isNative()) { // native results reach observers through changedNativeData
			// true means the exchange and the parse worked, whatever the server code was;
			// observers read the code from the map.
			publish(new GHData(postBean.getUrlid(), true, map, message));
		}
	}

	/**
	 * Counts the failure and lets handlerVolleyError re-send (GHAction does until the count
	 * reaches MAX_RETRY). Once no retry follows, requestFailed runs and observers get a failed
	 * GHData.
	 */
	private void onError(String errorMsg, int code, GHPostBean postBean) {
		if (postBean.isShowLoading()) {
			handlerCancelLoading();
		}
		// The count goes up before handlerVolleyError, so it sees this failure. With MAX_RETRY 2,
		// the first failure makes 1 and a re-send keeps it; the second makes 2 and is final.
		postBean.setRetryCount(postBean.getRetryCount() + 1);
		postBean.setErrorCode(code);
		handlerVolleyError(errorMsg, code, postBean);
		if (!postBean.isHandlerError() || postBean.getRetryCount() >= MAX_RETRY) {
			requestFailed(errorMsg, code, postBean);
			if (!postBean.isNative()) {
				map.put("code", code);
				map.put("msg", errorMsg);
				publish(new GHData(postBean.getUrlid(), false, map, errorMsg));
			}
		}
	}

	private void publish(GHData data) {
		// Without setChanged, notifyObservers does nothing.
		setChanged();
		notifyObservers(data);
	}

	/**
	 * Hands the current map to the observers, for results that came from elsewhere than a request.
	 */
	public void changedNativeData(int requestType, boolean success) {
		publish(new GHData(requestType, success, map, null));
	}

	public abstract void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean postBean);

	public void nativeJsonRequestHandler(JSONObject response, int requestType, int code, GHPostBean postBean) {
	}

	public abstract void requestFailed(String errorMsg, int code, GHPostBean postBean);

	public void handlerResponse(JSONObject response) {
	}

	public void handlerParams(GHPostBean postBean) {
	}

	public void handlerUrl(String url, HashMap<String, String> urlParams) {
	}

	public void handlerVolleyError(String errorMsg, int code, GHPostBean postBean) {
	}

	public void handlerTokenInvaild(int code, HashMap<String, Object> map) {
	}

	public void handlerShowLoading() {
	}

	public void handlerCancelLoading() {
	}

	public void codeHandle(int code, String result, GHPostBean postBean) {
	}
}
