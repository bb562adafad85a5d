/*
 * Base for per-app ad configurations; its mutable static AppsFlyerKey seeds every new GHADConfig.
 */
package com.gh.ad.config;

import com.gh.adUtils.GHADConfig;

public abstract class ADBase {
    public static String AppsFlyerKey = "YOUR_APPSFLYER_DEV_KEY";

    public abstract GHADConfig getGHADConfig();
}
