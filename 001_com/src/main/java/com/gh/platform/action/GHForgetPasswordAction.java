/*
 * Submits a password reset for a username with a validation code and, on success, exposes that
 * username in the result map. forgetPassword signs the request and posts it as action 207.
 * jsonRequestHandle reads the username back from the request's own body map rather than from the
 * response JSON.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码页面
 */
public class GHForgetPasswordAction extends GHAction {
    public GHForgetPasswordAction(Context context) {
        super(context);
    }

    public void forgetPassword(String username, String password, String valid) {
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String timestamp = GHTimeUtil.getTimestamp();
        // MD5 over username, new password, valid code, gamecode and timestamp in that order,
        // followed by the fixed key.
        String signature = MD5.getMD5(
                username + password + valid + gamecode + timestamp + "YOUR_SIGN_KEY");
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("username", username);
        bodyMap.put("password", password);
        bodyMap.put("validCode", valid);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("language", GHAppInfo.getInstance().getLanguage(context));
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature", signature);
        GHPostBean bean = new GHPostBean("https://user.publisher.example/user/forgotPwd", 207);
        bean.setBodyMap(bodyMap);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int actionNum, int code, GHPostBean bean) {
        // Results go into the map returned by getMap(). The code is stored for every response, and
        // the username only when action 207 returns 1000.
        Map<String, Object> map = getMap();
        map.put("code", code);
        if (actionNum == 207) {
            if (code == 1000) {
                map.put("username", bean.getBodyMap().get("username"));
            }
        }
    }

    @Override
    public void requestFailed(String ex, int actionNum, GHPostBean bean) {

    }

}
