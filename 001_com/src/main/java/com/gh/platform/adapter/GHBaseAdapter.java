/*
 * Exposes a List as adapter rows without copying it. getCount reads a null list as empty, update
 * swaps the list in and refreshes, and the default row is a recycled TextView.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter over a List. Rows show each item's text unless a subclass draws its own.
 */
public abstract class GHBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public GHBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public void update(List<T> list) {
		this.list = list;
		// Without this the attached list view keeps the old count and rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem is never called on it.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a TextView convertView is reused; String.valueOf prints "null" for a null item.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(String.valueOf(getItem(position)));
		return view;
	}
}
