/*
 * Sets a literal AppsFlyer key, an AdMob conversion id, label and value "1.00", and a Chartboost
 * app key and signature, so every GHADConfig field except admobIsRepateable is set.
 */
package com.gh.ad.config;

import com.gh.adUtils.GHADConfig;

public class LD extends ADBase {
    @Override
    public GHADConfig getGHADConfig() {
        return new GHADConfig()
                .setAppsflyerDevKey("YOUR_APPSFLYER_DEV_KEY")
                .setAdmobConversionKey("YOUR_ADMOB_CONVERSION_ID_3",
                        "YOUR_ADMOB_LABEL_3",
                        "1.00")
                .setChartboostAppKey("YOUR_CHARTBOOST_APP_ID",
                        "YOUR_CHARTBOOST_APP_SIGNATURE");
    }
}
