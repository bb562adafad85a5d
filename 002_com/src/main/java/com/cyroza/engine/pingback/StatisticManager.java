/*
 * Queues statistics events in a PingBackEventCache and sends them one at a time from a background
 * thread. The sendActionInfo overloads build a full URL and data string, offer a PingBackEvent to
 * the cache, then notify sendActionLock. SendActionThread polls the cache, posts each event
 * through the network client, removes it on success or on a non-network error, and waits on the
 * same lock. init must run first, because it creates the cache and starts the thread; an event
 * sent earlier hits a null cache, and the exception is caught and logged. release stops the thread
 * from a separate thread and then releases the cache.
 */
package com.cyroza.engine.pingback;

import android.util.Log;

import com.welrano.network.PTNetworkClient;
import com.welrano.network.PTNetworkClientFactory;
import com.welrano.network.PTNetworkCode;
import com.welrano.network.PTRequest;
import com.welrano.network.PTResponse;
import com.welrano.utils.PTDebug;
import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.manager.Manager;
import com.cyroza.network.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计相关 
 * 
 */
public final class StatisticManager implements Manager {

    /**
     * 打开游戏
     */
    public static final int OPEN = 0;

    /**
     * 设置游戏信息
     */
    public static final int SET_GAME_INFO = 1;

    /**
     * 角色新手体验
     */
    public static final int TUTORIAL = 2;

    /**
     * 心跳
     */
    public static final int HEARTBEAT = 3;

    /**
     * Extra带参数的数据类型
     */
    private static final String[] extraActionStrArr = {"/event", "event_name", "event_value"};

    /**
     * Indexed by the action-type constants, e.g. HEARTBEAT 3 maps to "/v1/user/heartbeat"; a type
     * outside 0..3 throws ArrayIndexOutOfBoundsException in sendActionInfo(int, Map), outside its
     * try.
     */
    private static final String[] requestURLArr = {
            "/api/pingback/open",
            "/api/pingback/set_game_info",
            "/v1/user/tutorial",
            "/v1/user/heartbeat"
            };

    /**
     * Runs parallel to requestURLArr; only OPEN attaches the full system-info map.
     */
    private static final boolean[] actionTypeInfoFlag = {true, false, false, false};

    /**
     * PingBack消息缓存。
     */
    private PingBackEventCache pingbackCache;

    /**
     * 发送Action事件的锁。
     * 使用这把锁来完成线程一致性操作。
     */
    private Object sendActionLock = new Object();

    private boolean firstConnect = true;

    private PTNetworkClient client;

    private SendActionThread sendActionThread;

    public StatisticManager() {
        // The client is set to non-async; the send loop reads waitTime right after connect
        // returns, so it relies on the response callback having run by then.
        client = PTNetworkClientFactory.newClient();
        client.setAsync(false);
        sendActionThread = new SendActionThread();
    }

    @Override
    public void init(PTRunConfig runconfig) {
        // Calling init twice would call start on a thread already started, and Thread.start then
        // throws IllegalThreadStateException.
        pingbackCache = new PingBackEventCacheDBImpl(runconfig.getContext());
        sendActionThread.start();
    }

    @Override
    public void release() {
        // requestStop can block for up to five seconds in join, so it runs on a new thread and
        // release returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendActionThread.requestStop();
            }
        }).start();
    }

    /**
     * 发送线程
     * 
     */
    private class SendActionThread extends Thread {

        /**
         * 默认检查见时长（15分钟）
         */
        private static final long DEFAULT_WAIT_TIME = 15 * 60 * 1000;

        /**
         * 默认的重试间隔时间
         */
        private static final long DEFAULT_RETRY_INTERVAL = 3 * 60 * 1000;

        /**
         * 当前检查间隔时间
         */
        private long waitTime;

        /**
         * 是否使用循环
         */
        private volatile boolean loop;

        public SendActionThread() {
            // Only the starting value: an empty poll sets waitTime to -1, and the response
            // callback sets it to 0 or three minutes.
            waitTime = DEFAULT_WAIT_TIME;
            loop = true;
        }

        /**
         * 循环发送
         */
        @Override
        public void run() {
            while (loop) {
                try {

                    // The event stays in the cache until the callback removes it, so a retried
                    // failure polls the same event again.
                    final PingBackEvent event = pingbackCache.pollEvent();
                    if (event == null) {
                        // -1 marks an empty cache; the finally block then waits with no time-out
                        // until notified.
                        waitTime = -1;
                    } else {
                        PTRequest request = new PTRequest();
                        request.setRequestAddress(event.getRequestURL());
                        // The whole encoded data string travels as the single parameter "a".
                        request.addParam("a", event.getDataString());
                        Log.d("", request.getParamMap().get("a"));
                        request.setResponse(new PTResponse() {
                            @Override
                            public void onResponse(PTResult result) {
                                int code = result.getCode();
                                if (code == PTNetworkCode.NO_ERROR) {
                                    pingbackCache.removeEvent(event);
                                    // 0 skips the wait, so the loop polls the next event at once
                                    // and drains the cache without delay.
                                    waitTime = 0;
                                } else if (code == PTNetworkCode.NETWORK_TIMED_OUT
                                        || code == PTNetworkCode.NETWORK_NOT_AVAILABLE) {
                                    // A time-out or an unavailable network keeps the event in the
                                    // cache and retries after three minutes.
                                    waitTime = DEFAULT_RETRY_INTERVAL;
                                } else {
                                    // 请求成功，但是请求数据不合法
                                    pingbackCache.removeEvent(event);
                                    // Dropping the rejected event keeps it from being retried
                                    // forever.
                                    waitTime = 0;
                                    PTDebug.log_warning("Send Pingback get response : "
                                            + code
                                            + " from server , remove it from DB.");
                                }
                            }
                        });

                        client.connect(request);
                    }
                } finally {
                    // Waiting under the same lock that notifySendAction uses; an event queued
                    // before this wait starts is looked for under the lock, so it is not missed.
                    synchronized (sendActionLock) {
                        try {
                            // A positive value waits that long or until notified, e.g. 180000 ms
                            // after a time-out; 0 falls through with no wait.
                            if (waitTime > 0) {
                                sendActionLock.wait(waitTime);
                            } else if (waitTime < 0 && pingbackCache.pollEvent() == null) {
                                sendActionLock.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }

        /**
         * 结束该线程，该操作为线程阻塞操作。
         */
        protected void requestStop() {
            // loop is volatile, so the send thread sees false; interrupt breaks a pending wait,
            // the swallowed InterruptedException returns to the while test, and the loop ends.
            loop = false;
            interrupt();
            try {
                // Waits at most 5000 ms; the cache is released in finally whether or not the
                // thread has ended.
                join(1000 * 5);
            } catch (InterruptedException e) {
                PTDebug.log_warning(e);
            } finally {
                pingbackCache.release();
            }
        }

    }

    public PingBackEventCache getPingBackCache() {
        return pingbackCache;
    }

    public void sendActionInfo(int actionType) {
        // A null map makes makeDataString start from a new map that holds only the defaults.
        sendActionInfo(actionType, null);
    }

    public void sendActionInfo(int actionType, Map<String, String> paramMap) {
        sendActionInfo(requestURLArr[actionType], paramMap, actionTypeInfoFlag[actionType]);
    }

    /**
     * 发送Action请求
     * 
     * @param actionType 请求地址
     * @param paramMap 参数Map
     * @param getAllSysInfo 是否获取全部设备信息
     */
    public void sendActionInfo(String actionType, Map<String, String> paramMap, boolean getAllSysInfo) {
        try {
            // makeDataString adds its defaults into the caller's map, so that map is changed. A
            // failure here drops the event with a warning, but the notify below still runs.
            pingbackCache.offerEvent(new PingBackEvent(makeRequestURL(actionType), makeDataString(paramMap, getAllSysInfo)));
        } catch (Exception e) {
            PTDebug.log_warning("sendActionInfo Failed:" + e.getLocalizedMessage());
        }
        // 通知处理线程
        notifySendAction();
    }

    /**
     * 记录应用自定义的事件
     * 
     * @param extraActionName 事件名称
     * @param extraActionValue 事件值，可以为null。
     */
    public void sendActionInfo(String extraActionName, String extraActionValue) {
        sendActionInfo(extraActionName, extraActionValue, null);
    }

    /**
     * 记录应用自定义的事件
     * 
     * @param extraActionName 事件名称
     * @param extraActionValue 事件值，可以为null。
     * @param paramMap 自定义参数Map，可以为null。
     */
    public void sendActionInfo(String extraActionName, String extraActionValue, Map<String, String> paramMap) {
        try {
            if (paramMap == null)
                paramMap = new HashMap<String, String>();
            // event_name is always set, replacing any caller value under that key; event_value is
            // added only when non-blank, so "  " is left out.
            paramMap.put(extraActionStrArr[1], extraActionName);
            if (extraActionValue != null && !extraActionValue.trim().equals(""))
                paramMap.put(extraActionStrArr[2], extraActionValue);

            // Custom events all go to the "/event" path and never carry system info.
            pingbackCache.offerEvent(new PingBackEvent(makeRequestURL(extraActionStrArr[0]), makeDataString(paramMap, false)));
        } catch (Exception e) {
            PTDebug.log_warning("sendActionInfo Failed:" + e.getLocalizedMessage());
        }
        // 通知处理线程
        notifySendAction();
    }

    /**
     * 执行发送操作。该方法为异步操作。 该方法会通知统计的发送线程进行发送操作。
     *
     */
    public void notifySendAction() {
        synchronized (sendActionLock) {
            // Wakes the sender if it is waiting; if it is busy, the notify is lost, but the thread
            // checks the cache again under the lock before any untimed wait.
            sendActionLock.notify();
        }
    }

    /**
     * 获取完整请求URL
     *
     */
    private String makeRequestURL(String url) {
        // Prefixes the path with the statistic host, e.g. host + "/v1/user/tutorial".
        return NetworkUtil.getStatisticHostAddress() + url;
    }

    /**
     * 获取完整请求数据串
     * 
     * @param map 参数Map
     * @param getAllSysInfo 是否获取全部设备信息
     */
    private String makeDataString(Map<String, String> map, boolean getAllSysInfo) {
        if (map == null)
            map = new HashMap<String, String>();

        // Defaults are added only for missing keys, so a caller-supplied timestamp, as in the BI
        // events, is kept.
        if (!map.containsKey("sdk_version"))
            map.put("sdk_version", "1.0.18");
        if (!map.containsKey("app_lang"))
            map.put("app_lang", PTController.getInstance().getAppLanguage());
        if (!map.containsKey("channel_id"))
            map.put("channel_id", PTController.getInstance().getChannelId());
        if (!map.containsKey("timestamp"))
            map.put("timestamp", getUTCTime());

        if (getAllSysInfo) {
            // putAll runs after the defaults, so system-info keys overwrite any entry of the same
            // name, the caller's included.
            map.putAll(PTController.getInstance().getSystemInfo().getTotalSystemInfo());
        }

        return NetworkUtil.makeDataString(map);
    }

    private String getUTCTime() {
        // Whole epoch seconds as a decimal string; the value does not depend on the time zone.
        return System.currentTimeMillis() / 1000 + "";
    }
}
