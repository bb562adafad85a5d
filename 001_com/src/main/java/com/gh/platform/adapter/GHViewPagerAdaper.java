/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at a position to the
 * container and returns that same view as the page key, so isViewFromObject is a plain identity
 * check and destroyItem removes it again. Titles come from a parallel list read at the same index,
 * so it needs at least as many entries as there are views.
 */
package com.gh.platform.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GHViewPagerAdaper extends PagerAdapter {

	private List<View> listView;

	private List<String> listTtitle;

	public GHViewPagerAdaper(List<View> listView,List<String> listTtitle)
	{
		this.listView=listView;
		this.listTtitle=listTtitle;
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
	public CharSequence getPageTitle(int position) {
		return listTtitle.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(listView.get(position));
		return listView.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
