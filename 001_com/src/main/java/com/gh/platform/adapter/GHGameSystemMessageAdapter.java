/*
 * Lists system messages with title, content, formatted time and a read or unread badge, and opens
 * a detail screen when a row is tapped. Tapping an unread message first marks it read in storage
 * through GHAppInfo and in the in-memory item. It then redraws the list and, when a shared handler
 * exists, posts it a message carrying the row position.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.activity.GhGameSystemMessageDetailActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHMessageHandler;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHGameSystemMessageAdapter extends GHBaseAdapter{
	
	public GHGameSystemMessageAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					ResLoader.getLayout(context, "gh_system_message_item"), null);
			viewHolder = new ViewHolder(convertView, context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final GHGameSystemMessageData itemData = (GHGameSystemMessageData)list.get(position);
		viewHolder.gh_title.setText(itemData.getTitle());
		viewHolder.gh_content.setText(itemData.getContent());
		viewHolder.gh_time.setText(GHTimeUtil.formatTime(itemData.getCreateTime()));
		// Background and label are both set from the read flag on every call, so a recycled row
		// never keeps the previous item's badge.
		if(itemData.getIsRead() == GHSystemMessageRecordDb.NOTREAD){
			viewHolder.gh_read.setBackgroundDrawable(ResLoader.getDrawable(context, "gh_info_btn_n"));
			viewHolder.gh_read.setText(ResLoader.getString(context, "gh_system_message_notread"));
		}else{
			viewHolder.gh_read.setBackgroundDrawable(ResLoader.getDrawable(context, "gh_info_btn_p"));
			viewHolder.gh_read.setText(ResLoader.getString(context, "gh_system_message_readed"));
		}
		
 		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GHGameSystemMessageData systemMessageData = (GHGameSystemMessageData)list.get(position);
				// Only unread messages trigger the write, the redraw and the handler message; read
				// ones go straight to the detail screen.
				if(systemMessageData.getIsRead() == GHSystemMessageRecordDb.NOTREAD){
					GHAppInfo.getInstance().updateSystemMessage(context, systemMessageData.getId(),GHSystemMessageRecordDb.READ);
					((GHGameSystemMessageData)list.get(position)).setIsRead(GHSystemMessageRecordDb.READ);
					notifyDataSetChanged();
					
					Handler handler = GHMessageHandler.getInstance().getHandler();
					if(handler != null){
						// The message has what 1 and carries the position, boxed as an Integer, as
						// obj; when no handler is available nothing is sent.
						handler.sendMessage(handler.obtainMessage(1,position));
					}
				}
				Intent intent = new Intent(context,GhGameSystemMessageDetailActivity.class);
				// The whole message item goes to the detail activity as a JSON extra under the key
				// data.
				intent.putExtra("data", GHUtil.toExtraJson("data", systemMessageData));
				GHPluginActivityHelper.startActivity(context, intent);
			}
		});

		return convertView;
	}
	
	
	public static class ViewHolder extends GHViewHolder{
		private TextView gh_title;
		private TextView gh_content;
		private TextView gh_time;
		private TextView gh_read;
		public ViewHolder(View view, Context context){
			super(view,context);
		}
	}

}
