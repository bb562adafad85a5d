/*
 * Binds each server entry to one grid cell. The name label is sized from the screen-scaling helper
 * once, when the cell is first inflated, and the cell's view holder is reused after that. Each
 * bind picks the cell's background: the hot style wins over the new style, which wins over the
 * plain one. The maintenance marker shows for any status other than 1. refreshList swaps the
 * backing list and redraws, while setList only swaps it, so a caller of setList must trigger the
 * redraw itself.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gh.platform.holder.GHViewHolder;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.List;

/*服务器列表Adapter*/
public class GHServiceGridViewAdapter extends GHBaseAdapter<GHServerInfo>{
    private static final String TAG = GHServiceGridViewAdapter.class.getSimpleName();
    public GHServiceGridViewAdapter(List list, Context context) {
        super(context,list);
    }

    public List<GHServerInfo> getList() {
        return list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, ResLoader.getId(context,"layout","gh_service_gridview_item"), null);
            viewHolder = new ViewHolder(view, context);
            // Text size and label size are set only on first inflation; recycled cells keep the
            // values already applied, so changes here do not reach existing cells.
            viewHolder.gh_service_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) GHFixHelper.getFixWidth(context, 34));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)GHFixHelper.getFixWidth(context, 330), (int)GHFixHelper.getFixHeight(context, 100));
            viewHolder.gh_service_name.setLayoutParams(layoutParams);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        GHServerInfo data = getItem(i);
        // Plain background is the default; an entry flagged both hot and new gets the hot
        // background because that branch is checked first.
        String bgKey="gh_server";
        if(data.isHot()) {
            bgKey="gh_service_hot";
        }else if(data.isNew()){
            bgKey="gh_service_new";
        }
        // The background is set on every bind so a recycled cell never keeps the previous entry's
        // hot or new look.
        viewHolder.gh_service_name.setBackgroundResource(ResLoader.getDrawableId(context,bgKey));
        viewHolder.gh_service_name.setGravity(Gravity.CENTER);
        viewHolder.gh_service_name.setText(data.getServerName());
        int visibility = View.GONE;
        // Any status other than 1, including 0 or negative values, shows the maintenance marker;
        // GONE is applied otherwise so recycled cells hide a marker left from an earlier entry.
        if(data.getStatus()!=1){
            visibility=View.VISIBLE;
        }
        viewHolder.gh_service_maintain.setVisibility(visibility);
        return view;
    }

    public void refreshList(List<GHServerInfo> data) {
        list = data;
        notifyDataSetChanged();

    }

    public void setList(List<GHServerInfo> list) {
        this.list = list;
    }

    public class ViewHolder extends GHViewHolder {
        GHFixRelativeLayout item_layout;
        TextView gh_service_name;
        TextView gh_service_maintain;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
