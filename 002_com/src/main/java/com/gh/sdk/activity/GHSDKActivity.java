/*
 * Host activity that runs a plugin activity by reflection. loadProxyActivity creates the class
 * named by the PROXY_CLASS_NAME extra with ContextImpl's dex class loader. It then calls setProxy
 * on it with this activity, a map of GHResInfo values and a Handler. After that, each lifecycle,
 * back, result and permission callback is forwarded by name to the same method on that object.
 * Assets, resources and the class loader come from ContextImpl, and load failures end in
 * showError, which logs the trace and shows a dialog that closes the activity.
 */
package com.gh.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.plugin.ContextImpl;
import com.gh.sdk.plugin.GHPluginLoadErrorCallback;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.plugin.GHPluginReflect;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.dto.GHResInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class GHSDKActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,
		GHPluginLoadErrorCallback {
	/**
	 * Stays null if no proxy was created. Every forwarder checks it, so the host still runs its
	 * own lifecycle without a proxy.
	 */
	private Object proxyActivity = null;
	private int trTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GHUtil.setLanguage(this, getResources());
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().getRootView().setBackgroundColor(Color.TRANSPARENT);
		loadProxyActivity();
		if (proxyActivity != null) {
			// The proxy must exist before onCreate is forwarded. This overload also passes the
			// code 304 and this activity as the load-error callback.
			GHPluginReflect.loadMethod(proxyActivity, "onCreate", new Class<?>[] { Bundle.class },
					new Object[] { savedInstanceState }, 304, this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onStart", new Class<?>[] {}, new Object[] {});
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onRestart", new Class<?>[] {}, new Object[] {});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onResume", new Class<?>[] {}, new Object[] {});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onPause", new Class<?>[] {}, new Object[] {});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onStop", new Class<?>[] {}, new Object[] {});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onDestroy", new Class<?>[] {}, new Object[] {});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onActivityResult",
					new Class<?>[] { int.class, int.class, Intent.class },
					new Object[] { requestCode, resultCode, data });
		}
	}

	@Override
	public void onBackPressed() {
		boolean isBack = true;
		if (proxyActivity != null) {
			// The result is unboxed, so isBackPressed must return a non-null Boolean. When it
			// returns false, the default back handling, which would finish the activity, is
			// skipped.
			isBack = (boolean) GHPluginReflect.loadMethod(proxyActivity, "isBackPressed", new Class<?>[] {},
					new Object[] {});
		}
		if (isBack) {
			super.onBackPressed();
		}
		// Runs after the default handling, whatever isBackPressed returned.
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onBackPressed", new Class<?>[] {}, new Object[] {});
		}
	}

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results go only to the proxy; nothing here calls super or GHPermissions.
		if (proxyActivity != null) {
			GHPluginReflect.loadMethod(proxyActivity, "onRequestPermissionsResult",
					new Class<?>[] { int.class, String[].class, int[].class },
					new Object[] { requestCode, permissions, grantResults });
		}
	}

	@Override
	public void setTheme(int resid) {
		// The requested resid is ignored. The style gh_transparent is looked up in the plugin
		// package named by the plugin-params JSON in the config store.
		trTheme = getResources().getIdentifier("gh_transparent", "style", JSON
				.parseObject(GHLib.getInstance().getConfigSP(this).getPluginParams(), GHPluginParams.class)
				.getPluginPackageName());
		// getIdentifier returns 0 when the style is not found, and the platform's translucent
		// full-screen theme is used instead.
		if (trTheme != 0) {
			super.setTheme(trTheme);
		} else {
			super.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
	}

	public void loadProxyActivity() {
		String proxyClassName = getIntent().getStringExtra("PROXY_CLASS_NAME");
		// proxyActivity is assigned before the checks below, so it can be non-null even when
		// setProxy is never reached.
		proxyActivity = GHPluginReflect.loadNewInstance(
				ContextImpl.getInstance().getDexClassLoader(getApplication()), proxyClassName);
		GHResInfo ghResInfo = GHPluginLoader.getInstance().getResInfo(this);
		// Without resource info, the dialog shows code 306 and setProxy is skipped. Missing
		// resources give code 309 the same way.
		if (ghResInfo == null) {
			showError(306);
			return;
		}
		Resources res = getResources();
		if (res == null) {
			showError(309);
			return;
		}
		// Holds values copied from GHResInfo plus the Resources returned by the overridden
		// getResources.
		Map<String, Object> proxyParams = new HashMap<String, Object>();
		proxyParams.put("packageName", ghResInfo.getPluginPackageName());
		proxyParams.put("versionCode", ghResInfo.getPluginVersionCode());
		proxyParams.put("gameName", ghResInfo.getGameName());
		proxyParams.put("platform", ghResInfo.getPlatform());
		proxyParams.put("gameCode", ghResInfo.getGameCode());
		proxyParams.put("orientationActivity", ghResInfo.getOrientationActivity());
		proxyParams.put("orientationLogin", ghResInfo.getOrientationLogin());
		proxyParams.put("orientationPay", ghResInfo.getOrientationPay());
		proxyParams.put("res", res);
		// Like the onCreate call, this passes the code 303 and this activity as the callback.
		GHPluginReflect.loadMethod(proxyActivity, "setProxy",
				new Class<?>[] { Activity.class, Map.class, Handler.class },
				new Object[] { this, proxyParams, handler }, 303, this);
	}

	/**
	 * Handed to the plugin in setProxy. Each message's what code and the text of its obj go to
	 * GHControler, so obj must be non-null.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			String data = msg.obj.toString();
			GHControler.getInstance().handlerResult(what, data, GHSDKActivity.this);
		}
	};

	public void showError(int errorCode) {
		// A fresh Exception supplies the stack trace of the call site for the error log.
		showError(errorCode, new Exception());
	}

	public void showError(int errorCode, Exception ex) {
		// Falls back to this prefix and the label ok when no GHResInfo is available; for example,
		// code 306 gives sdk error code:306.
		String message = "sdk error code:" + errorCode;
		String ghok = "ok";
		GHResInfo ghResInfo = GHPluginLoader.getInstance().getResInfo(this);
		if (ghResInfo != null) {
			message = ghResInfo.getGHSdkError() + errorCode;
			ghok = ghResInfo.getGHOk();
		}
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		// Each cause in the chain is printed in turn after the top exception.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = stringWriter.toString();
		GHUtil.saveErrorLog(getApplicationContext(), "SDKError.log", result + "");
		new GHTip(this).setMessage(message).setOnSingleListener(ghok, new GHTip.SingleListener() {
			@Override
			public void onPositive() {
				// onDestroy is called directly so the proxy's onDestroy is forwarded before finish
				// closes the activity.
				GHSDKActivity.this.onDestroy();
				GHSDKActivity.this.finish();
			}
		}).show();
	}

	@Override
	public void onPluginLoadError(int errorCode, Exception ex) {
		showError(errorCode, ex);
	}

	/**
	 * Assets, the class loader and resources all come from ContextImpl using the application
	 * context, so lookups through this activity get what ContextImpl returns. getResources also
	 * passes the host's own Resources to ContextImpl.
	 */
	@Override
	public AssetManager getAssets() {
		return ContextImpl.getInstance().getAssetManager(getApplicationContext());
	}

	@Override
	public ClassLoader getClassLoader() {
		return ContextImpl.getInstance().getDexClassLoader(getApplicationContext());
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		return ContextImpl.getInstance().getResources(getApplicationContext(), res);
	}
}
