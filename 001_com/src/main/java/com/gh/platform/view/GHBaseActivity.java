package com.gh.platform.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.gh.adUtils.GHEventUtil;
import com.gh.annotation.GActionNotInit;
import com.gh.annotation.GContentView;
import com.gh.annotation.ViewFinder;
import com.gh.core.GHApplication;
import com.gh.core.GHData;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHHandlerCallback;
import com.gh.sdk.util.ADUtil;
import com.gh.sdk.view.GHViewConfig;
import com.gh.utils.CoreAction;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;
import com.gh.view.GHFixView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Base of the plug-in screens. It runs as an Activity of its own, or, in proxy mode, as an
 * unattached object that the shell's GHSDKActivity drives by reflection after setProxy: then the
 * window, intent and the other Activity methods a screen calls on itself are the host's.
 * onCreate: activity list, orientation, GHFixView, content view (the layout named after the class,
 * GhLoginActivity -> gh_login_activity), views by id name / @GView, actions (unless
 * @GActionNotInit), init(), bindListener().
 */
public abstract class GHBaseActivity extends Activity implements View.OnClickListener, Observer {

	private static final String TAG = "GHBaseActivity";

	/**
	 * Non-null only after setProxy; isProxy tests exactly this.
	 */
	private Activity proxyActivity;
	private Map<String, Object> proxyParams;
	private Handler proxyHandler;
	/**
	 * Null when the class has no layout; the ViewFinder then gets a null root.
	 */
	private View contentView;

	public abstract void init();

	public abstract void bindListener();

	public abstract void requestSuccess(GHData data);

	public abstract void requestFail(GHData data);

	/**
	 * Called by the host before onCreate.
	 */
	public void setProxy(Activity host, Map<String, Object> params, Handler handler) {
		proxyActivity = host;
		// Once setProxy has run, proxyParams is never null.
		proxyParams = params == null ? new HashMap<String, Object>() : params;
		proxyHandler = handler;
		// Must run before onCreate: layouts, ids and strings are later resolved by name with these
		// resources and this package name.
		GHApplication.getInstance().setProxy(true);
		GHApplication.getInstance().setPackageName((String) proxyParams.get("packageName"));
		ResLoader.setResources((Resources) proxyParams.get("res"));
		GHHandlerCallback.getInastance().setHandlerCallback(handler);
		// attachBaseContext throws when a base context is already set, as on a second setProxy;
		// the first one is kept.
		try {
			// Context calls the screen makes on itself (preferences, strings, ...) go to the host.
			attachBaseContext(host);
		} catch (Exception e) {
			Log.w(TAG, "base context not attached", e);
		}
	}

	public boolean isProxy() {
		return proxyActivity != null;
	}

	/**
	 * The Activity that owns the window: this one, or the host in proxy mode.
	 */
	public Activity getActivity() {
		return isProxy() ? proxyActivity : this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// In proxy mode the system never started this object, so Activity's own onCreate is
		// skipped.
		if (!isProxy()) {
			super.onCreate(savedInstanceState);
		}
		if (isAddActivity()) {
			// Registers the window's Activity, the host in proxy mode; onDestroy removes the same
			// one.
			GHApplication.getInstance().addActivity(getActivity());
		}
		setScreenOrientation(getScreenOrientation());
		// Design sizes handed to GHFixView before the layout is inflated.
		GHViewConfig config = new GHViewConfig();
		config.setDesignWidth(1080f);
		config.setDesignHeight(1920f);
		config.setDesignInnerWidth(1020f);
		config.setDesignInnerHeight(1020f);
		GHFixView.getInstance().init(getActivity(), config);
		int layout = getContentLayout();
		// 0 means no layout was found, and the screen sets no content view.
		if (layout != 0) {
			// With no parent, the root's layout_ attributes are dropped; the window's Activity
			// supplies inflater and theme.
			contentView = LayoutInflater.from(getActivity()).inflate(layout, null);
			getActivity().setContentView(contentView);
		}
		ViewUtilV2.initView(this, new ViewFinder(contentView, getActivity()));
		// Views are bound and actions created before init and bindListener, which use both.
		initActions();
		init();
		bindListener();
	}

	private int getContentLayout() {
		GContentView contentAnnotation = getClass().getAnnotation(GContentView.class);
		if (contentAnnotation != null) {
			// An explicit id wins over a name; with neither, the layout named after the class is
			// used.
			if (contentAnnotation.value() != 0) {
				return contentAnnotation.value();
			}
			if (contentAnnotation.name().length() > 0) {
				return ResLoader.getId(getActivity(), contentAnnotation.type(), contentAnnotation.name());
			}
		}
		return ResLoader.getLayout(getActivity(), ViewUtilV2.getLayoutName(getClass()));
	}

	/**
	 * Creates each CoreAction field that is still null and has no @GActionNotInit, with the window's
	 * Activity as its context and this screen as its observer.
	 */
	private void initActions() {
		// Walks up from the concrete class, stopping at GHBaseActivity or the first class
		// isOwnClass rejects, so subclasses at any depth get their actions.
		for (Class<?> cls = getClass(); cls != GHBaseActivity.class && ViewUtilV2.isOwnClass(cls); cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				// Abstract types are skipped because they can't be instantiated.
				if (Modifier.isStatic(field.getModifiers()) || !CoreAction.class.isAssignableFrom(field.getType())
						|| Modifier.isAbstract(field.getType().getModifiers()) || field.isAnnotationPresent(GActionNotInit.class)) {
					continue;
				}
				try {
					field.setAccessible(true);
					// A field already set, e.g. by an initializer, is kept.
					if (field.get(this) == null) {
						// Needs a public (Context) constructor; without one the field stays null
						// and only a warning is logged.
						CoreAction action = (CoreAction) field.getType().getConstructor(Context.class).newInstance(getActivity());
						action.setContext(getActivity());
						action.addObserver(this);
						field.set(this, action);
					}
				} catch (Exception e) {
					Log.w(TAG, "action " + field.getName() + " not created", e);
				}
			}
		}
	}

	/**
	 * Action results arrive here and go to requestSuccess / requestFail on the UI thread.
	 */
	@Override
	public void update(Observable observable, Object arg) {
		// Every notification must carry a GHData; anything else throws here.
		final GHData data = (GHData) arg;
		Runnable deliver = new Runnable() {
			@Override
			public void run() {
				if (data.isSuccess()) {
					requestSuccess(data);
				} else {
					requestFail(data);
				}
			}
		};
		// On the main thread the result is delivered at once, possibly inside the call that
		// started the request.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver.run();
		} else {
			// Posted otherwise, so it may run after the screen has finished.
			new Handler(Looper.getMainLooper()).post(deliver);
		}
	}

	/**
	 * Return false to keep a screen out of GHApplication's activity list.
	 */
	public boolean isAddActivity() {
		return true;
	}

	/**
	 * Return false to make back do nothing on this screen.
	 */
	public boolean isBackPressed() {
		return true;
	}

	/**
	 * The game's activity orientation the host passed to setProxy; unspecified when there is none.
	 */
	public int getScreenOrientation() {
		// Accepts a number or its text, e.g. 1 or "1"; unparsable values give -1.
		Object orientation = proxyParams == null ? null : proxyParams.get("orientationActivity");
		try {
			return orientation == null ? -1 : Integer.parseInt(orientation.toString());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public void setScreenOrientation(int orientation) {
		// ActivityInfo's own values: 0 landscape, 1 portrait, 6 sensor landscape, 7 sensor
		// portrait; anything else, -1 included, becomes unspecified.
		if (orientation == 0) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == 6) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else if (orientation == 1) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation == 7) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	public void setOnClick(View... views) {
		for (View view : views) {
			// Null views, those the layout lacks, are skipped.
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
	}

	public void showToastForStr(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String resName) {
		// resName is a string resource name, looked up by name.
		showToastForStr(ResLoader.getString(getActivity(), resName));
	}

	/**
	 * Hands a result to the game through GHHandlerCallback (the host's handler in proxy mode).
	 */
	public void handlerCallback(int what, String json) {
		GHHandlerCallback.getInastance().callback(what, json);
	}

	public void showParamsError(int code) {
		showParamsError(null, code);
	}

	/**
	 * The screen got parameters it cannot work with: says so and closes when confirmed.
	 */
	public void showParamsError(String msg, int code) {
		// E.g. msg "bad order", code 3 gives "bad order sdk error code:3"; without msg, "sdk error
		// code:3".
		String message = (msg == null ? "" : msg + " ") + "sdk error code:" + code;
		Log.e(TAG, getClass().getSimpleName() + ": " + message);
		// Not cancelable: ok is the only way out, and it closes the screen.
		new AlertDialog.Builder(getActivity()).setMessage(message).setCancelable(false)
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	/**
	 * Firebase Analytics events go through the shell's ADUtil, which skips them when the game has
	 * Firebase off.
	 */
	public void handlerFirebaseLoginEvent() {
		ADUtil.firebaseEvents(getActivity(), "login", null);
	}

	public void handlerFirebasePayEvent(int point) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("value", point);
		ADUtil.firebaseEvents(getActivity(), "purchase", values);
	}

	public void handlerAppsFlyerLoginEvent() {
		// Skipped when no AppsFlyer dev key is configured.
		if (isAppsFlyerOn()) {
			AppsFlyerLib.getInstance().logEvent(getActivity(), AFInAppEventType.LOGIN, new HashMap<String, Object>());
		}
	}

	public void handlerAppsFlyerPurchaseEvent(int point) {
		if (isAppsFlyerOn()) {
			Map<String, Object> values = new HashMap<String, Object>();
			values.put(AFInAppEventParameterName.REVENUE, point);
			AppsFlyerLib.getInstance().logEvent(getActivity(), AFInAppEventType.PURCHASE, values);
		}
	}

	private boolean isAppsFlyerOn() {
		String key = GHEventUtil.getInstance().getADConfig().getAppsflyerDevKey();
		return key != null && key.length() > 0;
	}

	// ---- lifecycle: the host forwards these in proxy mode, where the Activity's own are skipped ----

	@Override
	public void onStart() {
		if (!isProxy()) {
			super.onStart();
		}
	}

	@Override
	public void onRestart() {
		if (!isProxy()) {
			super.onRestart();
		}
	}

	@Override
	public void onResume() {
		if (!isProxy()) {
			super.onResume();
		}
	}

	@Override
	public void onPause() {
		if (!isProxy()) {
			super.onPause();
		}
	}

	@Override
	public void onStop() {
		if (!isProxy()) {
			super.onStop();
		}
	}

	@Override
	public void onDestroy() {
		// Runs in both modes, matching the add in onCreate.
		if (isAddActivity()) {
			GHApplication.getInstance().removeActivity(getActivity());
		}
		if (!isProxy()) {
			super.onDestroy();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!isProxy()) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (!isProxy()) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * In proxy mode the host has already gone back (or not, per isBackPressed) before calling this.
	 */
	@Override
	public void onBackPressed() {
		if (!isProxy() && isBackPressed()) {
			super.onBackPressed();
		}
	}

	// ---- Activity methods a screen calls on itself: the host's in proxy mode ----

	@Override
	public void finish() {
		// The host is the window this screen runs in, so closing the screen closes it.
		if (isProxy()) {
			proxyActivity.finish();
		} else {
			super.finish();
		}
	}

	@Override
	public Intent getIntent() {
		return isProxy() ? proxyActivity.getIntent() : super.getIntent();
	}

	/**
	 * In proxy mode a screen the plug-in names (an explicit intent) is hosted like the screen
	 * itself (GHPluginActivityHelper); other intents go to the host unchanged.
	 */
	@Override
	public void startActivity(Intent intent) {
		if (!isProxy()) {
			super.startActivity(intent);
		} else if (intent.getComponent() != null) {
			GHPluginActivityHelper.startActivity(proxyActivity, intent);
		} else {
			proxyActivity.startActivity(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (!isProxy()) {
			super.startActivityForResult(intent, requestCode);
		} else if (intent.getComponent() != null) {
			GHPluginActivityHelper.startActivityForResult(proxyActivity, intent, requestCode);
		} else {
			proxyActivity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public Window getWindow() {
		return isProxy() ? proxyActivity.getWindow() : super.getWindow();
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return isProxy() ? proxyActivity.getLayoutInflater() : super.getLayoutInflater();
	}

	@Override
	public <T extends View> T findViewById(int id) {
		return isProxy() ? proxyActivity.<T>findViewById(id) : super.<T>findViewById(id);
	}

	@Override
	public void setContentView(View view) {
		if (isProxy()) {
			proxyActivity.setContentView(view);
		} else {
			super.setContentView(view);
		}
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		if (isProxy()) {
			proxyActivity.setRequestedOrientation(requestedOrientation);
		} else {
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	@Override
	public Context getApplicationContext() {
		return isProxy() ? proxyActivity.getApplicationContext() : super.getApplicationContext();
	}

	@Override
	public PackageManager getPackageManager() {
		return isProxy() ? proxyActivity.getPackageManager() : super.getPackageManager();
	}

	@Override
	public Resources getResources() {
		return isProxy() ? proxyActivity.getResources() : super.getResources();
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		return isProxy() ? proxyActivity.getApplicationInfo() : super.getApplicationInfo();
	}

	@Override
	public String getPackageName() {
		return isProxy() ? proxyActivity.getPackageName() : super.getPackageName();
	}

	@Override
	public Object getSystemService(String name) {
		return isProxy() ? proxyActivity.getSystemService(name) : super.getSystemService(name);
	}
}
