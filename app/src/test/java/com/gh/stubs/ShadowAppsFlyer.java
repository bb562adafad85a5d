package com.gh.stubs;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Test shadow of AppsFlyer 6.9.0's AppsFlyerLib (its class AFa1aSDK): records what the SDK hands to
 * AppsFlyer instead of letting AppsFlyer reach its servers.
 */
@Implements(className = "com.appsflyer.internal.AFa1aSDK")
public class ShadowAppsFlyer {

    /** "init:devKey", "start", "event:name=values", "uninstallToken:token" in call order. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        calls.add("init:" + devKey);
        // Returns the library's singleton so that calls chained on init's result still work.
        return AppsFlyerLib.getInstance();
    }

    @Implementation
    public void start(Context context) {
        calls.add("start");
    }

    @Implementation
    public void logEvent(Context context, String name, Map<String, Object> values) {
        // The map prints through its toString, for example "event:login={a=1}".
        calls.add("event:" + name + "=" + values);
    }

    @Implementation
    public void updateServerUninstallToken(Context context, String token) {
        calls.add("uninstallToken:" + token);
    }

    /**
     * Robolectric runs this between tests, so calls starts empty in each test.
     */
    @Resetter
    public static void reset() {
        calls.clear();
    }
}
