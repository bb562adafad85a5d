/*
 * Asks the server which game server to assign to the logged-in user (urlid 402). On success it
 * turns the returned GHServerInfo into a Server and stores it under "server" in the shared result
 * map, next to the response code. It expects getUserInfo to return a user, since sessionid and
 * token are read from it directly.
 */
package com.gh.platform.action;

import android.content.Context;
import android.text.TextUtils;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHAppoitServer;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.dto.Server;
import com.gh.utils.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHAppoitServerAction extends GHAction {
	public GHAppoitServerAction(Context context) {
		super(context);
	}

	public void appoitServer() {
		HashMap<String,String> params = new HashMap<String, String>();
		GHAppInfo  gcInfo = GHAppInfo.getInstance();
		String sessionid= gcInfo.getUserInfo(context).getSessionid();
		String token= gcInfo.getUserInfo(context).getToken();
		String gamecode= gcInfo.getGameCode(context);
		String platform= GHAppInfo.getInstance().getPlatform(context);
		String language= gcInfo.getLanguage(context);
		String timestamp= GHTimeUtil.getTimestamp();
		String version= GHAppInfo.getInstance().getVersion(context);
		params.put("sessionid",sessionid);
		params.put("token",token);
		params.put("gamecode",gamecode);
		params.put("language", language);
		params.put("version", version);
		params.put("platform", platform);
		params.put("comefrom", "android");

		params.put("timestamp",timestamp);
		// The signature is the MD5 of these fields in this fixed order, with the literal "android"
		// between platform and language and GHConfig.LOGIN_KEY last; the map's own order plays no
		// part.
		StringBuffer signatureBuffer = new StringBuffer();
		signatureBuffer.append(sessionid).append(token).append(gamecode)
				.append(platform).append("android").append(language)
				.append(version).append(timestamp)
				.append(GHConfig.LOGIN_KEY);
		String signature = MD5.getMD5(signatureBuffer.toString());
		params.put("signature",signature);
		GHPostBean ghPostBean = new GHPostBean(GHConfig.APPOIT_SERVER, 402, params, GHAppoitServer.class);
		ghPostBean.setHandlerService(false);
		jsonRequest(ghPostBean);
	}
	@Override
	public void jsonRequestHandle(JSONObject response,int jsonid, int errorcode,GHPostBean postBead) {
		// "code" is always set; "server" is set only for a 402 success, and is null when the
		// response carries no data.
		Map<String, Object> map = getMap();
		map.put("code", errorcode);
		if(jsonid==402&&errorcode==1000){
			GHAppoitServer server = (GHAppoitServer) postBead.getObj();
			GHServerInfo serverData = server.getData();
			Server mserver = null;
			if (serverData != null) {
				mserver = new Server();
				mserver.setServercode(serverData.getServercode());
				mserver.setServername(serverData.getServerName());
				mserver.setStatus(serverData.getStatus());
				mserver.setPort(serverData.getPort());
				mserver.setAddress(serverData.getAddress());
				String repairNoticeContext = serverData.getRepairNoticeContext();
				// An empty maintenance notice is replaced by the localized gh_server_maintain
				// string, so callers always get some text.
				if(TextUtils.isEmpty(repairNoticeContext)){
					repairNoticeContext=ResLoader.getString(context,"gh_server_maintain");
				}
				mserver.setRepairNoticeContext(repairNoticeContext);

			}
			map.put("server", mserver);
		}

	}
	/**
	 * Empty override: a failed request adds nothing to the result map and skips the base class's
	 * logging.
	 */
	@Override
	public void requestFailed(String errorMsg, int code,GHPostBean ghPostBean) {
	}
}
