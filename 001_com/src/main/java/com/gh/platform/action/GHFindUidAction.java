/*
 * Sends a signed check of a show id and random password to the user service and collects the
 * usernames it returns. checkUid builds the body and an MD5 signature, tags the request with
 * action number 209 and hands it to the inherited jsonRequest. jsonRequestHandle then writes the
 * response code into the shared result map, plus the username list when the code is 2009.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的角色页面
 */

public class GHFindUidAction extends GHAction {
    public GHFindUidAction(Context context) {
        super(context);
    }

    public void checkUid(String showid, String randpwd) {
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String sitecode = GHConfig.GH_VALUE_GAMEDREAMER;
        String timestamp = GHTimeUtil.getTimestamp();
        // The digest covers showid, gamecode, sitecode, randpwd and timestamp in that order plus a
        // fixed key, and each value is also sent below, so both must use the same strings.
        String signature = MD5.getMD5(
                showid + gamecode + sitecode + randpwd + timestamp + "YOUR_SIGN_KEY");
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("showid", showid);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put(GHConfig.GH_PARAMS_SITECODE, sitecode);
        bodyMap.put("randPwd", randpwd);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature", signature);
        // Action number 209 travels with the bean and is what jsonRequestHandle matches on.
        GHPostBean bean = new GHPostBean("https://user.publisher.example/user/checkTouristPwd", 209);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int actionNum, int code, GHPostBean bean) {
        // The code is stored for every response before any branch, so it is present even when no
        // usernames are.
        map.put("code", code);
        if (actionNum == 209) {
            if (code == 2009) {
                try {
                    List<String> list = new ArrayList<String>();
                    // Usernames are collected in array order; a missing data array or username
                    // field throws JSONException, leaving only the code in the map.
                    JSONArray jsonarray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject object = jsonarray.getJSONObject(i);
                        String username = object.getString("username");
                        list.add(username);
                    }
                    map.put("username", list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void requestFailed(String ex, int actionNum, GHPostBean bean) {

    }

}
