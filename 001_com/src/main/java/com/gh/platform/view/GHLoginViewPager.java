package com.gh.platform.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for the login pages; the pages change only from code (setCurrentItem), not by swiping.
 */
public class GHLoginViewPager extends ViewPager {

	public GHLoginViewPager(Context context) {
		super(context);
	}

	public GHLoginViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting leaves every touch to the page's own buttons.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Drags are not consumed, so the pager never swipes.
		return false;
	}
}
