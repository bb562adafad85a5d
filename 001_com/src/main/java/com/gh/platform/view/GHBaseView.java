package com.gh.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gh.annotation.ViewFinder;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.utils.ViewUtilV2;

/**
 * A piece of screen built in code: onCreateView makes the view, its fields are bound by id name,
 * then onCreate and bindListener run. Actions come later through the subclass's setViewAction.
 */
public abstract class GHBaseView implements View.OnClickListener {

	protected Activity activity;
	private View view;

	public GHBaseView(Activity activity) {
		this.activity = activity;
		// The view has to exist before its fields are bound, and onCreate and bindListener use
		// those bound fields.
		view = onCreateView();
		ViewUtilV2.initView(this, new ViewFinder(view, activity));
		// Both hooks run inside this super constructor, before a subclass constructor assigns its
		// own fields, so GHOrderDetailView.type is still 0 here.
		onCreate();
		bindListener();
	}

	public View getView() {
		return view;
	}

	public void setOnClick(View... views) {
		for (View v : views) {
			// Null views, such as fields left unbound, are skipped.
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	/**
	 * Opens a plug-in screen by class name (through the host activity in proxy mode).
	 */
	protected void startScreen(String className) {
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		GHPluginActivityHelper.startActivity(activity, intent);
	}

	public abstract View onCreateView();

	public abstract void onCreate();

	public abstract void bindListener();

	@Override
	public abstract void onClick(View v);
}
