package com.gh.annotation;

import android.content.Context;
import android.view.View;

import com.gh.utils.ResLoader;

/**
 * Finds views under one root by their id name, resolved with ResLoader in the given context.
 */
public class ViewFinder {

	private View view;
	private Context context;

	public ViewFinder(View view, Context context) {
		this.view = view;
		this.context = context;
	}

	/**
	 * Null when the name is no id or the root holds no view with it.
	 */
	public View findViewByName(String name) {
		return ResLoader.findView(context, view, name);
	}

	/**
	 * Null when there is no root view; otherwise null only when no view under the root has the id.
	 */
	public View findViewById(int id) {
		return view == null ? null : view.findViewById(id);
	}

	public Context getContext() {
		return context;
	}
}
