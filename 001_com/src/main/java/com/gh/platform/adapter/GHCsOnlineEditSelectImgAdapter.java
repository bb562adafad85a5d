/*
 * Backs a grid of local image files the user can pick from, keeping the choice in three static
 * lists that every instance shares: a committed selection, plus pending additions and pending
 * removals made since the last commit. getView sizes and loads each cell, then repaints its
 * selected mark once the image has loaded. A tap toggles the pending lists and reports the
 * effective count to the listener, and a new pick is refused once three are counted. getAllCount
 * folds the pending lists into the committed one, while getSelectedCount throws them away, so
 * either one ends an editing round.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.gh.platform.holder.GHViewHolder;
import com.gh.utils.ResLoader;

import java.util.LinkedList;
import java.util.List;

public class GHCsOnlineEditSelectImgAdapter extends GHBaseAdapter<String> {

    private static final String TAG = GHCsOnlineEditSelectImgAdapter.class.getSimpleName();

    /**
     * The committed selection is static, so it outlives any one adapter and is shared by all of
     * them.
     */
    private static LinkedList<String> mSelectedImage = new LinkedList<>();
    private static List<String> mAddSelectedImage = new LinkedList<>();
    private static List<String> mDeleteSelectedImage = new LinkedList<>();
    /**
     * Side length in pixels given to each image cell, which keeps the cells square.
     */
    private int size;
    private int selectedCount;

    public GHCsOnlineEditSelectImgAdapter(Context context, List<String> list, int size) {
        super(context, list);
        this.size = size;
    }


    /**
     * Empties only the committed list and leaves pending additions and removals as they are.
     */
    public static void cleanSelectedImage() {
        mSelectedImage.clear();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, ResLoader.getLayout(context, "gh_cs_online_edit_select_img_item"), null);
            viewHolder = new ViewHolder(view, context);

            // Sizing happens only when a cell view is first inflated, because recycled views keep
            // the layout params they already have.
            ViewGroup.LayoutParams layoutParams = viewHolder.gh_img.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            viewHolder.gh_img.setLayoutParams(layoutParams);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final String path = getItem(i);
        final ViewHolder finalViewHolder = viewHolder;
        // The mark and colour filter are set in onResourceReady because the image's drawable only
        // exists once loading finishes. Resetting to unselected first clears any state left from
        // the path a recycled cell showed before.
        Glide.with(context).load("file://" + path).placeholder(ResLoader.getDrawable(context, "gh_cs_no_img")).into(new GlideDrawableImageViewTarget(viewHolder.gh_img) {
            @Override
            public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(bitmap, glideAnimation);

                setImageResource(finalViewHolder.gh_select, "gh_cs_img_unselected");
                finalViewHolder.gh_img.getDrawable().clearColorFilter();

                // A cell shows as selected when its path is a pending addition, or when it is
                // committed and not queued for removal.
                if (mAddSelectedImage.contains(path) || (mSelectedImage.contains(path) && !mDeleteSelectedImage.contains(path))) {
                    setViewHolder(finalViewHolder, true);
                }
            }
        });

        viewHolder.gh_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is the effective count before the tap: committed plus added minus removed.
                // With 2 committed, 1 added and none removed it is 3, so a new path is refused
                // with a toast; with a count of 2 the path is accepted and the count becomes 3.
                int count = mSelectedImage.size() + mAddSelectedImage.size() - mDeleteSelectedImage.size();

                // A committed path only toggles its pending removal and never hits the limit,
                // while an uncommitted path toggles its pending addition.
                if (mSelectedImage.contains(path)) {
                    if (mDeleteSelectedImage.contains(path)) {
                        mDeleteSelectedImage.remove(path);
                        setViewHolder(finalViewHolder, true);
                    } else {
                        mDeleteSelectedImage.add(path);
                        setViewHolder(finalViewHolder, false);
                    }
                } else if (!mAddSelectedImage.contains(path)) {
                    if (count > 2) {
                        Toast.makeText(context, ResLoader.getString(context, "gh_cs_online_exceeds"), Toast.LENGTH_SHORT).show();
                    } else {
                        mAddSelectedImage.add(path);
                        setViewHolder(finalViewHolder, true);
                    }
                } else {
                    mAddSelectedImage.remove(path);
                    setViewHolder(finalViewHolder, false);
                }

                // Redraws every cell so each one re-derives its mark in onResourceReady.
                notifyDataSetChanged();

                // The count is recomputed after the change, and the listener is called directly,
                // so it has to be set before any cell is tapped.
                mOnImgSelectedListener.selected((mSelectedImage.size() + mAddSelectedImage.size() - mDeleteSelectedImage.size()));
            }
        });
        return view;
    }

    /**
     * Commits the round: it adds pending paths, removes paths queued for removal, clears both
     * pending lists and returns the committed size. Example: committed {A}, added {B, C}, removed
     * {A} ends as {B, C}, so it returns 2.
     */
    public int getAllCount() {
        for (String s : mAddSelectedImage) {
            mSelectedImage.add(s);
        }

        for (String s : mDeleteSelectedImage) {
            mSelectedImage.remove(s);
        }

        mAddSelectedImage.clear();
        mDeleteSelectedImage.clear();
        return mSelectedImage.size();
    }

    /**
     * Cancels the round by dropping the pending changes, and returns the committed size unchanged.
     */
    public int getSelectedCount() {
        mAddSelectedImage.clear();
        mDeleteSelectedImage.clear();
        return mSelectedImage.size();
    }

    public interface OnImgSelectedListener {
        void selected(int selectedCount);
    }

    private OnImgSelectedListener mOnImgSelectedListener;

    public void setOnImgSelectedListener(OnImgSelectedListener onImgSelectedListener) {
        this.mOnImgSelectedListener = onImgSelectedListener;
    }


    /**
     * A selected cell gets the selected icon and an XOR colour filter on its image drawable, and
     * an unselected one gets the plain icon and no filter. The drawable is read at call time, so a
     * tap before loading finishes tints the placeholder.
     */
    private void setViewHolder(final ViewHolder viewHolder, boolean isSelected) {
        if (isSelected) {
            viewHolder.gh_select.setImageResource(ResLoader.getDrawableId(context, "gh_cs_img_selected"));
            viewHolder.gh_img.getDrawable().setColorFilter(ResLoader.getColor(context, "gh_cs_select_img_selected"), PorterDuff.Mode.XOR);
        } else {
            setImageResource(viewHolder.gh_select, "gh_cs_img_unselected");
            viewHolder.gh_img.getDrawable().clearColorFilter();
        }
    }

    /**
     * Returns the shared list itself rather than a copy, so callers see and change the live
     * committed selection.
     */
    public static LinkedList<String> getmSelectedImage() {
        return mSelectedImage;
    }

    private void setImageResource(View imageView, String resourceStr) {
        ((ImageView) imageView).setImageResource(ResLoader.getDrawableId(context, resourceStr));
    }


    private class ViewHolder extends GHViewHolder {

        ImageView gh_img;
        ImageButton gh_select;
        boolean isSelected;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
