/*
 * Draws the online question list: each row shows a GHQuestionInfo's status label and badge, its
 * title, its answer count and its last activity time. Rows are inflated once and reused through a
 * holder kept in the view tag.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gh.platform.dto.GHQuestionInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHTimeUtil;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

import java.util.List;

/**
 * 在线问答Adapter<br>
 * <p>
 */

public class GHCsOnlineAdapter extends GHBaseAdapter {


    public GHCsOnlineAdapter(Context context, List list) {
        super(context, list);
    }

    private int getDrawableId(String name) {
        return ResLoader.getDrawableId(context, name);
    }

    private String getString(String name) {
        return ResLoader.getString(context, name);
    }

    /**
     * The background drawable level is set to the status, so only level-aware drawables change; 0
     * reads waiting, 1 replied, and any other value, negatives included, completed.
     */
    private void setStatus(int status, TextView tv) {
        tv.getBackground().setLevel(status);
        String str = null;
        if (status == 0) {
            str = "gh_cs_msg_status_waiting";
        } else if (status == 1) {
            str = "gh_cs_msg_status_replied";
        } else {
            str = "gh_cs_msg_status_completed";
        }
        tv.setText(getString(str));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "gh_cs_online_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GHQuestionInfo question = (GHQuestionInfo) getItem(position);
        setStatus(question.getStatus(), holder.gh_status);
        holder.gh_title.setText(question.getTitle());
        // Concatenating with an empty string turns the count into text; passing the int itself
        // would be taken as a resource id.
        holder.gh_count.setText(question.getAnswerNum() + "");

        // The date text is the localized prefix followed by the formatted time.
        StringBuffer buffer = new StringBuffer(ResLoader.getString(context, "gh_cs_online_last_data"));

        String dateStr = null;
        // Uses the last answer time when present and falls back to the creation time for questions
        // with no answer yet.
        if (question.getLastAnserTime() == null) {
            dateStr = question.getCreateTime();
        } else {
            dateStr = question.getLastAnserTime();
        }
        // Reduced to month, day, hour and minute by GHTimeUtil.
        dateStr = GHTimeUtil.formatTime(dateStr, "MM-dd HH:mm");
        buffer.append(dateStr);
        holder.gh_date.setText(buffer.toString());
        return convertView;
    }

    class ViewHolder extends GHViewHolder {

        TextView gh_status;
        TextView gh_title;
        TextView gh_count;
        TextView gh_date;
        GHFixLinearLayout gd_cs_layout_item;

        public ViewHolder(View root, Context context) {
            super(root, context);
        }
    }
}
