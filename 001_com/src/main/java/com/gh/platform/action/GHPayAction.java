/*
 * Fetches the pay channels for a server and level, then splits them into pages for display.
 * getPayList posts under tag 405 with the saved user's session and token. jsonRequestHandle parses
 * the reply's "data" array with fastjson, pages it through getAllList and puts the pages and the
 * post bean into the result map. The pages never hold more than four entries.
 */
package com.gh.platform.action;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHApplication;
import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHTimeUtil;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHPayAction extends GHAction {

    /**
     * Example with six items A to F: pages become [A,B,C,more] and [D,E,F]. Four items give one
     * page [A,B,C,D], and five give [A,B,C,more] and [D,E]. One "more" item instance is shared by
     * every page.
     */
    public List<List> getAllList(List<GHPayItem> serverList) {
        List<List> list = new ArrayList<>();

        List<GHPayItem> payItems = new ArrayList<>();
        GHPayItem tempMore = new GHPayItem();
        tempMore.setType(2);

        String mString = ResLoader.getString(context, "gh_pay_more");
        tempMore.setName(mString);

        if (serverList != null) {
            int count = 0;
            for (GHPayItem payItem : serverList) {
                // a full page moves its last item to the next page and ends with a "more" entry
                if (payItems.size() >= 4) {
                    GHPayItem temp = payItems.remove(payItems.size() - 1);
                    payItems.add(tempMore);
                    list.add(payItems);
                    payItems = new ArrayList<>();
                    payItems.add(temp);
                }

                // Requires a non-null channel code. Matching ignores case: android maps to 0,
                // wechat to 3, alipay to 4, and anything else to 1.
                if (payItem.getChannelCode().equalsIgnoreCase("android")) {
                    payItem.setType(0);
                } else if (payItem.getChannelCode().equalsIgnoreCase("wechat")) {
                    payItem.setType(3);
                } else if (payItem.getChannelCode().equalsIgnoreCase("alipay")) {
                    payItem.setType(4);
                } else {
                    payItem.setType(1);
                }

                payItems.add(payItem);
                count ++;
                // The last page is added only when the final item is processed; an empty server
                // list therefore returns an empty page list.
                if (count == serverList.size()) {
                    list.add(payItems);
                }

            }
        } else {
            // With no server list, one page holds a single type-0 item named from gh_gp_title.
            GHPayItem temp = new GHPayItem();
            temp.setType(0);
            String tempName = ResLoader.getString(context, "gh_gp_title");
            temp.setName(tempName);
            payItems.add(temp);
            list.add(payItems);
        }

        return list;
    }

    public void getPayList(String serverCode, String level) {

        GHInfoUser ghInfoUser = GHAppInfo.getInstance().getUserInfo(context);
        // Without a saved user, no request is sent and no handler call follows.
        if (ghInfoUser == null) {
            return;
        }

        HashMap<String,String> params = new HashMap<>();
        String gamecode = GHAppInfo.getInstance().getGameCode(context);
        String language = GHAppInfo.getInstance().getLanguage(context);
        String platform = GHAppInfo.getInstance().getPlatform(context);
        String sessionid = ghInfoUser.getSessionid();
        String token = ghInfoUser.getToken();
        String packageName = GHApplication.getInstance().getPackageName();
        String timestamp = GHTimeUtil.getTimestamp();

        params.put("gamecode", gamecode);
        params.put("language", language);
        params.put("platform", platform);
        params.put("comefrom", "android");
        params.put("sessionid", sessionid);
        params.put("token", token);
        params.put("servercode", serverCode);
        params.put("timestamp", timestamp);
        params.put("level", level);
        GHPostBean postBean = new GHPostBean("https://data.platform.example/payChannel/getGamePayChannel", 405, params);
        postBean.setTime(30000);
        jsonRequest(postBean);
    }


    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int tag, final int code, GHPostBean postBean) {
        Map<String,Object> map = getMap();
        if (tag == 405) {
            String data = jsonObject.optString("data");
            // A null parse result takes getAllList's single default page.
            List<GHPayItem> temps = JSON.parseArray(data, GHPayItem.class);
            List<List> items = getAllList(temps);
            map.put("items", items);
            map.put("bean", postBean);
        }
        GHLog.log("");
    }

    @Override
    public void requestFailed(String errorMsg, int tag, GHPostBean postBean) {
        GHLog.log("");
    }



    public GHPayAction(Context context) {
        super(context);
    }
}
