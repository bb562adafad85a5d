package com.gh.sdk.action;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.http.GHHttp;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.GHLibConfig;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Base of the shell's requests. A request goes out through GHHttp; its answer comes back on the
 * main thread to onSuccess/onError, and the subclass hands a GHData to the observing screen with
 * notifyData (GHBaseActivity.setAction registers the screen).
 */
public abstract class GHBaseAction extends Observable {

	protected Context context;

	public GHBaseAction(Context context) {
		this.context = context;
	}

	public abstract void onSuccess(int requestType, GHData ghData, String result);

	public abstract void onError(int requestType, GHData ghData, String errorMsg);

	/**
	 * Posts the body's form fields to its URL; the GHData passed on carries the request type.
	 */
	protected void post(GHHttpBody body) {
		// A new GHHttp for each request; the callback holds this action until the answer comes.
		new GHHttp().post(body, new GHHttp.GHHttpCallback() {
			@Override
			public void onSuccess(int requestType, String result) {
				// Only the request type is filled in; subclasses parse the result themselves.
				GHData ghData = new GHData();
				ghData.setRequestType(requestType);
				GHBaseAction.this.onSuccess(requestType, ghData, result);
			}

			@Override
			public void onError(int requestType, String message) {
				GHData ghData = new GHData();
				ghData.setRequestType(requestType);
				GHBaseAction.this.onError(requestType, ghData, message);
			}
		});
	}

	/**
	 * Hands the result to every observer.
	 */
	protected void notifyData(GHData ghData) {
		// Observable.notifyObservers does nothing unless setChanged was called first.
		setChanged();
		notifyObservers(ghData);
	}

	/**
	 * Reports a failed request or load to the error log (type 3, "request failed"); the answer is
	 * not read.
	 */
	public void postHttpError(int requestType, GHHttpBody body, String msg) {
		GHConfigSharedPreferences sp = new GHConfigSharedPreferences(context);
		// With no stored plugin params, gamecode and platform go out empty.
		GHPluginParams pluginParams = sp.getPluginParams() == null ? null
				: JSON.parseObject(sp.getPluginParams(), GHPluginParams.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "3");
		params.put("gamecode", pluginParams == null ? "" : pluginParams.getGameCode());
		params.put("platform", pluginParams == null ? "" : pluginParams.getPlatform());
		params.put("sdkVersion", sp.getSdkVersion() + "");
		params.put("model", Build.MODEL);
		params.put("modelOSVersion", Build.VERSION.RELEASE);
		params.put("time", System.currentTimeMillis() + "");
		params.put("errorid", requestType + "");
		// Without a body, urlid repeats the request type, and url and postContent are empty.
		params.put("urlid", (body == null ? requestType : body.getRequestType()) + "");
		params.put("url", body == null ? "" : body.getUrl());
		params.put("postContent", body == null ? "" : JSON.toJSONString(body.getBodyMap()));
		params.put("resultContent", msg);
		// The report is sent as a JSON array that holds this one entry.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(params);
		// The same timestamp goes into the body and into the signature, so both must come from
		// this one value.
		String timestamp = System.currentTimeMillis() + "";
		Map<String, String> bodyMap = new HashMap<String, String>();
		// Base64.DEFAULT breaks lines every 76 characters and ends the text with a newline.
		bodyMap.put("content", Base64.encodeToString(JSON.toJSONString(list).getBytes(), Base64.DEFAULT));
		bodyMap.put("timestamp", timestamp);
		// The signature is the MD5 of the timestamp followed by LOGIN_KEY.
		bodyMap.put("signature", MD5.getMD5(timestamp + GHLibConfig.LOGIN_KEY));
		GHHttpBody errorBody = new GHHttpBody();
		errorBody.setUrl(GHLibConfig.ERR_LOG_URL);
		// The report keeps the failed request's type.
		errorBody.setRequestType(requestType);
		errorBody.setBodyMap(bodyMap);
		// A null callback means the answer, and any failure of the report itself, is ignored.
		new GHHttp().post(errorBody, null);
	}
}
