/*
 * Sets its own literal AppsFlyer key plus an AdMob conversion id, label and value "0.01"; the
 * three-argument overload leaves admobIsRepateable false.
 */
package com.gh.ad.config;

import com.gh.adUtils.GHADConfig;

public class ITSOW extends ADBase {
    @Override
    public GHADConfig getGHADConfig() {
        return new GHADConfig()
                .setAppsflyerDevKey("YOUR_SECOND_APPSFLYER_DEV_KEY")
                .setAdmobConversionKey("YOUR_ADMOB_CONVERSION_ID_2",
                        "YOUR_ADMOB_LABEL_2",
                        "0.01");
    }
}
