/*
 * Builds a signed version-check form from the game's string resources, its package info and the
 * stored config, posts it through the base action, and turns the server's JSON answer into the
 * observer's GHData. A readable answer with data also writes the notice URL, the Facebook-show
 * flag and, when the server appoints one, the language into the config preferences. Both outcomes
 * end in notifyData, and onSuccess hands off to onError when the answer cannot be read or when
 * code 1000 arrives without data.
 */
package com.gh.sdk.action;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.GHLibConfig;
import com.gh.sdk.util.MD5;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Asks the server whether the game package or the plugin must be updated. The observer receives
 * GHData with request type 1: on an answer, isSuccess true, the answer's code (1000 = ok) and data
 * {"versionInfo": GHVersionInfo, "message": String}; on a failed request or an unreadable answer,
 * isSuccess false.
 */
public class GHCheckVersionAction extends GHBaseAction {

	/**
	 * Request type set on the body and handed back to onSuccess and onError, so the GHData the
	 * observer gets carries it.
	 */
	public static final int CHECK_VERSION = 1;

	public GHCheckVersionAction(Context context) {
		super(context);
	}

	/**
	 * Form fields: gamecode, platform, packageName, version (versionCode of the game),
	 * sdkVersion (stored plugin version), language, comefrom, timestamp and signature
	 * (MD5 of sdkVersion + version + gamecode + platform + "android" + timestamp + LOGIN_KEY).
	 */
	public void checkVersion() {
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("gamecode", getString("game_code"));
		bodyMap.put("platform", getString("platform"));
		bodyMap.put("packageName", context.getPackageName());
		// Stays 0 if the package lookup throws, and both the version field and the signature then
		// use 0.
		int packageVersion = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packageVersion = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		bodyMap.put("version", packageVersion + "");
		GHConfigSharedPreferences sp = new GHConfigSharedPreferences(context);
		bodyMap.put("sdkVersion", sp.getSdkVersion() + "");
		String language = sp.getLanguage();
		// Falls back to the default locale's string form, such as en_US, only when no language is
		// stored.
		bodyMap.put("language", language == null ? Locale.getDefault().toString() : language);
		bodyMap.put("comefrom", "android");
		bodyMap.put("timestamp", System.currentTimeMillis() + "");
		// The concatenation order must match the server's, and it reuses the map's own values so
		// it matches the sent fields; for example sdkVersion 3, version 12 and gamecode g give
		// input starting with 312g.
		bodyMap.put("signature", MD5.getMD5(bodyMap.get("sdkVersion") + packageVersion + bodyMap.get("gamecode")
				+ bodyMap.get("platform") + "android" + bodyMap.get("timestamp") + GHLibConfig.LOGIN_KEY));
		GHHttpBody body = new GHHttpBody();
		body.setUrl(GHLibConfig.CHECK_VERSION_URL);
		body.setRequestType(CHECK_VERSION);
		body.setBodyMap(bodyMap);
		post(body);
	}

	@Override
	public void onSuccess(int requestType, GHData ghData, String result) {
		GHVersionInfo versionInfo = null;
		String message = null;
		try {
			JSONObject json = JSON.parseObject(result);
			// The code is set before the data is converted, so an answer that fails later still
			// carries its code into onError; a parse failure on the line above leaves the code
			// unset.
			ghData.setCode(json.getIntValue("code"));
			message = json.getString("message");
			JSONObject data = json.getJSONObject("data");
			if (data != null) {
				versionInfo = data.toJavaObject(GHVersionInfo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onError(requestType, ghData, result);
			return;
		}
		// An ok answer without data is reported as a failure, but any other code with no data
		// still counts as success with a null versionInfo, so the observer must read the code.
		if (ghData.getCode() == 1000 && versionInfo == null) {
			onError(requestType, ghData, result);
			return;
		}
		if (versionInfo != null) {
			GHConfigSharedPreferences sp = new GHConfigSharedPreferences(context);
			sp.setNoticeUrl(versionInfo.getNoticeUrl());
			sp.setIsShowFb(versionInfo.getIsShowFb());
			// The stored language is replaced only when the server marks it as appointed (1) and
			// also sends one.
			if (versionInfo.getIsAppointLanguage() == 1 && versionInfo.getLanguage() != null) {
				sp.setLanguage(versionInfo.getLanguage());
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("versionInfo", versionInfo);
		map.put("message", message);
		ghData.setData(map);
		ghData.setSuccess(true);
		notifyData(ghData);
	}

	@Override
	public void onError(int requestType, GHData ghData, String errorMsg) {
		Map<String, Object> map = new HashMap<String, Object>();
		// When called from onSuccess, errorMsg is the raw server answer, so message holds that
		// text.
		map.put("message", errorMsg);
		ghData.setData(map);
		ghData.setSuccess(false);
		notifyData(ghData);
	}

	private String getString(String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// getIdentifier returns 0 for a missing resource, which becomes an empty string instead of
		// a lookup exception.
		return id == 0 ? "" : context.getString(id);
	}
}
