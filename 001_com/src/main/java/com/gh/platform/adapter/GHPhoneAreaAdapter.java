package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Rows of the phone area pop: each area as "name+value" (e.g. "Taiwan+886"), the form the
 * phone screens show after a pick. Items are read through their bean properties name and value.
 */
public class GHPhoneAreaAdapter extends GHBaseAdapter<Object> {

	@SuppressWarnings("unchecked")
	public GHPhoneAreaAdapter(Context context, List<?> list) {
		// Items are only read, never added, so a list of any element type can be passed.
		super(context, (List<Object>) list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// fastjson turns the item into a JSONObject of its bean properties; a null name or value
		// prints as "null".
		JSONObject area = (JSONObject) JSON.toJSON(getItem(position));
		view.setText(area.getString("name") + "+" + area.getString("value"));
		return view;
	}
}
