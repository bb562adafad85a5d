/*
 * Fetches the current user's customer-service VIP info: getVipInfo sends a signed request with id
 * 307, and the response handler stores the code and the packet's object in the inherited map. A
 * loading indicator is shown for the request and cancelled on both success and failure. No request
 * is sent when GHAppInfo has no user.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.CSVipInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CSVipInfoAction extends GHAction {

    public CSVipInfoAction(Context context) {
        super(context);
    }

    public void getVipInfo() {
        HashMap<String, String> request = new HashMap<>();
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        if (user == null) return;
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String time = GHTimeUtil.getTimestamp();
        // The signature is the MD5 of session id, token and timestamp joined in that order with a
        // fixed suffix; the same timestamp value is also sent as a parameter.
        String signature = MD5.getMD5(sessionid + token + time + "YOUR_SIGN_SECRET");
        request.put("sessionid", sessionid);
        request.put("token", token);
        request.put("language", GHAppInfo.getInstance().getLanguage(context));
        request.put("timestamp", time);
        request.put("signature", signature);
        // CSVipInfo.class travels with the packet, and the handler later stores packet.getObj()
        // under csVipInfo.
        GHPostBean packet = new GHPostBean("https://customer.acmeplay.example/cs/getcsInfo", 307, request, CSVipInfo.class);
        packet.setHandlerService(false);
        packet.setShowLoading(true);
        jsonRequest(packet);
    }

    @Override
    public void jsonRequestHandle(JSONObject response, int requestId, int code, GHPostBean packet) {
        // The parent handler runs first, then the loading indicator is cancelled, before the
        // result is stored.
        super.jsonRequestHandle(response, requestId, code, packet);
        handlerCancelLoading();
        if (requestId == 307) {
            Map<String, Object> map = getMap();
            map.put("code", code);
            map.put("csVipInfo", packet.getObj());
        }
    }

    @Override
    public void requestFailed(String errorMsg, int code, GHPostBean packet) {
        super.requestFailed(errorMsg, code, packet);
        handlerCancelLoading();
    }
}
