/*
 * Shows a dialog listing the permissions an app will ask for, with one icon and description per
 * permission group in a single-row grid sized to fit. setText turns permission names into at most
 * one entry per group, refills the adapter's list and resizes the grid. The next button calls the
 * optional listener and then closes the dialog. Both setText and setOnClickListener return this,
 * so they can be chained before show().
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.sdk.adapter.GHPermissionAdapter;
import com.gh.sdk.dto.GHPermissionInfo;
import com.gh.sdk.permission.GHPermissionsGroup;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.view.GHFixHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GHPermissionTips extends GHBaseDialog {
    private TextView gh_permission_title,gh_permission_msg;
    private GridView gh_gridview;
    private Button gh_permission_next;
    /**
     * Set in onCreate and shared with the adapter, so setText changes this list in place rather
     * than replacing it.
     */
    private List<GHPermissionInfo> listPermission;
    private GHPermissionAdapter mGHPermissionAdapter;
    /**
     * Assigned only after the base constructor returns, so it is still null while onCreate runs.
     */
    private List<String> listRePermission = new ArrayList<>();

    private onClickListener clickListener;

    public interface onClickListener{
        void onNext();
    }

    public GHPermissionTips(Activity activity){
        super(activity);
    }

    @Override
    public void onCreate() {
        gh_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listPermission = new ArrayList<GHPermissionInfo>();
        mGHPermissionAdapter = new GHPermissionAdapter(activity, listPermission);
        gh_gridview.setAdapter(mGHPermissionAdapter);

        String appName="";
        // If the label lookup fails, the exception is printed and the title ends with an empty
        // name.
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = activity.getResources().getString(labelRes);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        gh_permission_title.setText(ResLoader.getString(activity,"gh_permission_tpis_title")+appName);
        // The message uses the app_name string resource, not the label read above.
        gh_permission_msg.setText(ResLoader.getString(activity,"gh_permission_tpis_msg1")+ResLoader.getString(activity,"app_name")+ResLoader.getString(activity,"gh_permission_tpis_msg2"));

        gh_permission_next.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    // The listener runs before the dialog is cancelled.
                    clickListener.onNext();
                }
                cancel();
            }
        });
    }

    public GHPermissionTips setText(List<String> list){
        listPermission.clear();
        listRePermission.clear();
        // A null or empty list leaves both lists empty, and the grid is then one column width wide
        // with zero columns.
        if(list != null && list.size() >0){
            Map<Integer, String> mapPermission = new HashMap<Integer, String>();
            for(int i=0;i<list.size();i++){
                String p= list.get(i);
                int checktype = GHPermissionsGroup.getCheckType(p);
                // Names with check type -1 are dropped, and for every other type only the first
                // name in the list is kept. For example, [A type 2, B type 2, C type 5] gives {2:
                // A, 5: C}.
                if(checktype != -1){
                    if(!mapPermission.containsKey(checktype)){
                        mapPermission.put(checktype, p);
                    }
                }
            }
            if(mapPermission.size() >0) {
                // Entries come out in HashMap order, not in input order.
                Set<Map.Entry<Integer, String>> set = mapPermission.entrySet();
                for (Map.Entry<Integer, String> s : set) {
                    listRePermission.add(s.getValue());
                }
            }
        }
        for (String s:listRePermission) {
            int checkType = GHPermissionsGroup.getCheckType(s);
            if(checkType != -1){
                GHPermissionInfo permissionInfo = new GHPermissionInfo();
                // Icon and text resources are found by appending the type number; for example,
                // type 5 reads gh_permission_icon5 and gh_permission_text5.
                permissionInfo.setIcon(ResLoader.getDrawable(activity,"gh_permission_icon"+checkType));
                permissionInfo.setDescription(ResLoader.getString(activity,"gh_permission_text"+checkType));
                listPermission.add(permissionInfo);
            }
        }
        int size =listPermission.size();
        int w =(int) GHFixHelper.getFixWidth(activity,200);
        int p =(int) GHFixHelper.getFixWidth(activity,25);
        int h =(int) GHFixHelper.getFixHeight(activity,320);

        int gridW;
        if(listPermission.size() >1) {
            // Width is the columns plus the gaps between them; for example, three entries give 3*w
            // + 2*p.
            gridW = size * w + (size - 1) * p;
        }else{
            gridW = w;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridW,h);
        gh_gridview.setLayoutParams(layoutParams);
        gh_gridview.setColumnWidth(w);//设置每列宽度
        gh_gridview.setHorizontalSpacing(p);//设置列之间的间距
        gh_gridview.setStretchMode(GridView.NO_STRETCH);
        gh_gridview.setNumColumns(size);//设置列数量
        mGHPermissionAdapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity,"gh_permission_tips"),null);
    }

    public GHPermissionTips setOnClickListener(onClickListener listener){
        this.clickListener = listener;
        return this;
    }
}
