/*
 * Lists Google Play purchase items, each with an icon, a title, a promotional description and a
 * price button. Tapping the button or anywhere else on the row hands the item at that position to
 * the GooglePayBuyCallBack given at construction.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.action.GoogleBillingAction;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHGooglePlayAdapter extends BaseAdapter{
	
	private Context context;
	private List<GHGpPayItem> items;
	private GoogleBillingAction action;
	private GooglePayBuyCallBack buyCallBack;
	
	public GHGooglePlayAdapter(Context context, List<GHGpPayItem> items, GoogleBillingAction action, GooglePayBuyCallBack buyCallBack) {
		super();
		this.context = context;
		this.items = items;
		this.action = action;
		this.buyCallBack = buyCallBack;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	public List<GHGpPayItem> getItems() {
		return items;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		final GHGpPayItem item = items.get(position);

		ViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(context,
					ResLoader.getId(context, "layout", "gh_pay_gp_item_list"), null);
			viewHolder = new ViewHolder(view, context);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// A null icon is passed as an empty string, so a load is still issued and the default icon
		// is set as placeholder.
		Glide.with(context).load(item.getIcon() == null ? "" : item.getIcon())
			.placeholder(ResLoader.getDrawable(context, "gh_pay_gp_default_icon"))
			.into(viewHolder.gh_gp_pay_icon);
		
		viewHolder.gh_gp_pay_item_title.setText(item.getDescription());
		viewHolder.gh_gp_pay_item_description.setText(item.getActiveDescription());
		// The coin text must start with the currency code followed by one separator character. The
		// first span colours the currency and the second colours everything after the separator.
		// For coin "USD 0.99" and currency "USD", the spans cover 0–3 and 4–8. The coin text
		// therefore has to be longer than the currency code plus one character, or setSpan throws.
		SpannableStringBuilder style = new SpannableStringBuilder(item.getCoin());
		
	    int color = ResLoader.getColor(context, "gh_gp_pay_item_money");
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		ForegroundColorSpan span1 = new ForegroundColorSpan(ResLoader.getColor(context, "gh_text_title_gray"));
		style.setSpan(span, 0, item.getCurrency().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(span1, item.getCurrency().length() + 1, item.getCoin().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		viewHolder.gh_gp_buy.setText(style);
		viewHolder.gh_gp_buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The item is read by position at tap time, so after setItems the callback gets
				// whatever item is now at that index.
				buyCallBack.onBuy(items.get(position));
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				buyCallBack.onBuy(items.get(position));
			}
		});
		
		return view;
	}
	
	class ViewHolder extends GHViewHolder{
		private ImageView gh_gp_pay_icon;
		private TextView gh_gp_pay_item_title;
		private TextView gh_gp_pay_item_description;
		private TextView gh_gp_buy;
		public ViewHolder(View view, Context context){
			super(view,context);
		}
	}
	
	public static interface GooglePayBuyCallBack{
		public void onBuy(GHGpPayItem item);
	}
	
	/**
	 * Swaps the backing list without notifying, so the caller has to call notifyDataSetChanged to
	 * redraw with the new items and count.
	 */
	public void setItems(List<GHGpPayItem> items) {
		this.items = items;
	}

}
