/*
 * Lists saved login accounts inside the account popup passed in at construction. Tapping a row
 * hands that record to the popup's selectListener and dismisses the popup. The delete button opens
 * a confirmation dialog. On confirm, the record is removed from storage through GHAppInfo and then
 * from this list, the list is redrawn and the listener is told. The popup closes once no accounts
 * remain. The context is cast to Activity for the dialog, so it must be an Activity.
 */
package com.gh.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dialog.GHDeleteAccountTips;
import com.gh.platform.dialog.GHUserAccountPop;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHUserAccountAdapter extends GHBaseAdapter {
    private GHUserAccountPop mGHUserAccountPop;

    public GHUserAccountAdapter(Context context, List list, GHUserAccountPop mGHUserAccountPop) {
        super(context, list);
        this.mGHUserAccountPop=mGHUserAccountPop;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        if (v == null) {
            v = View.inflate(this.context, ResLoader.getLayout(context,"gh_login_account_item"), null);
            viewHolder=new ViewHolder(v,context);
            v.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) v.getTag();
        }
        // The base list is untyped here, so every element is cast and must be a GHUserRecordInfo.
        final GHUserRecordInfo userRecord= (GHUserRecordInfo) this.list.get(position);
        GHUtil.setLoginTypeIcon(userRecord.getUserLoginType(), viewHolder.gh_icon);
        viewHolder.gh_account.setText(userRecord.getUserName());
        // Listeners are set again on every bind so a recycled row uses the position it now shows,
        // not the one it was created for.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a select listener the tap does nothing and the popup stays open.
                if(mGHUserAccountPop.selectListener!=null)
                {
                    GHUserRecordInfo ghUserRecordInfo= (GHUserRecordInfo) list.get(position);
                    mGHUserAccountPop.selectListener.onSelect(ghUserRecordInfo);
                    mGHUserAccountPop.dismiss();
                }
            }
        });
        viewHolder.gh_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs an Activity; a non-Activity context makes this cast throw.
                GHDeleteAccountTips deleteAccountTips=new GHDeleteAccountTips((Activity)context);
                deleteAccountTips.setOnDeleteListener(new GHDeleteAccountTips.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        // position is the index captured at bind time; the record is read when the
                        // user confirms, not when the dialog opens.
                        GHUserRecordInfo ghUserRecordInfo= (GHUserRecordInfo) list.get(position);
                        // deleteUserRecord returns 0 when the delete did not succeed, so any
                        // nonzero value counts as success.
                        int isSuccess=GHAppInfo.getInstance().deleteUserRecord(context,ghUserRecordInfo.getUserId(),ghUserRecordInfo.getUserName());
                        if(isSuccess!=0)
                        {
                            GHToast.showFastToast(context, "gh_login_record_account_delete_success");
                            // The row is removed only after storage reports success, which keeps
                            // the shown list matching the stored records.
                            list.remove(position);
                            notifyDataSetChanged();
                            if(mGHUserAccountPop.selectListener!=null)
                            {
                                mGHUserAccountPop.selectListener.onDelete(ghUserRecordInfo);
                            }
                        }
                        else
                        {
                            GHToast.showFastToast(context, "gh_login_record_account_delete_fail");
                        }
                        // This check runs after both success and failure; with the last account
                        // gone the popup is dismissed instead of showing an empty list.
                        if(list.size()==0)
                        {
                            mGHUserAccountPop.dismiss();
                        }
                    }
                });
                deleteAccountTips.show();
            }
        });
        return v;
    }

    public class ViewHolder extends GHViewHolder{
        private ImageView gh_icon;
        private TextView  gh_account;
        private Button    gh_delete;
        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
