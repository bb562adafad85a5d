/*
 * Starts activities. When the application reports proxy mode, each explicit intent is rewritten to
 * target a host class in the calling context's package, and the real target class name travels in
 * the PROXY_CLASS_NAME extra.
 */
package com.gh.platform.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gh.core.GHApplication;

public class GHPluginActivityHelper {

	public static void startActivity(Context context, Intent intent) {
		if (GHApplication.getInstance().isProxy()) {
			// In proxy mode the intent must carry an explicit component, because its class name is
			// read before the component is replaced with the caller's own package and class.
			String className = intent.getComponent().getClassName();
			intent.setClassName(context.getPackageName(), context.getClass().getName());
			intent.putExtra(GHPluginConstant.PROXY_CLASS_NAME, className);
		}
		context.startActivity(intent);
	}

	/**
	 * The context must be an Activity, since it is cast to one to request a result for
	 * requestCode.
	 */
	public static void startActivityForResult(Context context, Intent intent, int requestCode) {
		if (GHApplication.getInstance().isProxy()) {
			String className = intent.getComponent().getClassName();
			intent.setClassName(context.getPackageName(), context.getClass().getName());
			intent.putExtra(GHPluginConstant.PROXY_CLASS_NAME, className);
		}
		((Activity)context).startActivityForResult(intent, requestCode);
	}

	public static void startWechatActivity(Context context, Intent intent) {
		if (GHApplication.getInstance().isProxy()) {
			String className = intent.getComponent().getClassName();
			// Unlike the other two methods, the replacement target here is a fixed WeChat pay
			// activity class instead of the caller's own class.
			intent.setClassName(context.getPackageName(), "com.gh.sdk.activity.WechatPayActivity");
			intent.putExtra(GHPluginConstant.PROXY_CLASS_NAME, className);
		}
		context.startActivity(intent);
	}
}
