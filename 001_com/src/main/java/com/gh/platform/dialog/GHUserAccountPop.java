/*
 * Shows a drop-down list of saved account records, anchored under a given view. The constructor
 * inflates the popup layout and binds its views. It then wraps the layout in a focusable
 * PopupWindow and attaches an adapter. The adapter is built over this object's own account list
 * and is given this popup. update swaps the list contents in place and refreshes the adapter. show
 * toggles between showing and dismissing.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gh.annotation.ViewFinder;
import com.gh.platform.adapter.GHUserAccountAdapter;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;
import com.gh.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GHUserAccountPop {
    /**
     * Public and chained through setOnSelectListener. A select callback and a delete callback
     * travel together in one object.
     */
    public OnSelectListener selectListener;
    private ListView gh_listview;
    /**
     * This same list instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<GHUserRecordInfo> listAccount = new ArrayList<GHUserRecordInfo>();
    private GHUserAccountAdapter mGHUserAccountAdapter;
    private PopupWindow popupWindow;
    private Context context;

    public GHUserAccountPop(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View pView = View.inflate(context, ResLoader.getLayout(context, "gh_login_account_pop"), null);
        // gh_listview is never assigned in this class, and setAdapter reads it below, so this
        // binding call has to come first.
        ViewUtilV2.initView(this, new ViewFinder(pView, context));
        // The width comes from GHFixHelper scaling 962, and the height wraps its content. The
        // final true makes the window focusable.
        popupWindow = new PopupWindow(pView, (int) GHFixHelper.getFixWidth(this.context, 962.0F), LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set on the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mGHUserAccountAdapter = new GHUserAccountAdapter(context, listAccount, this);
        gh_listview.setAdapter(mGHUserAccountAdapter);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public GHUserAccountPop setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Works as a toggle. A second call while the popup is showing closes it instead of opening it
     * again.
     */
    public void show(View v) {
        if (!popupWindow.isShowing())
            popupWindow.showAsDropDown(v);
        else
            popupWindow.dismiss();
    }

    public void update(List<GHUserRecordInfo> list) {
        // Clearing and refilling the shared list, then notifying, keeps the adapter and this class
        // on one list.
        this.listAccount.clear();
        this.listAccount.addAll(list);
        mGHUserAccountAdapter.notifyDataSetChanged();
    }

    public interface OnSelectListener {
        void onDelete(GHUserRecordInfo info);

        void onSelect(GHUserRecordInfo info);
    }

}
