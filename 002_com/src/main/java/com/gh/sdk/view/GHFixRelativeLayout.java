/*
 * Adds no behaviour of its own; each of the three standard View constructors only forwards to the
 * superclass, so layouts can inflate this class under its shell name.
 */
package com.gh.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shell's name for com.gh.view.GHFixRelativeLayout.
 */
public class GHFixRelativeLayout extends com.gh.view.GHFixRelativeLayout {

	public GHFixRelativeLayout(Context context) {
		super(context);
	}

	public GHFixRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GHFixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
