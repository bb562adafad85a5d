/*
 * Requests a game gift package for one server and gift id, signing the request with the stored
 * user's session. getGameGift builds the body and submits it under request id 602.
 * jsonRequestHandle then puts the response code in the base-class result map, and for codes 1000
 * and 5001 it also adds the parsed GHGetGameGift object as "data". When no user is stored, nothing
 * is sent.
 */
package com.gh.platform.action;

import android.content.Context;
import android.text.TextUtils;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHGetGameGift;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHGetGameGiftAction extends GHAction {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public GHGetGameGiftAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int request, int code, GHPostBean model) {
        Map<String, Object> resultMap = this.getMap();

        resultMap.put("code", code);

        switch (request) {
            // game gift request
            case 602:
                switch (code) {
                    // both codes carry gift data
                    case 1000:
                    // 5001 falls through to the same branch as 1000, so "data" is filled for both
                    // codes, and callers must tell the two cases apart by "code".
                    case 5001:
                        GHGetGameGift objData = (GHGetGameGift) model.getObj();

                        resultMap.put("data", objData);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestFailed(String errorString, int request, GHPostBean model) {

    }

    public void getGameGift(String servercode, String id, String roleid) {
        GHInfoUser userBean = GHAppInfo.getInstance().getUserInfo(context);
        if (userBean == null) return;
        String sessionid = userBean.getSessionid();
        String token = userBean.getToken();
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String language = GHAppInfo.getInstance().getLanguage(context);
        String timestamp = GHTimeUtil.getTimestamp();

        // The signature covers sessionid, token, gamecode, servercode, id and timestamp plus
        // SIGN_KEY, while language, platform, comefrom and roleid are left out. A null servercode
        // or id turns into the text "null" inside the concatenation.
        String sign = MD5.getMD5(sessionid + token + gamecode + servercode + id + timestamp + SIGN_KEY);

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("sessionid", sessionid);
        bodyMap.put("token", token);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("servercode", servercode);
        bodyMap.put("language", language);
        bodyMap.put("id", id);
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        // roleid is optional: a null or empty value leaves the key out of the body rather than
        // sending an empty string.
        if (!TextUtils.isEmpty(roleid)) {
            bodyMap.put("roleid", roleid);
        }
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("signature", sign);

        GHPostBean apiRequestBean = new GHPostBean("https://activity.platform.example/active/getGamePackageNum", 602);
        apiRequestBean.setBodyMap(bodyMap);
        apiRequestBean.setClazz(GHGetGameGift.class);
        apiRequestBean.setShowLoading(false);

        jsonRequest(apiRequestBean);
    }
}
