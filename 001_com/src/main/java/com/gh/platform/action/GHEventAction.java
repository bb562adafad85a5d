/*
 * Sends analytics events: an app-start report posted as a GHPostBean with advertising ID, machine
 * ID and timestamp, and custom game events passed to GHAction's handlerLogEvent and also logged by
 * name through Facebook's AppEventsLogger.
 */
package com.gh.platform.action;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.gh.core.GHPostBean;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHTimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点事件统计Action
 */

public class GHEventAction extends GHAction {

    public GHEventAction(Context context) {
        super(context);
    }

    /**
     * 推广页面启动统计
     */
    public void advStartEvent(Context context, String gameCode, String platform) {
        // Reads IDs with the context argument rather than the inherited field.
        String advertisingId = GHInfo.getInstance().getADVID(context);
        String machineId = GHAppInfo.getInstance().getMachineID(context);
        String timestamp = GHTimeUtil.getTimestamp();
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("gamecode", gameCode);
        bodyMap.put("advertisingId", advertisingId);
        bodyMap.put("machineid", machineId);
        bodyMap.put("comefrom", "android");
        bodyMap.put("platform", platform);
        bodyMap.put("timestamp", timestamp);
        GHPostBean bean = new GHPostBean("https://adv.publisher.example/adv/openApps",
                213);
        // The body is attached after construction, and every loading, error, service and toast
        // flag is switched off for this report.
        bean.setBodyMap(bodyMap);
        bean.setShowLoading(false);
        bean.setHandlerError(false);
        bean.setHandlerService(false);
        bean.setShowErrorToast(false);
        jsonRequest(bean);
    }

    /**
     * 游戏内自定义事件统计
     */
    public void gameEvent(String eventName, Map<String, Object> map) {
        handlerLogEvent(eventName, map);
        //事件上传到facebook
        AppEventsLogger.newLogger(context).logEvent(eventName);
    }

}
