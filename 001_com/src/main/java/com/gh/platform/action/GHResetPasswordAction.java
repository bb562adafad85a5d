/*
 * Changes the logged-in user's password. resetPassword reads the saved session and token, signs
 * them with the gamecode, both passwords and a timestamp, and posts the request under tag 208. The
 * reply handler only records the response code in the shared result map and changes no saved
 * state.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHResetPasswordAction extends GHAction {
    public GHResetPasswordAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int tag, final int code, GHPostBean postBean) {
        Map<String,Object> map = getMap();
        // Every reply records its code, whatever the tag; nothing else is read from the reply.
        map.put("code", code);
    }

    @Override
    public void requestFailed(String errorMsg, int tag, GHPostBean postBean) {
    }


    public void resetPassword(String oldPassword, String newPassword ) {
        GHInfoUser ghInfoUser = GHAppInfo.getInstance().getUserInfo(context);
        // Without a saved user, no request is sent.
        if (ghInfoUser == null) {
            return;
        }
        String sessionid = ghInfoUser.getSessionid();
        String token = ghInfoUser.getToken();

        String timestamp = GHTimeUtil.getTimestamp();
        StringBuffer sb = new StringBuffer();
        // The digest covers sessionid, token, gamecode, the old password, the new password and
        // timestamp, in this order, followed by a fixed key; each value is also sent in the body.
        sb.append(sessionid)
                .append(token)
                .append(GHAppInfo.getInstance().getGameCode(context))
                .append(oldPassword)
                .append(newPassword)
                .append(timestamp)
                .append("YOUR_SIGN_KEY");
        String sign = MD5.getMD5(sb.toString());
        HashMap<String,String> params = new HashMap<>();
        params.put("sessionid", sessionid);
        params.put("token", token);
        params.put("oldPwd", oldPassword);
        params.put("newPwd", newPassword);
        params.put("gamecode", GHAppInfo.getInstance().getGameCode(context));
        params.put("timestamp", timestamp);
        params.put("language", GHAppInfo.getInstance().getLanguage(context));
        params.put("comefrom", "android");
        params.put("platform", GHAppInfo.getInstance().getPlatform(context));
        params.put("signature", sign);
        GHPostBean postBean = new GHPostBean("https://user.platform.example/user/changePwd", 208, params);
        jsonRequest(postBean);
    }
}
