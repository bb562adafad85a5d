/*
 * Abstract base activity for SDK screens. onCreate sets up a layout-scaling config for the
 * GHFixView singleton and runs ViewFinder on the activity. Permission results go to GHPermissions.
 * The activity observes each GHBaseAction given to setAction and turns every notification into an
 * onHttpSuccess or onHttpError call on the subclass.
 */
package com.gh.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.gh.sdk.action.GHBaseAction;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.permission.GHPermissions;
import com.gh.sdk.util.ViewFinder;
import com.gh.sdk.view.GHFixView;
import com.gh.sdk.view.GHViewConfig;

import java.util.Observable;
import java.util.Observer;

public abstract class GHBaseActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback,
		View.OnClickListener, Observer {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Design size is 1080 by 1920 with a 1020 by 1020 inner area, and all four values are set
		// before init receives the config.
		GHViewConfig config = new GHViewConfig();
		config.setDesignWidth(1080f);
		config.setDesignHeight(1920f);
		config.setDesignInnerWidth(1020f);
		config.setDesignInnerHeight(1020f);
		GHFixView.getInstance().init(this, config);
		ViewFinder.init(this);
	}

	protected boolean onOrientation() {
		return true;
	}

	/**
	 * The values 0, 6, 1 and 7 equal the platform's own constants for landscape, sensor landscape,
	 * portrait and sensor portrait. Any other value, such as 2, resets the request to unspecified.
	 */
	public void setScreenOrientation(int orientation) {
		if (orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == 6) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation == 7) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		GHPermissions.handlerPermissionResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * A null action is ignored, so no callbacks can arrive from it.
	 */
	public void setAction(GHBaseAction action) {
		if (action != null) {
			action.addObserver(this);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notification must carry a non-null GHData, and isSuccess alone picks which
		// abstract callback receives it.
		GHData ghData = (GHData) data;
		if (ghData.isSuccess()) {
			onHttpSuccess(ghData.getRequestType(), ghData);
		} else {
			onHttpError(ghData.getRequestType(), ghData);
		}
	}

	public abstract void onHttpError(int requestType, GHData ghData);

	public abstract void onHttpSuccess(int requestType, GHData ghData);
}
