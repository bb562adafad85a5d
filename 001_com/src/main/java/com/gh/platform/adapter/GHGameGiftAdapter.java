/*
 * Fills a list with one row per game gift entry, showing its icon loaded through Glide and its
 * package name as the title. Recycled rows are reused through a tagged view holder.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHGameGiftAdapter extends GHBaseAdapter{

	public GHGameGiftAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					ResLoader.getLayout(context, "gh_game_gift_item"), null);
			viewHolder = new ViewHolder(convertView, context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The raw list is cast item by item, so every element must be a GHGameGiftData.
		GHGameGiftData itemData = (GHGameGiftData)list.get(position);
		// The icon is cropped to fill its view, and the same default icon covers both loading and
		// a failed load.
		Glide.with(context).load(itemData.getIcon()).centerCrop().placeholder(ResLoader.getDrawable(context, "gh_cs_online_img_icon"))
		.error(ResLoader.getDrawable(context, "gh_cs_online_img_icon"))
		.into(viewHolder.gh_game_icon);
		viewHolder.gh_game_title.setText(itemData.getPackageName());
		
		return convertView;
	}
	
	public class ViewHolder extends GHViewHolder{
		private ImageView gh_game_icon;
		private TextView gh_game_title;
		public ViewHolder(View view, Context context){
			super(view,context);
		}
	}

}
