/*
 * Lists image folders one row per GHImageFloder, showing the folder name, a cover loaded from
 * local storage, the image count with a unit string and a mark on the selected row. The selected
 * index comes from outside through setSelected and is compared with each row's position as it is
 * drawn.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.dto.GHImageFloder;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHCsListImageDirAdapter extends GHBaseAdapter<GHImageFloder> {

    private static final String TAG = "GHCsListImageDirAdapter";

    /**
     * Row position shown as chosen; it starts at 0, so the first row is marked until setSelected
     * is called.
     */
    private int selected;


    public GHCsListImageDirAdapter(Context context, List<GHImageFloder> list) {
        super(context, list);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and then reused; the holder is kept in the view tag.
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "gh_cs_list_img_dir_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GHImageFloder floder = getItem(position);
        // Hidden first because a reused row may still carry the mark from another position.
        holder.gh_select.setVisibility(View.INVISIBLE);
        holder.gh_dir_name.setText(floder.getFolderName());
        Glide.with(context).load("file://" + floder.getTopImagePath())
                .placeholder(ResLoader.getDrawable(context, "gh_cs_no_img")).into(holder.gh_dir_img);
        // The count is followed by a localized unit, e.g. 12 followed by the
        // gh_cs_select_img_piece text.
        holder.gh_dir_count.setText(floder.getImageCounts() + ResLoader.getString(context, "gh_cs_select_img_piece"));
        if (selected == position) {
            holder.gh_select.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder extends GHViewHolder {

        ImageView gh_dir_img;
        TextView gh_dir_name;
        TextView gh_dir_count;
        ImageView gh_select;

        public ViewHolder(View root, Context context) {
            super(root, context);
        }
    }
}
