/*
 * Sets a literal AppsFlyer key plus an AdMob conversion id, label and value "1.00"; the
 * three-argument overload leaves admobIsRepateable false.
 */
package com.gh.ad.config;

import com.gh.adUtils.GHADConfig;

public class XDZZ extends ADBase {
    @Override
    public GHADConfig getGHADConfig() {
        return new GHADConfig()
                .setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY")
                .setAdmobConversionKey("YOUR_ADMOB_CONVERSION_ID_4",
                        "YOUR_ADMOB_LABEL_4",
                        "1.00");
    }
}
