/*
 * Carries the ad and analytics keys for one app. The constructor seeds the AppsFlyer key from
 * ADBase.AppsFlyerKey, and chainable setters fill in the rest, each returning this so an ADBase
 * subclass can build the whole config in one expression. The AdMob id, label and value are always
 * set together, and so are the Chartboost key and signature. Any field never set stays null, or
 * false for admobIsRepateable.
 */
package com.gh.adUtils;

import com.gh.ad.config.ADBase;

public class GHADConfig {
    private String appsflyerDevKey;
    private String admobConversionKey;
    private String admobLabel;
    private String admobValue;
    /**
     * Only the four-argument setAdmobConversionKey sets this; otherwise it stays false.
     */
    private boolean admobIsRepateable;
    private String chartboostAppKey;
    private String chartboostAppSignature;

    public String getAdmobConversionKey() {
        return admobConversionKey;
    }

    public String getAdmobLabel() {
        return admobLabel;
    }

    public String getAdmobValue() {
        return admobValue;
    }

    public String getAppsflyerDevKey() {
        return appsflyerDevKey;
    }

    public String getChartboostAppKey() {
        return chartboostAppKey;
    }

    public String getChartboostAppSignature() {
        return chartboostAppSignature;
    }

    public boolean isAdmobIsRepateable() {
        return admobIsRepateable;
    }

    public GHADConfig(){
        // The static is read once at construction, so later changes to ADBase.AppsFlyerKey do not
        // update configs already built.
        appsflyerDevKey = ADBase.AppsFlyerKey;
    }


    /**
     * Leaves admobIsRepateable unchanged, so a value set earlier by the four-argument overload
     * survives.
     */
    public GHADConfig setAdmobConversionKey(String admobConversionKey, String admobLabel, String admobValue) {
        this.admobConversionKey = admobConversionKey;
        this.admobLabel = admobLabel;
        this.admobValue = admobValue;
        return this;
    }

    public GHADConfig setAdmobConversionKey(String admobConversionKey, String admobLabel, String admobValue,boolean admobIsRepateable) {
        this.admobConversionKey = admobConversionKey;
        this.admobLabel = admobLabel;
        this.admobValue = admobValue;
        this.admobIsRepateable = admobIsRepateable;
        return this;
    }

    public GHADConfig setAppsflyerDevKey(String appsflyerDevKey) {
        this.appsflyerDevKey = appsflyerDevKey;
        return this;
    }

    public GHADConfig setChartboostAppKey(String chartboostAppKey, String chartboostAppSignature) {
        this.chartboostAppKey = chartboostAppKey;
        this.chartboostAppSignature = chartboostAppSignature;
        return this;
    }

    @Override
    public String toString() {
        return "GHADConfig{" +
                "appsflyerDevKey='" + appsflyerDevKey + '\'' +
                ", admobConversionKey='" + admobConversionKey + '\'' +
                ", admobLabel='" + admobLabel + '\'' +
                ", admobValue='" + admobValue + '\'' +
                ", admobIsRepateable=" + admobIsRepateable +
                ", chartboostAppKey='" + chartboostAppKey + '\'' +
                ", chartboostAppSignature='" + chartboostAppSignature + '\'' +
                '}';
    }
}
