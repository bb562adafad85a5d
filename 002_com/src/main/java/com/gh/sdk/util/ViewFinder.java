package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gh.sdk.action.GHBaseAction;
import com.gh.sdk.activity.GHBaseActivity;
import com.gh.utils.ViewUtilV2;

import java.lang.reflect.Field;

/**
 * The shell's view binder; it shares com.gh.utils.ViewUtilV2's injection (fields bound by id name).
 */
public class ViewFinder {

	/**
	 * Binds the activity's fields from its content view. An activity that has set no content view
	 * gets the layout named after its class (GhCheckVersionActivity -> gh_check_version_activity).
	 * Its GHBaseAction fields are created with the activity as context and registered with setAction.
	 */
	public static void init(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content == null || content.getChildCount() == 0) {
			int layout = ResLoader.getLayout(activity, ViewUtilV2.getLayoutName(activity.getClass()));
			if (layout != 0) {
				activity.setContentView(layout);
			}
		}
		init(activity, activity.getWindow().getDecorView());
		for (Field field : activity.getClass().getDeclaredFields()) {
			if (GHBaseAction.class.isAssignableFrom(field.getType())) {
				try {
					GHBaseAction action = (GHBaseAction) field.getType().getConstructor(Context.class).newInstance(activity);
					field.setAccessible(true);
					field.set(activity, action);
					if (activity instanceof GHBaseActivity) {
						((GHBaseActivity) activity).setAction(action);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void init(Object target, View view) {
		ViewUtilV2.initView(target, new com.gh.annotation.ViewFinder(view, view.getContext()));
	}
}
