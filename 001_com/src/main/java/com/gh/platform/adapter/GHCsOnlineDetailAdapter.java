/*
 * Draws a customer service conversation, using the right-hand layout for player messages and the
 * left-hand one for all others. Each row shows base64-decoded text that can be copied by long
 * press, up to three thumbnails in a container sized to the image count, and, on left rows, the
 * photo given as vipPic. Tapping a thumbnail opens the image pager at that index with the full url
 * list.
 */
package com.gh.platform.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.activity.GhCsImagePagerActivity;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GHCsOnlineDetailAdapter extends GHBaseAdapter<GHCsOnlineDetailInfo> {

    /**
     * Two view types make the list recycle right and left rows separately; getItemViewType must
     * return only 0 or 1, below this count.
     */
    private final int VIEW_TYPE_COUNT = 2;
    private final int TYPE_RIGHT = 0;
    private final int TYPE_LEFT = 1;

    /**
     * Photo url for left rows; right rows pass null, so no photo is loaded for them.
     */
    private String vipPic;

    public GHCsOnlineDetailAdapter(List list, Context context, String vipPic) {
        super(context, list);
        this.vipPic = vipPic;
    }

    /**
     * Passes the tapped index and the url list to GhCsImagePagerActivity through the plugin
     * helper; imgs must be an ArrayList at runtime for the cast to the serializable extra.
     */
    private void go2ImagePager(int selectItemPosition, List<String> imgs) {
        Intent intent = new Intent(context, GhCsImagePagerActivity.class);
        intent.putExtra("img_position", selectItemPosition);
        intent.putExtra("img_urls", (ArrayList) imgs);
        GHPluginActivityHelper.startActivity(context, intent);
    }

    private void setView(GHCsOnlineDetailInfo info, ViewHolder vh, String pphoto) {

        // Null or blank content hides the text view; otherwise the content is base64-decoded for
        // display.
        boolean contentFlag = info.getContent() == null || info.getContent().trim().equals("") ? true : false;
        vh.gh_content.setVisibility(contentFlag ? View.GONE : View.VISIBLE);
        vh.gh_content.setText(contentFlag ? "" : GHUtil.base64Decode(info.getContent()));
        if (pphoto != null) {
            Glide.with(context).load(pphoto)
                    .placeholder(ResLoader.getDrawable(context, "gh_cs_online_detail_left_photo"))
                    .into(vh.gh_photo);
        }
        // A new listener is attached on every bind and replaces the one on a reused view, so a
        // copy reads the current text.
        new CopyConten(context, vh.gh_content);

        final List<String> imgUrls = info.getImgUrls();


        // getImgUrls must not be null. Only three image views exist: with 5 urls, three thumbnails
        // show while the count text says 5.
        final int imgCount = imgUrls.size();
        vh.gh_imgs_content.setVisibility(imgCount > 0 ? View.VISIBLE : View.GONE);
        if (imgCount > 0) {
            // Slots past the count become INVISIBLE, not GONE, so they keep their place in the
            // layout.
            for (int i = 0; i < 3; i++) {
                if (i < imgCount) {
                    vh.imgs.get(i).setVisibility(View.VISIBLE);
                } else {
                    vh.imgs.get(i).setVisibility(View.INVISIBLE);
                }
            }
            // Width is 140 per image plus 10, e.g. two images give 290, applied through
            // GHFixHelper as the WINDOWS type.
            GHFixHelper.on(vh.gh_imgs_content)
                    .setWidth(140 * imgCount + 10)
                    .builder(GHFixHelper.ViewType.WINDOWS);

            for (int i = 0; i < vh.imgs.size(); i++) {
                ImageView imageView = vh.imgs.get(i);
                if (imageView.getVisibility() == View.VISIBLE) {

                    // http urls load as given; anything else is treated as a local file path.
                    String scheme = imgUrls.get(i).startsWith("http") ? imgUrls.get(i) : "file://" + imgUrls.get(i);

                    Glide.with(context).load(scheme)
                            .placeholder(ResLoader.getDrawable(context, "gh_cs_no_img")).into(imageView);
                }
                // Copied to a final local so each listener keeps its own index; hidden slots also
                // get one but take no taps while invisible.
                final int selectItemPosition = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        go2ImagePager(selectItemPosition, imgUrls);
                    }
                });
            }
            vh.gh_imgs_count.setText(imgCount + "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        GHCsOnlineDetailInfo info = getItem(position);
        // Sender "player" picks the right layout and any other sender the left; getFrom must not
        // be null.
        if (info.getFrom().equals("player")) {
            return TYPE_RIGHT;
        } else {
            return TYPE_LEFT;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rightHolder = null;
        ViewHolder leftHolder = null;

        int type = getItemViewType(position);

        // The type picks the layout to inflate; because recycling is per type, a reused
        // convertView already holds the matching holder.
        if (convertView == null) {
            switch (type) {
                case TYPE_RIGHT:
                    convertView = View.inflate(context, ResLoader.getId(context, "layout", "gh_cs_online_detail_right"), null);
                    rightHolder = new ViewHolder(convertView, context);
                    convertView.setTag(rightHolder);
                    break;
                case TYPE_LEFT:
                    convertView = View.inflate(context, ResLoader.getId(context, "layout", "gh_cs_online_detail_left"), null);
                    leftHolder = new ViewHolder(convertView, context);
                    convertView.setTag(leftHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_RIGHT:
                    rightHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_LEFT:
                    leftHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_RIGHT:
                setView(getItem(position), rightHolder, null);
                break;
            case TYPE_LEFT:
                // Only left rows get vipPic as their photo.
                setView(getItem(position), leftHolder, vipPic);
                break;
        }


        return convertView;
    }

    public class ViewHolder extends GHViewHolder {

        TextView gh_content;
        ImageView gh_photo;
        GHFixRelativeLayout gh_imgs_content;
        TextView gh_imgs_count;

        ImageView gh_img0;
        ImageView gh_img1;
        ImageView gh_img2;
        List<ImageView> imgs = new ArrayList<>();

        public ViewHolder(View root, Context context) {
            super(root, context);
            // Added in index order, so list position i matches url i for i from 0 to 2.
            imgs.add(gh_img0);
            imgs.add(gh_img1);
            imgs.add(gh_img2);
        }
    }

    public class CopyConten implements View.OnLongClickListener {
        private Context context;
        private TextView tv;

        /**
         * Registers itself as the text view's long-click listener, so constructing it is enough to
         * enable copying.
         */
        public CopyConten(Context context, TextView tv) {
            this.context = context;
            this.tv = tv;
            tv.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View arg0) {
            try {
                ClipboardManager cm = (ClipboardManager) context.getSystemService("clipboard");

                // Copies the text as plain text with no label, then shows a success toast; any
                // exception shows the failure toast instead.
                cm.setPrimaryClip(ClipData.newPlainText(
                        null, "" + tv.getText().toString()));
                GHToast.showFastToast(context, "gh_copy_success");
            } catch (Exception e) {
                e.printStackTrace();
                GHToast.showFastToast(context, "gh_copy_fail");
            }

            // Returning false leaves the long click unconsumed, so other handlers on the view
            // still run.
            return false;
        }
    }

}
