package com.gh.sdk.util;

import android.content.Context;

/**
 * Turns on Firebase Crashlytics collection and records whether this is the first start. Crashlytics
 * is optional for a game, so it is looked up by name and skipped when absent.
 */
public class CrashlyticsUtil {

	public static void init(Context context, boolean firstOpen) {
		try {
			Class<?> clazz = Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics");
			Object crashlytics = clazz.getMethod("getInstance").invoke(null);
			// Looked up with the primitive boolean.class, so the method must take boolean, not
			// Boolean.
			clazz.getMethod("setCrashlyticsCollectionEnabled", boolean.class).invoke(crashlytics, true);
			clazz.getMethod("setCustomKey", String.class, boolean.class).invoke(crashlytics, "first_open", firstOpen);
		} catch (Exception e) {
			GHLog.log("crashlytics not available: " + e);
		}
	}
}
