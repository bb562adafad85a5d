/*
 * Holds one lazily built AppsFlyer wrapper together with static Firebase logging helpers. The
 * constructor starts AppsFlyer only when a dev key is stored, and getADUtil rebuilds the instance
 * on each call until that start succeeds, so a key stored later still takes effect. Firebase
 * events are dropped unless the preferences report Firebase and its class can be found by
 * reflection.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.sp.SharedPreferencesUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Game analytics: AppsFlyer events (dev key from the config preferences "adkey", written by
 * GHControler.initAD) and Firebase Analytics events. Firebase is optional for a game
 * (firebase_enable), so its Analytics class is looked up by name and skipped when absent.
 */
public class ADUtil {
	private static ADUtil adUtil;
	/**
	 * True only after init and start have run; afEvent drops events while it is false.
	 */
	private boolean afStarted;

	private ADUtil(Context context) {
		String devKey = new GHConfigSharedPreferences(context).getAdKey();
		if (devKey != null && devKey.length() > 0) {
			AppsFlyerLib.getInstance().init(devKey, null, context.getApplicationContext());
			AppsFlyerLib.getInstance().start(context.getApplicationContext());
			afStarted = true;
		}
	}

	public static synchronized ADUtil getADUtil(Context context) {
		// A retry replaces the instance, so an older instance a caller still holds can keep
		// afStarted false.
		if (adUtil == null || !adUtil.afStarted) {
			adUtil = new ADUtil(context);
		}
		return adUtil;
	}

	public void afEvent(Activity activity, String event, Map<String, Object> values) {
		if (afStarted) {
			AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, values);
		}
	}

	public static void firebaseEvents(Activity activity, String event, Map<String, Object> values) {
		Bundle bundle = new Bundle();
		if (values != null) {
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				// Each value is stored as text through String.valueOf, so a null becomes "null"
				// and numbers lose their type.
				bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		firebaseLog(activity, event, bundle);
	}

	public static void firebaseOpenApp(Context context) {
		firebaseLog(context, "app_open", new Bundle());
	}

	private static void firebaseLog(Context context, String event, Bundle bundle) {
		if (!new SharedPreferencesUtil(context).isHasFirebase()) {
			return;
		}
		try {
			Class<?> clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
			Object analytics = clazz.getMethod("getInstance", Context.class).invoke(null,
					context.getApplicationContext());
			Method logEvent = clazz.getMethod("logEvent", String.class, Bundle.class);
			logEvent.invoke(analytics, event, bundle);
		} catch (Exception e) {
			// The failure is logged and not thrown, so the event is lost.
			GHLog.log("firebase analytics not available: " + e);
		}
	}
}
