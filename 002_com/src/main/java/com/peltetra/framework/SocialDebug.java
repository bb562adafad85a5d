/*
 * Implements the social plugin interface with canned responses and no network access. Each call
 * logs itself, and several calls immediately report a fixed result to SocialWrapper.onSocialResult
 * as a numeric code plus a JSON or text payload. Version and id queries are delegated to the
 * DebugWrapper singleton. Custom-function results are posted to the main thread before they reach
 * SocialWrapper. The only state is the stored Context, so calls may arrive in any order.
 */
package com.peltetra.framework;

import android.content.Context;

import com.welrano.utils.PTLog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is passed as the source to every SocialWrapper callback, so receivers can tell
 * which plugin reported.
 */
public class SocialDebug implements InterfaceSocial {
    protected static final String LOG_TAG = "SocialDebug";

    /**
     * The Context is used only by configDeveloperInfo, which hands it to DebugWrapper.initSDK.
     */
    private Context mContext = null;

    public SocialDebug(Context mContext) {
        LogD("SocialDebug() invoked!");
        this.mContext = mContext;
    }

    /**
     * Passes the developer info through to DebugWrapper, with both remaining arguments null.
     */
    private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        DebugWrapper.getInstance().initSDK(mContext, cpInfo, null, null);
    }

    /**
     * Logs only when Wrapper.isDebugMode() is true. Any exception from the logger is caught and
     * routed to LogE, so debug logging never propagates an error to the caller.
     */
    protected void LogD(String msg) {
        if (Wrapper.isDebugMode()) {
            try {
                PTLog.t(LOG_TAG).d(msg);
            } catch (Exception e) {
                LogE("LogD error", e);
            }
        }
    }

    /**
     * Error logs are written regardless of debug mode. A null exception selects the message-only
     * overload.
     */
    protected void LogE(String msg, Exception e) {
        if (e == null)
            PTLog.t(LOG_TAG).e(msg);
        else
            PTLog.t(LOG_TAG).e(msg, e);

    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked");
        return DebugWrapper.getInstance().getSDKVersion();
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked");
        return DebugWrapper.getInstance().getPluginVersion();
    }

    public String getPluginId() {
        LogD("getPluginId() invoked");
        return DebugWrapper.getInstance().getPluginId();
    }

    /**
     * Ignores the board id and the score, and synchronously reports code 1 with a fixed message.
     */
    public void submitScore(String leader_board_id, int score) {
        LogD("submitScore invoked!");
        SocialWrapper.onSocialResult(this, 1, "提交社交分数");
    }

    public void showLeaderboard() {
        LogD("showLeaderboard invoked!");
    }

    public void unlockAchievement(Map<String, String> cpInfo) {
        LogD("unlockAchievement invoked!");
    }

    public void showAchievements() {
        LogD("showAchievements invoked!");
    }

    /**
     * The token must be non-null, because toString is called on it while building the log line.
     * The same holds for the string arguments of the info and fb methods and for the maps in
     * inviteFriend and getFriends.
     */
    public void bindAccount(String token) {
        LogD("bindAccount( " + token.toString() + ") invoked!");
    }

    public void getFriendsInfo(String data) {
        LogD("fbGetFriendsInfo( " + data.toString() + ") invoked!");
        // Reports code 26 with a fixed JSON array of four friend objects, each with a name, id,
        // picture URL and installed flag. fbGetFriendsInfo and getFriends send the same payload.
        SocialWrapper.onSocialResult(this, 26, "[{\"name\":\"test\",\"id\":\"100000000000001\",\"picture\":\"https://avatars.example/p50x50/default.jpg\",\"installed\":true},{\"name\":\"PlayerOne\",\"id\":\"100000000000002\",\"picture\":\"https://avatars.example/p50x50/default.jpg\",\"installed\":true},{\"name\":\"PlayerTwo\",\"id\":\"100000000000003\",\"picture\":\"https://avatars.example/p50x50/player_two.jpg\",\"installed\":true},{\"name\":\"PlayerThree\",\"id\":\"100000000000004\",\"picture\":\"https://avatars.example/p50x50/player_three.jpg\",\"installed\":true}]");
    }

    public void getMyInfo(String data) {
        LogD("fbGetMyInfo( " + data.toString() + ") invoked!");
        // Reports code 29 with one fixed JSON object describing the current player. fbGetMyInfo
        // sends the identical payload.
        SocialWrapper.onSocialResult(this, 29, "{\"name\":\"Sample Player\",\"id\":\"100000000000005\",\"picture\":\"http:\\/\\/avatars.example\\/p50x50\\/default.jpg\",\"mytoken\":\"YOUR_ACCESS_TOKEN\",\"installed\":true}");
    }

    @Override
    public String inviteFriend(Map<String, String> cpInfo) {
        LogD("inviteFriend( " + cpInfo.toString() + ") invoked!");

        // The result goes out through callback code 24 before the method returns. The return value
        // is always an empty string; if building the JSON throws, no callback is sent.
        JSONObject jo = new JSONObject();
        try {
            //{"code":0,"data":{"result":"0","uid":[]}}
            jo.putOpt("code", 0);
            JSONObject data = new JSONObject();
            data.putOpt("result", "0");
            data.putOpt("uid", new JSONArray());

            jo.putOpt("data", data);

            SocialWrapper.onSocialResult(this, 24, jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void fbInviteFriends(String data) {
        LogD("fbInviteFriends( " + data.toString() + ") invoked!");


    }

    public void fbGetFriendsInfo(String data) {
        LogD("fbGetFriendsInfo( " + data.toString() + ") invoked!");
        SocialWrapper.onSocialResult(this, 26, "[{\"name\":\"test\",\"id\":\"100000000000001\",\"picture\":\"https://avatars.example/p50x50/default.jpg\",\"installed\":true},{\"name\":\"PlayerOne\",\"id\":\"100000000000002\",\"picture\":\"https://avatars.example/p50x50/default.jpg\",\"installed\":true},{\"name\":\"PlayerTwo\",\"id\":\"100000000000003\",\"picture\":\"https://avatars.example/p50x50/player_two.jpg\",\"installed\":true},{\"name\":\"PlayerThree\",\"id\":\"100000000000004\",\"picture\":\"https://avatars.example/p50x50/player_three.jpg\",\"installed\":true}]");
    }

    public void fbGetMyInfo(String data) {
        LogD("fbGetMyInfo( " + data.toString() + ") invoked!");
        SocialWrapper.onSocialResult(this, 29, "{\"name\":\"Sample Player\",\"id\":\"100000000000005\",\"picture\":\"http:\\/\\/avatars.example\\/p50x50\\/default.jpg\",\"mytoken\":\"YOUR_ACCESS_TOKEN\",\"installed\":true}");
    }


    public void testCustomFunction(String params) {
        // The key is the plugin id with the method name appended; for example, id "X" gives
        // "XtestCustomFunction". The params are echoed back with a fixed suffix.
        customFunctionResult(getPluginId() + "testCustomFunction", params + "nima");
    }

    public void customFunctionResult(final String key, final String msg){
        LogD("customFunctionResult( " + key + ", " + msg + ") invoked!");
        // Delivery happens on the main thread, so the caller returns before onCustomFunctionResult
        // runs. Key and msg are final so the Runnable can capture them.
        PluginWrapper.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                SocialWrapper.onCustomFunctionResult(SocialDebug.this, key, msg);
            }
        });
    }

    @Override
    public Vector<Map<String, String>> getFriends(Map<String, String> params) {
        LogD("getFriends(" + params.toString() + ") invoked!");
        // Sends the same callback as getFriendsInfo and then also returns a separately built list,
        // so the callback payload and the returned data differ.
        SocialWrapper.onSocialResult(this, 26, "[{\"name\":\"test\",\"id\":\"100000000000001\",\"picture\":\"https://avatars.example/p50x50/default.jpg\",\"installed\":true},{\"name\":\"PlayerOne\",\"id\":\"100000000000002\",\"picture\":\"https://avatars.example/p50x50/default.jpg\",\"installed\":true},{\"name\":\"PlayerTwo\",\"id\":\"100000000000003\",\"picture\":\"https://avatars.example/p50x50/player_two.jpg\",\"installed\":true},{\"name\":\"PlayerThree\",\"id\":\"100000000000004\",\"picture\":\"https://avatars.example/p50x50/player_three.jpg\",\"installed\":true}]");
        Vector<Map<String, String>> friends = new Vector<>();
        // Builds ten entries for i from 0 to 9, each with name "a"+i and age set to i as a decimal
        // string; for example, i = 3 gives name "a3" and age "3".
        for(int i = 0; i < 10; i ++){
            Map<String, String> friend = new HashMap<>();
            friend.put("name", "a" + i);
            friend.put("age", "" + i);
            friends.addElement(friend);
        }
        return friends;
    }
}
