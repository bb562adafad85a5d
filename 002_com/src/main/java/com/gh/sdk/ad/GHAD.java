package com.gh.sdk.ad;

import android.app.Activity;

import com.gh.sdk.util.ADUtil;

/**
 * Ad tracking for the given activity: starts the AppsFlyer tracking of ADUtil.
 */
public class GHAD {
	private Activity activity;

	public GHAD(Activity activity) {
		this.activity = activity;
		// The result is not kept; the call starts AppsFlyer when an adkey is stored.
		ADUtil.getADUtil(activity);
	}
}
