/*
 * Checks the chosen server code for the logged-in user (urlid 404) and stores the returned data
 * under "server" in the shared result map. On success it records a start-game event through
 * handlerLogEvent. As in the assignment request, sessionid and token are read straight from the
 * stored user.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHCheckUserServerResponse;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHCheckUserServerAction extends GHAction {
	public GHCheckUserServerAction(Context context) {
		super(context);
	}

	public void checkServer(Context context, String servercode,boolean showErrorToast) {
		HashMap<String,String> params = new HashMap<String, String>();
		GHAppInfo gcInfo = GHAppInfo.getInstance();
		String sessionid= gcInfo.getUserInfo(context).getSessionid();
		String token= gcInfo.getUserInfo(context).getToken();
		String gamecode= gcInfo.getGameCode(context);
		String platform= GHAppInfo.getInstance().getPlatform(context);
		String language= gcInfo.getLanguage(context);
		String timestamp= GHTimeUtil.getTimestamp();
		params.put("sessionid",sessionid);
		params.put("token",token);
		params.put("gamecode",gamecode);
		params.put("language", language);
		params.put("version", GHAppInfo.getInstance().getVersion(context));
		params.put("servercode", servercode);
		params.put("platform", platform);
		params.put("comefrom", "android");

		params.put("timestamp",timestamp);

		// servercode is sent but is not part of the signature, which covers the same fields in the
		// same order as the assignment request.
		StringBuffer signatureBuffer = new StringBuffer();
		signatureBuffer.append(sessionid).append(token).append(gamecode)
				.append(platform).append("android").append(language)
				.append(GHAppInfo.getInstance().getVersion(context) ).append(timestamp)
				.append(GHConfig.LOGIN_KEY);

		String signature = MD5.getMD5(signatureBuffer.toString());

		params.put("signature",signature);
		GHPostBean ghPostBean = new GHPostBean(GHConfig.GH_CHECK_SERVER, 404, params, GHCheckUserServerResponse.class);
		ghPostBean.setHandlerService(false);
		if(showErrorToast) {
			ghPostBean.setShowErrorToast(false);
		}
		jsonRequest(ghPostBean);
	}
	@Override
	public void jsonRequestHandle(JSONObject response, int jsonid, int errorcode, GHPostBean postBead) {

		Map<String, Object> map = getMap();
		map.put("code", errorcode);
		if(jsonid == 404 && errorcode == 1000) {
			GHCheckUserServerResponse res = (GHCheckUserServerResponse) postBead.getObj();
			map.put("server", res.getData());

			// With a null map, addLogEvent takes the GHLog overload without extra fields.
			handlerLogEvent(GHEventType.GH_EVENT_TYPE_START_GAME, null);

		}
	}

	/**
	 * On failure "code" holds 404, the request id, and no "server" entry is added.
	 */
	@Override
	public void requestFailed(String errorMsg, int code, GHPostBean ghPostBean) {
		Map<String, Object> map = getMap();
		map.put("code", 404);
	}


	public String getString(String key) {
		return ResLoader.getString(context, key);
	}
}
