/*
 * Builds a config holding only the shared ADBase.AppsFlyerKey; AdMob and Chartboost fields stay
 * null.
 */
package com.gh.ad.config;

import com.gh.adUtils.GHADConfig;

public class MWBXS extends ADBase {
    @Override
    public GHADConfig getGHADConfig() {
        return new GHADConfig().setAppsflyerDevKey(AppsFlyerKey);
    }
}
