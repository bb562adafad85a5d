/*
 * Shows a single system message. init parses the "data" intent extra as a
 * GHGameSystemMessageDataInfo, takes its data object, and fills the title, content and formatted
 * creation time. The back button closes the activity, and the request callbacks are empty.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.dto.GHGameSystemMessageDataInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

public class GhGameSystemMessageDetailActivity extends GHBaseActivity {
	private TextView gh_header_title;
	private Button gh_header_back;
	private GHGameSystemMessageData mGHGameSystemMessageData;

	private TextView gh_title;
	private TextView gh_content;
	private TextView gh_time;
	@Override
	public void requestSuccess(GHData data) {
		
	}

	@Override
	public void requestFail(GHData data) {
		
	}

	@Override
	public void onClick(View v) {
		if(v == gh_header_back){
			getActivity().finish();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
	}

	@Override
	public void init() {
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_system_message_title"));

		if(getIntent()!=null){
			// The message is unwrapped from the info wrapper, and the three text views are filled
			// only when an intent is present.
			mGHGameSystemMessageData = JSON.parseObject(getIntent().getStringExtra("data"),GHGameSystemMessageDataInfo.class).getData();
			gh_title.setText(mGHGameSystemMessageData.getTitle());
			gh_content.setText(mGHGameSystemMessageData.getContent());
			// The creation time is passed through GHTimeUtil.formatTime rather than shown raw.
			gh_time.setText(GHTimeUtil.formatTime(mGHGameSystemMessageData.getCreateTime()));
		}
	}

	@Override
	public void bindListener() {
		 setOnClick(gh_header_back);
	}
	
	 

}
