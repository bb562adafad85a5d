/*
 * Fetches the game's system messages for the signed-in user and marks each one with its read
 * state. getMessage builds a signed POST body from the stored session, game code and language, and
 * submits it under request id 408. The reply comes back through jsonRequestHandle. For code 1000
 * it records each message id locally, looks up whether that id has been read, and fills the
 * base-class result map with the message list and an unread count. When no user is stored,
 * getMessage sends nothing.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.dto.GHGameSystemMessage;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.dto.GHSystemMessageRecord;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHInfoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHGameSystemMessageAction extends GHAction {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public GHGameSystemMessageAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int request, int code, GHPostBean model) {
        // The result map comes from the base class and gets "code" on every reply, so callers can
        // always read it even when no data was added.
        Map<String, Object> resultMap = this.getMap();

        resultMap.put("code", code);

        switch (request) {
            // game message request
            case 408:
                switch (code) {
                    // success
                    case 1000:
                        // The cast relies on setClazz(GHGameSystemMessage.class) in getMessage,
                        // and it only applies to request 408.
                        List<GHGameSystemMessageData> objList = ((GHGameSystemMessage) model.getObj()).getData();
                        List<GHGameSystemMessageData> dataList = new ArrayList<GHGameSystemMessageData>();

                        int unreadCount = 0;

                        if (objList != null && objList.size() > 0) {
                            for (GHGameSystemMessageData item : objList) {
                                GHSystemMessageRecord systemMessageRecord = new GHSystemMessageRecord();
                                systemMessageRecord.setId(item.getId());

                                // Each incoming id goes to saveSystemMessage before
                                // isSystemMessageRead is asked about the same id, so keep that
                                // order when changing the loop.
                                GHAppInfo.getInstance().saveSystemMessage(context, systemMessageRecord);

                                int result = GHAppInfo.getInstance().isSystemMessageRead(context, item.getId());

                                item.setIsRead(result);

                                // Only NOTREAD adds to the count. For example, states read,
                                // NOTREAD, NOTREAD give a count of 2. A null or empty list gives a
                                // count of 0 and an empty data list.
                                if (result == GHSystemMessageRecordDb.NOTREAD) {
                                    unreadCount++;
                                }

                                dataList.add(item);
                            }
                        }

                        resultMap.put("count", unreadCount);
                        resultMap.put("data", dataList);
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

    public void getMessage() {
        GHInfoUser userBean = GHAppInfo.getInstance().getUserInfo(context);
        if (userBean == null) return;
        String sessionid = userBean.getSessionid();
        String token = userBean.getToken();
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String language = GHAppInfo.getInstance().getLanguage(context);
        String timestamp = GHTimeUtil.getTimestamp();

        // The signature is the MD5 of sessionid, token, gamecode, language and timestamp plus
        // SIGN_KEY, concatenated in that order. comefrom and platform are sent but are not signed.
        String sign = MD5.getMD5(sessionid + token + gamecode + language + timestamp + SIGN_KEY);

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("sessionid", sessionid);
        bodyMap.put("token", token);
        bodyMap.put("gamecode", gamecode);
        bodyMap.put("language", language);
        bodyMap.put("timestamp", timestamp);
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        bodyMap.put("signature", sign);

        // Id 408 is the value jsonRequestHandle switches on, and setClazz names the type that is
        // later read back through model.getObj().
        GHPostBean apiRequestBean = new GHPostBean("https://data.platform.example/data/getGameMessage", 408);
        apiRequestBean.setBodyMap(bodyMap);
        apiRequestBean.setClazz(GHGameSystemMessage.class);
        apiRequestBean.setShowLoading(false);

        jsonRequest(apiRequestBean);
    }

}
