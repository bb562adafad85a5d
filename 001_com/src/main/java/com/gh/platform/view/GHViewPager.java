/*
 * A plain ViewPager that adds only the two standard constructors, so it can be built in code or
 * from a layout.
 */
package com.gh.platform.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the tabbed screens.
 */
public class GHViewPager extends ViewPager {

	public GHViewPager(Context context) {
		super(context);
	}

	public GHViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
