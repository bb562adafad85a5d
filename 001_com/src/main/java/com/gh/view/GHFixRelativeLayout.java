package com.gh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose children's sizes and margins in the layout file are design units, scaled to
 * the display by GHFixHelper.
 */
public class GHFixRelativeLayout extends RelativeLayout {

	public GHFixRelativeLayout(Context context) {
		super(context);
	}

	public GHFixRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GHFixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// The params are scaled here, as the layout file is read, so each child is scaled once.
		// Params set later in code are not touched.
		LayoutParams params = super.generateLayoutParams(attrs);
		GHFixHelper.fix(getContext(), params);
		return params;
	}
}
