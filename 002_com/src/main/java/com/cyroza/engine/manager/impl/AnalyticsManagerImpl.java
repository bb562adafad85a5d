/*
 * Turns game user info into statistics events and hands them to the controller's StatisticManager,
 * chosen by an int type. For analyticsUser, type 0 sends a game-info event and a heartbeat at
 * once, then schedules a heartbeat that repeats every mIntervalMillis on the controller's
 * main-thread handler. For analyticsBI, type 11 sends one tutorial-step event and type 12 sends
 * one heartbeat. Every other type does nothing. The repeating runnable sits in a static field, so
 * all instances share a single heartbeat loop.
 */
package com.cyroza.engine.manager.impl;

import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.pingback.StatisticManager;
import com.cyroza.manager.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManagerImpl implements AnalyticsManager{
    /**
     * Holds the heartbeat loop that is currently posted, or null before the first type 0 call; it
     * is static, so a call on any instance replaces it.
     */
    public static Runnable mRunnable = null;
    /**
     * 5 * 60 * 1000 = 300000 ms; each post reads this field, so changing it alters the delay from
     * the next post on.
     */
    public static Long mIntervalMillis=Long.valueOf(5*60*1000); //间隔5分钟上报心跳给BI

    //sdk统计
    private void sendGameInfoToSDK(GameUserInfo gameUserInfo){
        // Here user_id is the SDK user id, while the BI events below send gameUserId under
        // user_id.
        Map<String, String> actionParams = new HashMap<String, String>();
        actionParams.put("app_id", PTController.getInstance().getAppId());
        actionParams.put("udid",PTController.getInstance().getSystemInfo().udid);
        actionParams.put("user_id", gameUserInfo.userId);
        actionParams.put("game_user_id", gameUserInfo.gameUserId);
        actionParams.put("game_server_id", gameUserInfo.serverId);
        actionParams.put("regist_time", gameUserInfo.registTime);
        actionParams.put("lang", PTController.getInstance().getAppLanguage());//游戏语言
        PTController.getInstance().getStatisticManager().sendActionInfo(StatisticManager.SET_GAME_INFO, actionParams);
    }
    //BI统计

    /**
     * {"user_id":"88888","channel":"test","step":"tutorial","zid":"9999","timestamp":"1459937878"}
     * @param gameUserInfo
     */
    private void sendTutorialToBI(GameUserInfo gameUserInfo){
        java.util.HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", gameUserInfo.gameUserId);
        params.put("channel", PTController.getInstance().getAppId());
        params.put("step", gameUserInfo.firstexperienceStep);
        params.put("zid", gameUserInfo.serverId);
        // Integer division gives whole seconds, e.g. 1459937878123 ms becomes "1459937878".
        params.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));
        PTController.getInstance().getStatisticManager().sendActionInfo(StatisticManager.TUTORIAL,params);
    }

    /**
     * {"user_id":"88888","channel":"test","zid":"9999","timestamp":"1459937878","udid":"123456789"}
     * @param gameUserInfo
     */
    private void sendHeartbeatToBI(GameUserInfo gameUserInfo){
        // Carries the same fields as the tutorial event, without step and with the device udid
        // added.
        java.util.HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", gameUserInfo.gameUserId);
        params.put("channel", PTController.getInstance().getAppId());
        params.put("zid", gameUserInfo.serverId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));
        params.put("udid",PTController.getInstance().getSystemInfo().udid);
        PTController.getInstance().getStatisticManager().sendActionInfo(StatisticManager.HEARTBEAT,params);
    }

    @Override
    public void analyticsUser(int type, final GameUserInfo gameUserInfo) {
        switch (type){
            case 0:
                sendGameInfoToSDK(gameUserInfo);
                sendHeartbeatToBI(gameUserInfo);
                // Each run sends a heartbeat and then reposts itself, so the loop keeps going
                // until the handler drops the runnable. A second type 0 call removes the earlier
                // runnable from the handler before replacing the field.
                if (mRunnable != null) {
                    PTController.getInstance().mainThreadHandler.removeCallbacks(mRunnable);
                }
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // gameUserInfo is captured from the type 0 call, so every later heartbeat
                        // reports that user until another type 0 call replaces the runnable.
                        sendHeartbeatToBI(gameUserInfo);
                        PTController.getInstance().mainThreadHandler.postDelayed(mRunnable,mIntervalMillis);
                    }
                };
                // The first repeat comes one interval later, since a heartbeat was already sent
                // just above.
                PTController.getInstance().mainThreadHandler.postDelayed(mRunnable,mIntervalMillis);
                break;
            default:
                break;
        }
    }

    @Override
    public void analyticsBI(int type, GameUserInfo gameUserInfo) {
        // Only 11 and 12 are handled; any other value is ignored without error.
        switch (type){
            case 11:
                sendTutorialToBI(gameUserInfo);
                break;
            case 12:
                sendHeartbeatToBI(gameUserInfo);
                break;
            default:
                break;
        }
    }
}
