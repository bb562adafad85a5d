/*
 * Shows payment orders as an expandable list in which each order is a group with exactly one
 * child. The group row shows a success or failure icon, the creation time and the order id, with a
 * different background when expanded. The child row repeats the id and adds the price in large
 * coloured text, the currency and a status label. Both rows treat status 1 or 4 as success and any
 * other value as failure.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHTimeUtil;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.ArrayList;

public class GHOrderExpandableAdapter extends BaseExpandableListAdapter {
	private Activity mActivity;  
	private ArrayList<GHOrderInfo> list;
	
	public GHOrderExpandableAdapter(Activity activity, ArrayList<GHOrderInfo> list) {
		this.mActivity = activity;
		this.list = list;
	}
	
	
	/**
	 * These helpers resolve resources by name against the activity passed to the constructor.
	 */
	private int getDrawableId(String str) {
		return ResLoader.getDrawableId(this.mActivity, str);
	}

	private int getLayout(String str) {
		return ResLoader.getLayout(this.mActivity, str);
	}

	private String getString(String str) {
		return ResLoader.getString(this.mActivity, str);
	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// This is 0 in practice, since every group has one child.
		return childPosition;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	
		ChildHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					getLayout("gh_order_expandable_child"), null);
			viewHolder = new ChildHolder(convertView, mActivity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildHolder) convertView.getTag();
		}
		
		
		// The child row takes its data from its group's order; childPosition is not used because
		// there is only one child.
		GHOrderInfo orderInfo = list.get(groupPosition);
		StringBuffer idStrBuffer = new StringBuffer(getString("gh_order_id1"));
		idStrBuffer.append(orderInfo.getGdOrderid());
		viewHolder.gh_id.setText(idStrBuffer.toString());
		
		StringBuffer currencyStrBuffer = new StringBuffer(getString("gh_order_amount"));
		// Builds HTML so that only the price is large and coloured: the label, then a font tag
		// whose colour is the integer ResLoader.getColor returns, then the price inside big, then
		// a space and the currency. For price 9.99 and currency USD the text ends with a big
		// coloured 9.99 followed by " USD".
		currencyStrBuffer.append("<font color=");
		currencyStrBuffer.append("\"");
		currencyStrBuffer.append(ResLoader.getColor(mActivity, "gh_color_ddc659"));
		currencyStrBuffer.append("\"");
		currencyStrBuffer.append(">");
		currencyStrBuffer.append("<big>");
		currencyStrBuffer.append(orderInfo.getPrice());
		currencyStrBuffer.append("</big>");
		currencyStrBuffer.append("</font> ");
		currencyStrBuffer.append(orderInfo.getCurrency());
		viewHolder.gh_currency.setText(Html.fromHtml(currencyStrBuffer.toString()));
		
		int payStatus = orderInfo.getStatus();
		StringBuffer statusStrBuffer = null;
		// Status 1 and 4 count as success, and every other value, including unknown ones, shows as
		// failure; the group icon uses the same rule.
		if(payStatus == 1 || payStatus == 4){
			statusStrBuffer = new StringBuffer(getString("gh_order_status"));
			statusStrBuffer.append(getString("gh_success"));
		}else{
			statusStrBuffer = new StringBuffer(getString("gh_order_status"));
			statusStrBuffer.append(getString("gh_fail"));
		}
		viewHolder.gh_status.setText(statusStrBuffer.toString());
		
		return convertView;
	}


	@Override
	public int getChildrenCount(int groupPosition) {
		// Each order has exactly one detail row.
		return 1;
	}


	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}


	@Override
	public int getGroupCount() {
		return list.size();
	}


	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					getLayout("gh_order_expandable_group"), null);
			viewHolder = new GroupHolder(convertView, mActivity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupHolder) convertView.getTag();
		}
		
		
		// The background follows isExpanded and is set on every call, so a recycled row never
		// keeps the other state.
		int contentBgId = isExpanded?getDrawableId("gh_order_detail_group_expanded_bg"):getDrawableId("gh_cs_online_input_bg");
		viewHolder.gh_content.setBackgroundResource(contentBgId);
		
		GHOrderInfo orderInfo = list.get(groupPosition);
		int payStatus = orderInfo.getStatus();
		int statusId = 0;
		if(payStatus == 1 || payStatus == 4){
			statusId =getDrawableId("gh_order_success_icon");
		}else{
			statusId =getDrawableId("gh_order_fail_icon");
		}
		viewHolder.gh_status.setImageResource(statusId);
		// The creation time is shown as year/month/day followed by 24-hour time.
		String date = GHTimeUtil.formatTime(orderInfo.getCreateTime(), "yyyy/MM/dd HH:mm:ss");
		viewHolder.gh_date.setText(date);
		
		StringBuffer orderStrBuffer = new StringBuffer(getString("gh_order_id"));
		orderStrBuffer.append(orderInfo.getGdOrderid());
		viewHolder.gh_orderid.setText(orderStrBuffer.toString());
		return convertView;
	}


	@Override
	public boolean hasStableIds() {
		return true;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	
	
	class GroupHolder extends GHViewHolder{
		TextView gh_orderid;
		ImageView gh_status;
		TextView gh_date;
		GHFixLinearLayout gh_content;
		public GroupHolder(View view, Context context){
			super(view,context);
		}
	}
	
	class ChildHolder extends GHViewHolder{
		TextView gh_id;
		TextView gh_currency;
		TextView gh_status;
		
		public ChildHolder(View view, Context context){
			super(view,context);
		}
	}

}
