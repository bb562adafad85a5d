/*
 * Drop-down list of phone area codes anchored under a view. The constructor inflates the layout,
 * binds fields, sizes a focusable popup and fills the list from the app's stored area codes. A row
 * tap passes the chosen entry to the listener and closes the popup; show toggles the popup, and
 * update replaces the entries in place.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gh.annotation.ViewFinder;
import com.gh.platform.adapter.GHPhoneAreaAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.util.GHToast;
import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;
import com.gh.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GHPhoneAreaPop {
    private Context context;
    private GHPhoneAreaAdapter mGHPhoneAreaAdapter;
    private List<GHPhoneAreaCodeInfo> list=new ArrayList<GHPhoneAreaCodeInfo>();
    private OnSelectListener selectListener;
    private PopupWindow popupWindow;
    private ListView gh_listview;
    private LinearLayout gh_layout;

    public GHPhoneAreaPop(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(context, ResLoader.getLayout(context, "gh_phone_area_pop"), null);
        // gh_listview is used just below, so this call must bind it from the inflated view.
        ViewUtilV2.initView(this, new ViewFinder(view, context));

        // Alpha 153 out of 255 leaves the background about 60 percent opaque.
        view.getBackground().setAlpha( 153);

        popupWindow = new PopupWindow(view, (int) GHFixHelper.getFixWidth(context,962),
                (int) GHFixHelper.getFixHeight(context,545), true);
        // A non-null background lets the popup close on outside touches and the back key on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The adapter gets this same list object, which is why update edits it in place instead of
        // reassigning the field.
        list= GHAppInfo.getInstance().getPhoneAreaCode(context);
        mGHPhoneAreaAdapter = new GHPhoneAreaAdapter(context,list);
        gh_listview.setAdapter(mGHPhoneAreaAdapter);
        gh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap neither reports the entry nor closes the popup.
                if(selectListener!=null){
                    selectListener.onSelect(list.get(position));
                    popupWindow.dismiss();
                }
            }
        });
    }


    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void show(View view) {
        // An empty list shows a short toast instead of the popup; otherwise a second call while it
        // is open closes it.
        if(list.size()==0){
           GHToast.showFastToast(context,"gh_phone_areacode_null");
        }else{
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(view);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    public GHPhoneAreaPop update(List<GHPhoneAreaCodeInfo> list) {
        // Passing the very list this object holds would clear it before copying, leaving it empty.
        this.list.clear();
        this.list.addAll(list);

        mGHPhoneAreaAdapter.notifyDataSetChanged();

        return this;
    }

    public interface OnSelectListener {
        void onSelect(GHPhoneAreaCodeInfo info);
    }
}
