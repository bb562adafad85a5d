/*
 * Sets the AppsFlyer key from a literal, so changes to ADBase.AppsFlyerKey do not reach this
 * config.
 */
package com.gh.ad.config;

import com.gh.adUtils.GHADConfig;

public class ZJYZF extends ADBase {
    @Override
    public GHADConfig getGHADConfig() {
        return new GHADConfig().setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY");
    }
}
