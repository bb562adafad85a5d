/*
 * Fetches the game's server list from the backend, turns the reply into grouped data for a server
 * picker, and posts the server the user chose. getServiceList sends a signed request under request
 * code 403. When the reply arrives, jsonRequestHandle reads the parsed GHServerListInfo from the
 * post bean and fills the shared result map from getMap() with the full list, the recent servers,
 * a recommended group built by getRecommentedList, and ranges of ten servers in reverse order.
 * saveServer posts the chosen server code under request code 411, and the handler adds nothing
 * beyond the default entries for that code.
 */
package com.gh.platform.action;

import android.content.Context;

import com.gh.core.GHPostBean;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHAppoitServer;
import com.gh.platform.dto.GHServerListInfo;
import com.gh.platform.dto.GHServiceScopeInfo;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.MD5;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHServiceAction extends GHAction {

    public GHServiceAction(Context context) {
        super(context);
    }

    @Override
    public void requestFailed(String errorMsg, int resultCode, GHPostBean ghPostBean) {

    }

    /**
     * 取服务器列表的最后一个（及倒数第二个）作为推荐服务器
     *
     * @param serverList 服务器列表
     * @return 推荐服务器列表
     */
    private ArrayList<GHServerInfo> getRecommentedList(ArrayList<GHServerInfo> serverList) {
        // Builds new GHServerInfo copies instead of reusing the list's objects, so the last two
        // constructor flags can be set per entry without changing the items in serverList. An
        // empty list gives an empty result. One server gives one copy flagged (false, true). Two
        // or more give the last server flagged (false, true), then the second-to-last flagged
        // (true, false).
        ArrayList<GHServerInfo> recommentedList = new ArrayList<>();

        int size = serverList.size();
        if (size == 1) {
            GHServerInfo info = serverList.get(size - 1);
            recommentedList.add(new GHServerInfo(info.getGamecode(), info.getServercode(), info.getPort(), info.getAddress(), info.getStatus(), info.getServerName(), info.getRepairNoticeContext(), false, true));
        } else if (size >= 2) {
            GHServerInfo info = serverList.get(size - 1);
            recommentedList.add(new GHServerInfo(info.getGamecode(), info.getServercode(), info.getPort(), info.getAddress(), info.getStatus(), info.getServerName(), info.getRepairNoticeContext(), false, true));
            info = serverList.get(size - 2);
            recommentedList.add(new GHServerInfo(info.getGamecode(), info.getServercode(), info.getPort(), info.getAddress(), info.getStatus(), info.getServerName(), info.getRepairNoticeContext(), true, false));
        }
        return recommentedList;
    }

    private void setNewAndHotServer(ArrayList list, boolean isNew) {

    }


    /**
     * 向服务器获取服务器列表
     */
    public void getServiceList() {
        HashMap<String, String> postParameters = new HashMap<>();

        GHAppInfo ghAppInfo = GHAppInfo.getInstance();
        String sessionid = ghAppInfo.getUserInfo(context).getSessionid();
        String token = ghAppInfo.getUserInfo(context).getToken();
        String gamecode = ghAppInfo.getGameCode(context);
        String platform = GHAppInfo.getInstance().getPlatform(context);
        String language = ghAppInfo.getLanguage(context);
        String timestamp = GHTimeUtil.getTimestamp();
        String clientVersion = GHAppInfo.getInstance().getVersion(context);


        postParameters.put("sessionid", sessionid);
        postParameters.put("token", token);
        postParameters.put("gamecode", gamecode);
        postParameters.put("language", language);
        postParameters.put("version", clientVersion);
        postParameters.put("platform", platform);
        postParameters.put("comefrom", "android");
        postParameters.put("timestamp", timestamp);
        // The digest covers sessionid, token, gamecode, platform, "android", language, version,
        // timestamp and the login key, in that fixed order, which is not the order the parameters
        // are put. Changing the order or any of these values changes the signature.
        postParameters.put("signature", MD5.getMD5(new StringBuffer(sessionid)
                .append(token)
                .append(gamecode)
                .append(platform)
                .append("android")
                .append(language)
                .append(clientVersion)
                .append(timestamp).append(GHConfig.LOGIN_KEY).toString()));

        // Request code 403 selects the server-list branch of jsonRequestHandle, which casts
        // ghPostBean.getObj() to the class given here.
        GHPostBean bean = new GHPostBean(GHConfig.GET_SERVICE_LIST, 403, postParameters, GHServerListInfo.class);
        bean.setShowLoading(false);

        jsonRequest(bean);
    }

    public String getString(String name) {
        return ResLoader.getString(context, name);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int requestCode, int resultCode, GHPostBean ghPostBean) {
        // Every reply starts with code set to resultCode, msg set to null and isFinish set to
        // false. The branches below only add or overwrite keys on top of these.
        Map<String, Object> resultMap = getMap();
        resultMap.put("code", resultCode);
        resultMap.put("msg", null);
        resultMap.put("isFinish", false);

        switch (requestCode) {
            case 403:
                switch (resultCode) {
                    case 1000:
                        // A successful reply with no data, a null list or an empty list only sets
                        // msg to the "gh_server_no" resource and returns early. The list,
                        // histories and scopes keys are then never written, and getRecommentedList
                        // never receives an empty list.
                        if (null == ((GHServerListInfo) ghPostBean.getObj()).getData() ||
                                null == ((GHServerListInfo) ghPostBean.getObj()).getData().getServerList() ||
                                ((GHServerListInfo) ghPostBean.getObj()).getData().getServerList().size() == 0) {
                            resultMap.put("msg", getString("gh_server_no"));
                            return;
                        }

                        ArrayList<GHServerInfo> serverList = ((GHServerListInfo) ghPostBean.getObj()).getData().getServerList();

                        resultMap.put("list", serverList);

                        ArrayList<GHServiceScopeInfo> list = new ArrayList<>();

                        // 推荐
                        ArrayList<GHServerInfo> serverHistoryList = getRecommentedList(serverList);
                        // The histories entry comes directly from the server's nearest-server
                        // list, while the recommended group is taken from the tail of the main
                        // list.
                        resultMap.put("histories", ((GHServerListInfo) ghPostBean.getObj()).getData().getNearestServerList());

                        GHServiceScopeInfo defaultFitem = new GHServiceScopeInfo(getString("gh_service_recommend"), true, true, serverHistoryList);
                        list.add(defaultFitem);

                        // 计算每10个一组共有多少个范围
                        int size = serverList.size();
                        // This is a ceiling division by ten. For example, 25 servers give 2 + 1 =
                        // 3 ranges, and 20 servers give exactly 2.
                        int valid = size % 10 == 0 ? size / 10 : size / 10 + 1;

                        // Counts i down from valid to 1, so the highest range follows the
                        // recommended item and the lowest comes last.
                        for (int i = valid; i > 0; i--) {
                            // 逆序排列
                            List<GHServerInfo> fitem = serverList.subList((i - 1) * 10, i == valid ? size : i * 10);
                            StringBuffer stringBuffer = null;

                            // The label for range i is built from resource strings around the
                            // numbers i - 1 and i. English puts the "gh_server" text first and
                            // ends with "gh_zero", and every other language ends with
                            // "gh_service_0".
                            if (GHAppInfo.getInstance().getLanguage(context).equals("en_US")) {
                                stringBuffer = new StringBuffer(getString("gh_server") + (i - 1) + getString("gh_service_1") + i + getString("gh_zero"));
                            } else {
                                stringBuffer = new StringBuffer(i - 1 + getString("gh_service_1") + i + getString("gh_service_0"));
                            }
                            GHServiceScopeInfo fitem_ = new GHServiceScopeInfo(stringBuffer.toString(), false, false, fitem);
                            // Reverses the list held by the scope item, so each range lists its
                            // servers in the opposite order of the main list.
                            Collections.reverse(fitem_.getServiceInfoList());
                            list.add(fitem_);
                        }

                        resultMap.put("scopes", list);
                        break;
                    case 1001:
                        // Result code 1001 passes the server's message text through as msg.
                        resultMap.put("msg", ((GHServerListInfo) ghPostBean.getObj()).getMessage());
                        break;
                    default:
                        break;
                }
                break;
            case 411:
                switch (resultCode) {
                    case 1001:
                        ((GHAppoitServer) ghPostBean.getObj()).getData();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存用户的服务器信息
     * @param servercode 服务器编码
     */
    public void saveServer(String servercode) {
        HashMap<String, String> postParames = new HashMap<>();
        GHAppInfo instance = GHAppInfo.getInstance();
        String sid = instance.getUserInfo(context).getSessionid();
        String token = instance.getUserInfo(context).getToken();
        String gamecode = instance.getGameCode(context);
        String lang = instance.getLanguage(context);
        String version = GHAppInfo.getInstance().getVersion(context);
        String platform = GHAppInfo.getInstance().getPlatform(context);
        String timestamp = GHTimeUtil.getTimestamp();

        postParames.put("sessionid", sid);
        postParames.put("token", token);
        postParames.put("gamecode", gamecode);
        postParames.put("language", lang);
        postParames.put("version", version);
        postParames.put("servercode", servercode);
        postParames.put("platform", platform);
        postParames.put("comefrom", "android");
        postParames.put("timestamp", timestamp);
        // servercode is sent in the body but is not part of the signed string. The signature is
        // built from the same fields and in the same order as in getServiceList.
        postParames.put("signature", MD5.getMD5(new StringBuffer(sid)
                .append(token)
                .append(gamecode)
                .append(platform)
                .append("android")
                .append(lang)
                .append(version)
                .append(timestamp)
                .append(GHConfig.LOGIN_KEY).toString()));


        // No response class is given here. Replies arrive in jsonRequestHandle under request code
        // 411.
        GHPostBean bean = new GHPostBean(GHConfig.SAVE_SERVER, 411, postParames);
        bean.setHandlerService(false);
        bean.setShowLoading(false);

        jsonRequest(bean);
    }
}
