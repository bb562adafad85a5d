package com.gh.sdk.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gh.utils.ViewUtilV2;

/**
 * The shell's view binder; it shares com.gh.utils.ViewUtilV2's injection (fields bound by id name).
 */
public class ViewFinder {

	/**
	 * Binds the activity's fields from its content view. An activity that has set no content view
	 * gets the layout named after its class (GhCheckVersionActivity -> gh_check_version_activity).
	 */
	public static void init(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// No child under android.R.id.content means setContentView has not been called yet.
		if (content == null || content.getChildCount() == 0) {
			int layout = ResLoader.getLayout(activity, ViewUtilV2.getLayoutName(activity.getClass()));
			if (layout != 0) {
				// If the class has no matching layout, nothing is set, and every lookup finds no
				// view.
				activity.setContentView(layout);
			}
		}
		// Binds from the decor view, so views anywhere in the window are found, not only those in
		// the content area.
		init(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Ids are looked up in the host's own package (ResLoader), whatever the plug-in's proxy state.
	 */
	public static void init(Object target, View view) {
		ViewUtilV2.initView(target, new com.gh.annotation.ViewFinder(view, view.getContext()) {
			@Override
			public View findViewByName(String name) {
				int id = ResLoader.getId(getContext(), "id", name);
				// An unknown name gives null rather than calling findViewById(0).
				return id == 0 ? null : findViewById(id);
			}
		});
	}
}
