/*
 * Shows a list of system messages passed in as JSON under the "data" intent extra. init sets the
 * header title, parses that extra and hands the resulting list to GHGameSystemMessageAdapter for
 * the ListView. The back button, registered in bindListener, closes the activity, and both request
 * callbacks do nothing.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.adapter.GHGameSystemMessageAdapter;
import com.gh.platform.dto.GHGameSystemMessage;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

public class GhGameSystemMessageActivity extends GHBaseActivity {
	private TextView gh_header_title;
	private ListView gh_listview;
	/**
	 * Starts as an empty list, and init replaces it whenever an intent is present, so the empty
	 * list reaches the adapter only when there is no intent.
	 */
	private List<GHGameSystemMessageData> dataList = new ArrayList<GHGameSystemMessageData>();
	private Button gh_header_back;
	
	private GHGameSystemMessageAdapter mGHGameSystemMessageAdapter;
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
			// The whole extra is parsed as a GHGameSystemMessage wrapper, and only its data list
			// is kept.
			dataList = JSON.parseObject(getIntent().getStringExtra("data"),GHGameSystemMessage.class).getData();
		}

		// The adapter is built after parsing so it receives the parsed list rather than the
		// initial empty one; a later reassignment of dataList would not reach it.
		mGHGameSystemMessageAdapter = new GHGameSystemMessageAdapter(getActivity(), dataList);
		gh_listview.setAdapter(mGHGameSystemMessageAdapter);

	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_back);
	}
	
	
}
