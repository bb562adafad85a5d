/*
 * Shows a support-email screen. The open button builds a mailto intent for the address in the
 * gh_cs_email_address resource, and the back button closes the screen.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.dialog.GHDialogWith1Btn;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

public class GhCsEmailActivity extends GHBaseActivity{
	private Activity mActivity;
	private Button gh_header_back,gh_open;
	private TextView gh_header_title;
	
	private String getString(String key){
		return ResLoader.getString(mActivity, key);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void init() {
		mActivity = getActivity();
		gh_header_title.setText(getString("gh_cs_email"));
	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_back,gh_open);
	}

	@Override
	public void onClick(View v) {
		if(v == gh_header_back){
			finish();
		}
		if(v == gh_open){
			sendEmail(getString("gh_cs_email_address"));
		}
	}

	@Override
	public void requestSuccess(GHData mData) {
		
	}

	@Override
	public void requestFail(GHData mData) {
		
	}
	private void sendEmail(String targetEmail){
		Intent mail = new Intent(Intent.ACTION_SENDTO);
		Uri uri = Uri.parse("mailto:" + targetEmail);
		mail.setData(uri);
		// resolveActivity returns null when no installed app handles mailto. Checking it first
		// avoids the ActivityNotFoundException that startActivity would throw, and shows a notice
		// dialog instead.
		if (mail.resolveActivity(getPackageManager()) != null) 
		{
			mActivity.startActivity(mail);
		} else {
			final GHDialogWith1Btn ghBaseDialogWith1Btn = new GHDialogWith1Btn(getActivity());
			ghBaseDialogWith1Btn.show();
			// The message is set after show(), and the dialog's only button cancels it.
			ghBaseDialogWith1Btn.setMsg(ResLoader.getString(getActivity(), "gh_cs_no_email_app"));
			ghBaseDialogWith1Btn
					.setBtnClickListener(new GHDialogWith1Btn.GHBtnClickListener() {
						
						@Override
						public void onYesClick() {
							ghBaseDialogWith1Btn.cancel();
						}
					});
		}
	}
}
