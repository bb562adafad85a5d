/*
 * Loads the app's ad configuration by reflection and logs Facebook app events. adInit must run
 * first: it stores the activity, swaps in the config built by the named ADBase subclass and
 * initialises the Facebook SDK. The event methods return silently while the SDK is not
 * initialised. A single shared instance, created lazily by getInstance, holds this state.
 */
package com.gh.adUtils;

import android.app.Activity;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Currency;

public class GHEventUtil {
    // ------------------------- singleton -------------------------
    private static GHEventUtil sGHEventUtil;
    private Activity mActivity;
    /**
     * Starts as a default GHADConfig and keeps that value when the reflection in adInit fails.
     */
    private GHADConfig adConfig;

    private GHEventUtil() {
        adConfig = new GHADConfig();
    }

    public static GHEventUtil getInstance() {
        if (sGHEventUtil == null)
            sGHEventUtil = new GHEventUtil();

        return sGHEventUtil;
    }

    public void adInit(Activity activity, String packageName) {
        mActivity = activity;
        try {
            // the config class is looked up by its simple name in com.gh.ad.config
            String fullPackageName = "com.gh.ad.config." + packageName;
            // newInstance needs a public no-argument constructor; a missing class, a missing
            // getGHADConfig method or a non-GHADConfig result all land in the catch below.
            Class cls = Class.forName(fullPackageName);
            Object obj = cls.newInstance();
            Method method = obj.getClass().getMethod("getGHADConfig");
            method.setAccessible(true);
            adConfig = (GHADConfig) method.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if the config lookup failed, so event logging does not depend on that lookup.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        }

        // Debug output and APP_EVENTS logging are switched on again at every adInit call.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    public void adLoginEvent(Context context) {
        if (!FacebookSdk.isInitialized()) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Login");
    }

    public void adPurchaseEvent(Context context, int price) {
        if (!FacebookSdk.isInitialized()) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // The whole price is logged in TWD, so price 150 logs a purchase of 150 TWD.
        BigDecimal purchaseAmount = BigDecimal.valueOf(price);
        Currency currency = Currency.getInstance("TWD");
        logger.logPurchase(purchaseAmount, currency);
    }

    public void adWebPayEvent(Context context, int price) {
        if (!FacebookSdk.isInitialized()) {
            return;
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        // Logs the same purchase event as adPurchaseEvent.
        BigDecimal purchaseAmount = BigDecimal.valueOf(price);
        Currency currency = Currency.getInstance("TWD");
        logger.logPurchase(purchaseAmount, currency);
    }

    public GHADConfig getADConfig() {
        return adConfig;
    }


}
