/*
 * A focusable popup whose list view is bound by name from the caller's content view. A row tap
 * moves the adapter's selection, redraws the rows, then hands the tapped folder to the listener.
 * The transparent background together with outside-touchable lets a touch outside the popup close
 * it.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gh.annotation.ViewFinder;
import com.gh.platform.adapter.GHCsListImageDirAdapter;
import com.gh.platform.dto.GHImageFloder;
import com.gh.utils.ViewUtilV2;

import java.util.List;

/**
 * Popup listing the image folders (list view gh_list_dir in the given content view); picking one
 * marks it and tells the OnImageDirSelected listener. The rows are GHCsListImageDirAdapter's.
 */
public class GHCsListImageDirPopuWindow extends PopupWindow {

	private ListView gh_list_dir;
	private List<GHImageFloder> dirs;
	private GHCsListImageDirAdapter adapter;
	private OnImageDirSelected onImageDirSelected;

	public GHCsListImageDirPopuWindow(View contentView, int width, int height, List<GHImageFloder> dirs, Activity activity) {
		// The final true makes the popup focusable, so it takes key events such as back while
		// shown.
		super(contentView, width, height, true);
		this.dirs = dirs;
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		ViewUtilV2.initView(this, new ViewFinder(contentView, activity));
		// If binding leaves gh_list_dir null, no adapter or click handler is set up, and the popup
		// shows only its content view.
		if (gh_list_dir != null) {
			adapter = new GHCsListImageDirAdapter(activity, dirs);
			gh_list_dir.setAdapter(adapter);
			gh_list_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapter.setSelected(position);
					adapter.notifyDataSetChanged();
					if (onImageDirSelected != null) {
						// Indexes the same list the adapter was given, so a row position maps to
						// its folder. The listener is read at tap time, so it may be set after
						// construction.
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
