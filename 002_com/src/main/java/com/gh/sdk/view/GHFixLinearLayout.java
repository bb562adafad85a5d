/*
 * Adds no behaviour of its own; each of the three standard View constructors only forwards to the
 * superclass, so layouts can inflate it by this name.
 */
package com.gh.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shell's name for com.gh.view.GHFixLinearLayout.
 */
public class GHFixLinearLayout extends com.gh.view.GHFixLinearLayout {

	public GHFixLinearLayout(Context context) {
		super(context);
	}

	public GHFixLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GHFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
