/*
 * Shows a consent dialog that lists permission groups in a one-row grid, joins a general notice
 * with per-group agreement texts, and links to the service terms. Two checkboxes must be ticked
 * before the user can go on. setText builds the list and also wires the terms link and the
 * checkbox images, so it is called before the dialog is used. The next button checks both boxes,
 * then calls the optional listener and closes the dialog.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.sdk.adapter.GHPermissionAdapter;
import com.gh.sdk.dto.GHPermissionInfo;
import com.gh.sdk.permission.GHPermissionsGroup;
import com.gh.sdk.util.GHToast;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.view.GHFixHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class UserAgreeTips extends GHBaseDialog {

    private TextView gh_permission_title,gh_permission_msg,gh_agree_desc,gh_check_clause_btn;
    private GridView gh_gridview;
    private CheckBox gh_check_clause,gh_check_clause2;
    private Button gh_permission_next;
    /**
     * Created in onCreate and shared with the adapter; setText clears and refills it in place.
     */
    private List<GHPermissionInfo> listPermission;
    private GHPermissionAdapter mGHPermissionAdapter;

    private onClickListener clickListener;

    public interface onClickListener{
        void onNext();
    }

    public UserAgreeTips(Activity activity){
        super(activity);
    }

    @Override
    public void onCreate() {
        gh_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listPermission = new ArrayList<GHPermissionInfo>();
        mGHPermissionAdapter = new GHPermissionAdapter(activity, listPermission);
        gh_gridview.setAdapter(mGHPermissionAdapter);

        String appName="";
        // On failure, the exception is printed and the title ends with an empty app name.
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = activity.getResources().getString(labelRes);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        gh_permission_title.setText(ResLoader.getString(activity,"gh_permission_tpis_title")+appName);
        gh_permission_msg.setText(ResLoader.getString(activity,"gh_permission_tpis_msg1")+ResLoader.getString(activity,"app_name")+ResLoader.getString(activity,"gh_permission_tpis_msg2"));

        gh_permission_next.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Each unchecked box shows its own toast and returns, so the listener and cancel
                // are reached only when both boxes are ticked.
                if(!gh_check_clause.isChecked()){
                    GHToast.showFastToast(activity,"gh_login_agree_clause_msg");
                    return;
                }
                if(!gh_check_clause2.isChecked()){
                    GHToast.showFastToast(activity,"gh_user_agree_c_msg");
                    return;
                }
                if(clickListener != null){
                    clickListener.onNext();
                }
                cancel();
            }
        });
    }

    public UserAgreeTips setText(List<String> list){
        listPermission.clear();

        // Unlike GHPermissionTips, names are not merged by group, so two names of the same type
        // give two entries; the list must not be null.
        for (String s:list) {
            int checkType = GHPermissionsGroup.getCheckType(s);
            if(checkType != -1){
                GHPermissionInfo permissionInfo = new GHPermissionInfo();
                permissionInfo.setIcon(ResLoader.getDrawable(activity,"gh_permission_icon"+checkType));
                permissionInfo.setDescription(ResLoader.getString(activity,"gh_permission_text"+checkType));
                // getIdentifier returns 0 when no gh_user_desc string exists for this type, so the
                // agreement text stays unset and is skipped below.
                int identifier = activity.getResources().getIdentifier("gh_user_desc" + checkType, "string",activity.getPackageName());
                if(identifier != 0){
                    permissionInfo.setUserAgreeDesc(ResLoader.getString(activity,"gh_user_desc"+checkType));
                }
                listPermission.add(permissionInfo);
            }
        }
        int size =listPermission.size();
        int w =(int) GHFixHelper.getFixWidth(activity,250);
        int p =(int) GHFixHelper.getFixWidth(activity,25);
        int h =(int) GHFixHelper.getFixHeight(activity,250);

        int gridW;
        if(listPermission.size() >1) {
            // Cells are 250 by 250 design units. For example, two entries give 2*w + p, while zero
            // or one entry give a width of w.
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

        String desc = ResLoader.getString(activity,"gh_ad_desc");
        // Each entry with agreement text is appended after a blank line, so a notice with two
        // texts reads notice, blank line, first text, blank line, second text.
        for (GHPermissionInfo g:listPermission) {
            if(g.getUserAgreeDesc() != null){
                desc += "\n\n"+g.getUserAgreeDesc();
            }
        }
        gh_agree_desc.setText(desc);
        // Underlines the terms link; setFlags replaces the paint's other flags, which is why
        // anti-aliasing is switched back on next.
        gh_check_clause_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        gh_check_clause_btn.getPaint().setAntiAlias(true);
        // Calling setText again replaces this listener and both checkbox drawables with new ones.
        gh_check_clause_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The terms address is chosen by the device language and opened by whatever app
                // handles ACTION_VIEW.
                Uri uri  = Uri.parse(GHUtil.getServiceterms(GHUtil.getLanguage(activity)));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
        StateListDrawable clauseCheckStates = new StateListDrawable();
        // Checked and unchecked states get separate 60 by 60 images; the negated attribute matches
        // the unchecked state.
        clauseCheckStates.addState(new int[] { android.R.attr.state_checked }, ResLoader.getDrawable(activity,"gh_checkbox_on",60,60));
        clauseCheckStates.addState(new int[] { -android.R.attr.state_checked }, ResLoader.getDrawable(activity,"gh_checkbox_off",60,60));
        gh_check_clause.setBackgroundDrawable(clauseCheckStates);

        StateListDrawable clause2CheckStates = new StateListDrawable();
        clause2CheckStates.addState(new int[] { android.R.attr.state_checked }, ResLoader.getDrawable(activity,"gh_checkbox_on",60,60));
        clause2CheckStates.addState(new int[] { -android.R.attr.state_checked }, ResLoader.getDrawable(activity,"gh_checkbox_off",60,60));
        gh_check_clause2.setBackgroundDrawable(clause2CheckStates);
        return this;
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity,"gh_agree_tips"),null);
    }

    /**
     * Only the listener is stored here; it is read when the next button is pressed, so it can be
     * set before or after setText.
     */
    public UserAgreeTips setOnClickListener(onClickListener listener){
        this.clickListener = listener;
        return this;
    }
}
