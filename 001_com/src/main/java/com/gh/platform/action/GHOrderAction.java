/*
 * Fetches a list of order entries from the GHConfig.GET_STORES endpoint and turns the reply into
 * entries in the map returned by getMap(). getStoreList signs the request and sends it with tag
 * 407, and jsonRequestHandle acts only on that tag. On code 1000 it stores the orders whose status
 * is nonzero. On other codes it stores an error message, and requestFailed stores a
 * network-failure message.
 */
package com.gh.platform.action;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHOrderAction extends GHAction {
    public GHOrderAction(Context context) {
        super(context);
    }

    /**
     * Requests only the first page of at most 100 entries, since pageId is fixed to "0" and
     * pageSize to "100".
     */
    public void getStoreList(Activity activity, String status, String startTime, String endTime) {
        HashMap<String,String> params = new HashMap<>();
        String sessionId = GHAppInfo.getInstance().getUserInfo(activity).getSessionid();
        String token = GHAppInfo.getInstance().getUserInfo(activity).getToken();
        String gameCode = GHAppInfo.getInstance().getGameCode(context);
        String platform = GHAppInfo.getInstance().getPlatform(context);
        String timestamp = GHTimeUtil.getTimestamp();

        params.put("gamecode", gameCode);
        params.put("sessionid", sessionId);
        params.put("token", token);
        params.put("platform", platform);
        params.put("comefrom", "android");
        params.put("timestamp", timestamp);
        params.put("pageId", "0");
        params.put("pageSize", "100");

        params.put("status", status);
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        // The signature is the MD5 of sessionId, token, gameCode, platform, "android" and
        // timestamp joined in that order, then GHConfig.LOGIN_KEY. Paging, status and time fields
        // are not covered, and the values must match those put into params.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(sessionId)
                .append(token)
                .append(gameCode)
                .append(platform)
                .append("android")
                .append(timestamp)
                .append(GHConfig.LOGIN_KEY);
        String signature = MD5.getMD5(stringBuffer.toString());
        params.put("signature", signature);
        // Tag 407 is what selects the handling branch in jsonRequestHandle, and the loading
        // indicator is turned off for this call.
        GHPostBean postBean = new GHPostBean(GHConfig.GET_STORES, 407, params);
        postBean.setShowLoading(false);
        jsonRequest(postBean);
    }

    public String getString(String s) {
        return ResLoader.getString(context, s);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int tag, final int code, GHPostBean postBean) {
        Map<String, Object> map = getMap();
        map.put("code", code);
        if (tag == 407) {
            // Echoes the requested status from the request body so the result shows which filter
            // produced it.
            map.put("status", postBean.getBodyMap().get("status"));
            if (code == 1000) {
                String data = jsonObject.optString("data");
                List<GHOrderInfo> infos = JSON.parseArray(data, GHOrderInfo.class);
                List<GHOrderInfo> temp = new ArrayList<>();
                // A null or empty parse leaves temp empty, so "list" is still set whenever the
                // code is 1000.
                if (infos != null && infos.size() > 0) {
                    for (GHOrderInfo g : infos) {
                        // Entries with status 0 are dropped; for example, statuses 0, 2, 1 yield a
                        // list of two.
                        if (g.getStatus() != 0) {
                            temp.add(g);
                        }
                    }
                }
                map.put("list", temp);
            } else {
                // The message joins the gh_request_fail and gh_error_code resource strings with
                // the numeric code.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(getString("gh_request_fail"))
                        .append(getString("gh_error_code"))
                        .append(code);
                map.put("msg", stringBuffer.toString());
            }
        }
    }

    @Override
    public void requestFailed(String errorMsg, int tag, GHPostBean postBean) {
        // Unlike jsonRequestHandle, this does not check the tag, and it also copies the requested
        // status from the body.
        Map<String, Object> map = getMap();
        map.put("msg", getString("gh_network_fail"));
        map.put("status", postBean.getBodyMap().get("status"));
    }
}
