/*
 * Lists payment methods, with each row showing a name and an icon chosen by the method's type. The
 * constructor takes a list of item lists but shows the first one. setItems swaps the shown list,
 * after which notifyDataSetChanged is needed for a redraw.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHPayAdapter extends BaseAdapter{
	
	private List<List> allList;
	private List<GHPayItem> items;
	private int index = 0;
	private Context context;
	
	
	public GHPayAdapter(Context context, List<List> allList) {
		super();
		this.context = context;
		this.allList = allList;
		// index is 0 here, so allList must hold at least one list.
		this.items = allList.get(index);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GHPayItem item = items.get(position);

		ViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(context,
					ResLoader.getId(context, "layout", "gh_pay_list_item"), null);
			viewHolder = new ViewHolder(view, context);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		viewHolder.gh_pay_type_name.setText(item.getName());
		// A blank load on the recycled image view replaces any earlier Glide request for that
		// view, so a slow load from the row's previous item cannot land on top of this one. Types
		// outside 0–4 are left with only this blank load.
		Glide.with(context).load("").into(viewHolder.gh_pay_type);
		// Types 0, 3 and 4 load the item's picture, each with its own placeholder icon, and type 1
		// loads it with no placeholder. Type 2 ignores the picture URL and shows the fixed more
		// icon as the placeholder of a blank load.
		switch (item.getType()) {
		case 0:
			Glide.with(context).load(item.getPicUrl())
				.placeholder(ResLoader.getDrawable(context, "gh_pay_gp_icon"))
				.into(viewHolder.gh_pay_type);
			break;
		case 1:
			Glide.with(context).load(item.getPicUrl())
				.into(viewHolder.gh_pay_type);
			break;
		case 2:
			Glide.with(context).load("")
			.placeholder(ResLoader.getDrawable(context, "gh_pay_more"))
			.into(viewHolder.gh_pay_type);
			break;
		case 3:
			Glide.with(context).load(item.getPicUrl())
				.placeholder(ResLoader.getDrawable(context, "gh_weixin_icon"))
				.into(viewHolder.gh_pay_type);
			break;
		case 4:
			Glide.with(context).load(item.getPicUrl())
				.placeholder(ResLoader.getDrawable(context, "gh_alpay_icon"))
				.into(viewHolder.gh_pay_type);
			break;
		default:
			break;
		}
		
		return view;
	}
	
	class ViewHolder extends GHViewHolder{
		private TextView gh_pay_type_name;
		private ImageView gh_pay_type;
		public ViewHolder(View view, Context context){
			super(view,context);
		}
	}

	public void setItems(List<GHPayItem> items) {
		this.items = items;
	}
}
