/*
 * Shows the scope list with a fixed style for row 0 and a checked/unchecked style for every other
 * row. currentPosition holds the selected row and starts at 0, which is excluded from the checked
 * style, so no row looks checked until refreshList is called with a nonzero index. refreshList
 * ignores a repeat of the current index and otherwise stores it and redraws.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.dto.GHServiceScopeInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHServiceScopeAdapter extends GHBaseAdapter<GHServiceScopeInfo> {
    /**
     * Selected row index; 0 means no row is highlighted, because row 0 always uses its own style.
     */
    private int currentPosition = 0;

    public GHServiceScopeAdapter(List list,Context context) {
        super(context, list);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, ResLoader.getId(context,"layout","gh_service_scope_item"), null);
            viewHolder = new ViewHolder(view, context);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        GHServiceScopeInfo data = getItem(i);
        viewHolder.gh_scope_name.setText(data.getName());
        // Gray is applied first on every bind so a recycled view that last showed row 0 in white
        // goes back to gray for the other rows.
        viewHolder.gh_scope_name.setTextColor(ResLoader.getColor(context,"gh_text_title_gray"));
        if(i==0){
            viewHolder.gh_scope_name.setTextColor(ResLoader.getColor(context,"gh_white"));
            viewHolder.gh_scope_name.setBackgroundColor(ResLoader.getColor(context,"gh_server_recommend_bg"));
        }else{
            // Example: with currentPosition 3, row 3 gets the checked drawable and rows 1, 2, 4
            // and on get the unchecked one.
            if(currentPosition!=0&&i==currentPosition){
                viewHolder.gh_scope_name.setBackgroundResource(ResLoader.getDrawableId(context,"gh_service_checked_btn"));
            }else{
                viewHolder.gh_scope_name.setBackgroundResource(ResLoader.getDrawableId(context,"gh_service_unchecked_btn"));
            }
        }
        return view;
    }
    public void refreshList(int index) {
        // Passing the index already stored returns early and skips a needless full redraw.
        if(currentPosition==index){
            return;
        }
        currentPosition=index;
        notifyDataSetChanged();

    }
    public class ViewHolder extends GHViewHolder {
        TextView gh_scope_name;
        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
