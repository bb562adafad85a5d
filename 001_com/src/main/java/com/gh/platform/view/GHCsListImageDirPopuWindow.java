package com.gh.platform.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gh.annotation.ViewFinder;
import com.gh.platform.dto.GHImageFloder;
import com.gh.utils.ViewUtilV2;

import java.util.List;

/**
 * Popup listing the image folders (list view gh_list_dir in the given content view); picking one
 * marks it and tells the OnImageDirSelected listener. The rows are com.gh.platform.adapter.
 * GHCsListImageDirAdapter's, which is created by name.
 */
public class GHCsListImageDirPopuWindow extends PopupWindow {

	private ListView gh_list_dir;
	private List<GHImageFloder> dirs;
	private BaseAdapter adapter;
	private OnImageDirSelected onImageDirSelected;

	public GHCsListImageDirPopuWindow(View contentView, int width, int height, List<GHImageFloder> dirs, Activity activity) {
		super(contentView, width, height, true);
		this.dirs = dirs;
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		ViewUtilV2.initView(this, new ViewFinder(contentView, activity));
		if (gh_list_dir != null) {
			try {
				adapter = (BaseAdapter) Class.forName("com.gh.platform.adapter.GHCsListImageDirAdapter")
						.getConstructor(Context.class, List.class).newInstance(activity, dirs);
			} catch (Exception e) {
				Log.w("GHCsListImageDirPopuWindow", "no folder adapter", e);
				return;
			}
			gh_list_dir.setAdapter(adapter);
			gh_list_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						adapter.getClass().getMethod("setSelected", int.class).invoke(adapter, position);
					} catch (Exception e) {
						Log.w("GHCsListImageDirPopuWindow", "selection not marked", e);
					}
					adapter.notifyDataSetChanged();
					if (onImageDirSelected != null) {
						onImageDirSelected.selected(GHCsListImageDirPopuWindow.this.dirs.get(position));
					}
				}
			});
		}
	}

	public void setOnImageDirSelected(OnImageDirSelected onImageDirSelected) {
		this.onImageDirSelected = onImageDirSelected;
	}

	public interface OnImageDirSelected {
		void selected(GHImageFloder folder);
	}
}
