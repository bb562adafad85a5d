package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.GHLib;
import com.gh.sdk.action.ErrorAction;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHPay;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServer;
import com.gh.sdk.dto.Server;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.plugin.GHPluginLoader;
import com.hy.sdk.HYSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Links the game, the shell and the plugin: starts the plugin's app code, and turns the plugin's
 * result codes into the game's callback codes, sent as the broadcast that CallbackReceiver
 * receives.
 */
public class GHControler {
	private static GHControler instance;
	/**
	 * Null until setCurrentContext is called.
	 */
	private Context currentContext;

	private GHControler() {
	}

	public static synchronized GHControler getInstance() {
		if (instance == null) {
			instance = new GHControler();
		}
		return instance;
	}

	public void setCurrentContext(Context context) {
		this.currentContext = context;
	}

	public Context getCurrentContext() {
		return currentContext;
	}

	/**
	 * Runs the plugin's GHApp.init. On failure reports error 9002, tells the game the start failed
	 * and returns false.
	 */
	public boolean initPlugin(Activity activity) {
		try {
			pluginClass("com.gh.platform.app.GHApp").getMethod("init", Context.class).invoke(null, activity);
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			GHHttpBody body = new GHHttpBody();
			body.setRequestType(PluginLoadingErrorCode.LOAD_PLUGIN_APP_INIT);
			new ErrorAction(activity).sendHttpError(body, String.valueOf(e));
			// "0" tells the game the start failed.
			GHUtil.sendCallbackData(activity, HYSDK.SDK_START, "0");
			return false;
		}
	}

	/**
	 * Starts the plugin's ad events with the config named by the game code, and stores its
	 * AppsFlyer dev key for ADUtil.
	 */
	public void initAD(Activity activity) {
		try {
			Class<?> clazz = pluginClass("com.gh.adUtils.GHEventUtil");
			Object eventUtil = clazz.getMethod("getInstance").invoke(null);
			// gameCode is null when no plugin params are stored, and it is passed on as is.
			clazz.getMethod("adInit", Activity.class, String.class).invoke(eventUtil, activity, gameCode(activity));
			Object adConfig = clazz.getMethod("getADConfig").invoke(eventUtil);
			String devKey = (String) adConfig.getClass().getMethod("getAppsflyerDevKey").invoke(adConfig);
			// A null key leaves the stored key unchanged. ADUtil reads the stored key when it is
			// next built.
			if (devKey != null) {
				GHLib.getInstance().getConfigSP(activity).setAdKey(devKey);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plugin result code -> game callback code: 1 login -> 1; 8 server check -> 2 (as GHServer);
	 * 2 server change -> 3; 7 logout -> 4; 3 pay -> 5 (as GHPay); 9 Facebook share -> 6;
	 * 13-16 Facebook friends, invite, app invite, app requests -> 99 (data unchanged);
	 * 19 binding hint -> toast; 12 exit confirmed on the server list -> the game exits.
	 */
	public void handlerResult(int what, String data, Context context) {
		switch (what) {
			case 1:
				GHUtil.sendCallbackData(context, HYSDK.SDK_LOGIN, data);
				break;
			case 8:
				// The plugin's server JSON is reshaped into GHServer before it reaches the game.
				GHUtil.sendCallbackData(context, HYSDK.SDK_CHECK_SERVER, JSON.toJSONString(toGHServer(data)));
				break;
			case 2:
				GHUtil.sendCallbackData(context, HYSDK.SDK_CHANGE_SERVER, data);
				break;
			case 7:
				GHUtil.sendCallbackData(context, HYSDK.SDK_MEMBER_CENTER_LOGOUT, data);
				break;
			case 3:
				// A missing "state" reads as false and a missing "point" as 0.
				JSONObject pay = JSON.parseObject(data);
				GHPay ghPay = new GHPay();
				ghPay.setSuccess(pay.getBooleanValue("state"));
				ghPay.setPoint(pay.getIntValue("point"));
				GHUtil.sendCallbackData(context, HYSDK.SDK_PAY, JSON.toJSONString(ghPay));
				break;
			case 9:
				GHUtil.sendCallbackData(context, HYSDK.SDK_FACEBOOK_SHARE, data);
				break;
			case 13:
			case 14:
			case 15:
			case 16:
				// All four are passed on unchanged under one callback code.
				GHUtil.sendCallbackData(context, HYSDK.SDK_OBJECT, data);
				break;
			case 19:
				Toast.makeText(context, data, Toast.LENGTH_LONG).show();
				break;
			case 12:
				// Ends the process; no callback is sent to the game.
				ActManager.getAppManager().appExit();
				break;
			default:
				// Unknown codes are logged and otherwise ignored.
				GHLog.log("unknown plugin result " + what + ": " + data);
				break;
		}
	}

	/**
	 * The plugin sends either a bare Server (server chosen in the SDK) or
	 * {isSuccess, isControByGame, server (JSON string), failMsg} (server chosen by the game).
	 */
	private GHServer toGHServer(String data) {
		JSONObject json = JSON.parseObject(data);
		GHServer ghServer = new GHServer();
		// The key's presence decides the shape, whatever its value. For example,
		// {"isControByGame":true,"isSuccess":false,"failMsg":"x"} gives success false, message "x"
		// and no server.
		if (json.containsKey("isControByGame")) {
			ghServer.setSuccess(json.getBooleanValue("isSuccess"));
			ghServer.setFailMsg(json.getString("failMsg"));
			String server = json.getString("server");
			ghServer.setServer(server == null ? null : JSON.parseObject(server, Server.class));
		} else {
			// A bare Server always counts as success.
			ghServer.setSuccess(true);
			ghServer.setServer(JSON.parseObject(data, Server.class));
		}
		return ghServer;
	}

	/**
	 * Runs the plugin's GHApp.logoutSdk, which turns off automatic login and signs out of Facebook.
	 */
	public void Logout(Context context) {
		try {
			pluginClass("com.gh.platform.app.GHApp").getMethod("logoutSdk", Context.class).invoke(null, context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Action 6 logs the game event map.get("event") with the parameters map.get("mapEvent") to
	 * Facebook app events through the plugin.
	 */
	public void handlerAD(Activity activity, int action, HashMap map) {
		// Every other action is ignored.
		if (action != 6) {
			return;
		}
		try {
			Bundle bundle = new Bundle();
			Object values = map.get("mapEvent");
			// A missing or non-Map mapEvent logs the event with no parameters.
			if (values instanceof Map) {
				for (Object entry : ((Map) values).entrySet()) {
					Map.Entry e = (Map.Entry) entry;
					bundle.putString(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
			// Loaded through pluginClass, so the Facebook SDK inside the plugin is used once the
			// plugin is loaded.
			Class<?> clazz = pluginClass("com.facebook.appevents.AppEventsLogger");
			Object logger = clazz.getMethod("newLogger", Context.class).invoke(null, activity);
			clazz.getMethod("logEvent", String.class, Bundle.class).invoke(logger, (String) map.get("event"), bundle);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the role of the logged-in user; code 7 is a new role, 8 a saved one. Nothing is stored
	 * while no user is logged in.
	 */
	public void ghSaveRoleInfo(Activity activity, String roleId, String roleName, String level, int code) {
		GHInfoUser user = GHLib.getInstance().getUserInfo(activity);
		// code is used only in this log line; 7 and 8 are stored the same way.
		if (user == null) {
			GHLog.log("ghSaveRoleInfo " + code + ": no user logged in");
			return;
		}
		GHRoleIdInfo info = new GHRoleIdInfo();
		info.setUserId(user.getUserid());
		info.setRoleId(roleId);
		info.setRoleName(roleName);
		info.setLevel(level);
		GHLib.getInstance().saveRoleInfo(activity, info);
	}

	/**
	 * Loads a class of the plugin: through the plugin loader of GHPluginLoader once the plugin is
	 * loaded, else from the shell's own loader.
	 */
	private Class<?> pluginClass(String name) throws Exception {
		ClassLoader loader = GHPluginLoader.getInstance().getDexClassLoader();
		// Initialize true runs the class's static initialiser when it is first loaded.
		return Class.forName(name, true, loader == null ? GHControler.class.getClassLoader() : loader);
	}

	private String gameCode(Context context) {
		String params = GHLib.getInstance().getConfigSP(context).getPluginParams();
		// Null when no plugin params are stored; initAD passes it on.
		if (params == null) {
			return null;
		}
		GHPluginParams pluginParams = JSON.parseObject(params, GHPluginParams.class);
		return pluginParams == null ? null : pluginParams.getGameCode();
	}
}
