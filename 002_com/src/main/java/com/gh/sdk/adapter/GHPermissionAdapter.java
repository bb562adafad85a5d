/*
 * Adapts a list of GHPermissionInfo to a grid, looking up its layout and view ids by name in the
 * activity's package each time they are needed.
 */
package com.gh.sdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.sdk.dto.GHPermissionInfo;

import java.util.List;

/**
 * Grid of the permissions the SDK asks for: each cell (layout gh_permission_adapter) shows the
 * icon in gh_permission_icon and the description in gh_permission_text.
 */
public class GHPermissionAdapter extends BaseAdapter {
	private Activity activity;
	private List<GHPermissionInfo> list;

	public GHPermissionAdapter(Activity activity, List<GHPermissionInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of throwing; getItem and getView assume the
		// position lies inside the list, which holds while the count comes from here.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing cell is inflated; a recycled convertView is refilled below, so the
			// icon and the text must both be set on every call.
			convertView = LayoutInflater.from(activity).inflate(id("gh_permission_adapter", "layout"), parent, false);
		}
		GHPermissionInfo info = list.get(position);
		((ImageView) convertView.findViewById(id("gh_permission_icon", "id"))).setImageDrawable(info.getIcon());
		((TextView) convertView.findViewById(id("gh_permission_text", "id"))).setText(info.getDescription());
		return convertView;
	}

	private int id(String name, String type) {
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}
}
