/*
 * Downloads the list of phone area codes for the current language and caches it. getPhoneArea
 * posts an unsigned body under request id 409 and sets no response class. For code 1000,
 * jsonRequestHandle parses the raw "data" array itself into GHPhoneAreaCodeInfo objects, puts the
 * list in the result map and saves it through GHAppInfo.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GHGetPhoneAreaAction extends GHAction {

    public GHGetPhoneAreaAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int request, int code, GHPostBean model) {
        Map<String, Object> resultMap = this.getMap();

        resultMap.put("code", code);

        switch (request) {
            // phone area request
            case 409:
                switch (code) {
                    // success
                    case 1000:
                        try {
                            List<GHPhoneAreaCodeInfo> phoneAreaCodeList = new ArrayList<GHPhoneAreaCodeInfo>();

                            // The raw JSON is read by hand because no class was set on the
                            // request. Every element needs name, value and comments keys, because
                            // getString throws when a key is missing.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                GHPhoneAreaCodeInfo phoneAreaCodeInfo = new GHPhoneAreaCodeInfo();

                                JSONObject phoneAreaJsonObject = jsonArray.getJSONObject(i);

                                phoneAreaCodeInfo.setName(phoneAreaJsonObject.getString("name"));
                                phoneAreaCodeInfo.setValue(phoneAreaJsonObject.getString("value"));
                                phoneAreaCodeInfo.setComments(phoneAreaJsonObject.getString("comments"));

                                phoneAreaCodeList.add(phoneAreaCodeInfo);
                            }

                            // The list is only stored and cached after every element has parsed.
                            // If any element fails, the catch skips both steps, and the result map
                            // holds only "code".
                            resultMap.put("data", phoneAreaCodeList);

                            GHAppInfo.getInstance().savePhoneAreaCode(context, phoneAreaCodeList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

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

    public void getPhoneArea() {
        String language = GHAppInfo.getInstance().getLanguage(context);

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("language", language);
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", GHAppInfo.getInstance().getPlatform(context));
        // Unlike the signed actions, the body carries no session, token or signature, so this call
        // does not need a stored user.
        bodyMap.put("timestamp", GHTimeUtil.getTimestamp());

        GHPostBean apiRequestBean = new GHPostBean("https://data.platform.example/enum/getPhoneArea", 409);
        apiRequestBean.setShowLoading(false);
        apiRequestBean.setBodyMap(bodyMap);

        jsonRequest(apiRequestBean);
    }
}
