/*
 * Fetches the game gift package for the logged-in user and places the parsed data in the result
 * map. getGameGift needs stored user info for its session id and token, signs the request, and
 * posts it as action 601 without a loading indicator. The bean names GHGameGift as the class the
 * response is turned into, and jsonRequestHandle reads that object back from the bean.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHGameGift;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏礼包
 */

public class GHGameGiftAction extends GHAction {

    public GHGameGiftAction(Context context) {
        super(context);
    }

    public void getGameGift() {
        GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
        // Without user info there is no session id or token to send, so no request is made and the
        // handler never runs.
        if(user == null) {
            return;
        }
        String sessionid = user.getSessionid();
        String token = user.getToken();
        String gameCode = GHAppInfo.getInstance().getGameCode(context);
        String version = GHAppInfo.getInstance().getVersion(context);
        String language = GHAppInfo.getInstance().getLanguage(context);
        String timestamp = GHTimeUtil.getTimestamp();
        String signature = MD5.getMD5(sessionid + token + gameCode + version + timestamp + "YOUR_SIGN_KEY");
        String platform = GHAppInfo.getInstance().getPlatform(context);
        Map<String,String> map = new HashMap<String, String>();
        map.put("sessionid",sessionid);
        map.put("token",token);
        map.put("gamecode",gameCode);
        map.put("version",version);
        map.put("language",language);
        map.put("timestamp",timestamp);
        map.put("signature",signature);
        map.put("platform",platform);
        map.put("comefrom","android");
        GHPostBean bean = new GHPostBean("https://activity.publisher.example/active/getGamePackage",601);
        bean.setBodyMap(map);
        // jsonRequestHandle casts bean.getObj() to GHGameGift, so this class and that cast must
        // change together.
        bean.setClazz(GHGameGift.class);
        bean.setShowLoading(false);
        jsonRequest(bean);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int actionNum, int code, GHPostBean bean) {
        Map<String, Object> map = getMap();
        map.put("code", code);
        if (actionNum == 601) {
            if (code == 1000) {
                // The object is read only on code 1000, and its data is stored as-is, whatever
                // type getData returns.
                GHGameGift gameGift = (GHGameGift)bean.getObj();
                Object data = gameGift.getData();
                map.put("data", data);
            }
        }
    }

    @Override
    public void requestFailed(String ex, int actionNum, GHPostBean bean) {

    }
}
