/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page's view is added to or
 * removed from the container, and the view itself is the page key that isViewFromObject compares
 * by identity.
 */
package com.gh.platform.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GHLoginViewPagerAdaper extends PagerAdapter{

	private List<View> listView;
	
	public GHLoginViewPagerAdaper(List<View> listView) {
		this.listView = listView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(listView.get(position));
	}

	@Override
	public int getCount() {
		return listView.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(listView.get(position));
		return listView.get(position);
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
