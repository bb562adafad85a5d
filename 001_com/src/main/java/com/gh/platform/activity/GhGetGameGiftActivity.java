/*
 * Fetches a game gift for the current role and shows the result. init reads serverCode and the
 * gift JSON from the intent and takes the role id from GHAppInfo. It then shows loading state 2
 * and calls getGameGift. The reply arrives in requestSuccess, which for request type 602 fills in
 * the gift details and sets up the button according to the result code. Failures and other codes
 * show state 1, whose retry listener repeats the same call, and the button copies the returned
 * number to the clipboard.
 */
package com.gh.platform.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHGetGameGiftAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.dto.GHGetGameGift;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.utils.ResLoader;

public class GhGetGameGiftActivity extends GHBaseActivity {
	private GHLoadingLayout gh_loading_layout;
	private TextView gh_header_title;
	private Button gh_header_back;
	private TextView gh_gift_content;
	private Button gh_gift_btn;

	private TextView gh_get_gift_title;
	private TextView gh_get_gift_time;
	private TextView gh_get_gift_serial_number;

	private GHGameGiftData mGHGameGiftData;
	/**
	 * Set only when a 602 reply has code 1000 or 5001; the gift button's click handler reads its
	 * number.
	 */
	private GHGetGameGift ghGetGameGift;
	private GHGetGameGiftAction mGHGetGameGiftAction;
	private String serverCode;
	/**
	 * Stays null when GHAppInfo has no role info, and is passed as-is both on the first request
	 * and on retry.
	 */
	private String roleId;

	@Override
	public void requestSuccess(GHData data) {
		int code = (int) data.getData().get("code");
		if (data.getRequestType() == 602) {
			// Codes 1000 and 5001 both show content (state 0). Title, content and time come from
			// the gift parsed from the intent, not from the reply; any other code falls through to
			// state 1.
			if(code == 1000 || code == 5001){
				gh_loading_layout.showView(0);
				ghGetGameGift =  (GHGetGameGift) data.getData().get("data");
				gh_get_gift_title.setText(mGHGameGiftData.getPackageName());
				gh_gift_content.setText(ResLoader.getString(getActivity(), "gh_gift_content")+mGHGameGiftData.getContent());
				gh_get_gift_time.setText(ResLoader.getString(getActivity(), "gh_gift_time")+GHTimeUtil.formatTime(mGHGameGiftData.getEffectiveTime()) );

				// With 5001 the button is disabled, grayed and labelled gh_get_btn, and the serial
				// line shows the reply's message. With 1000 it stays enabled as a green copy
				// button, and the serial line shows the number.
				if(code == 5001){
					gh_gift_btn.setEnabled(false);
					gh_gift_btn.setText(ResLoader.getString(getActivity(),"gh_get_btn"));
					gh_gift_btn.setBackgroundDrawable(ResLoader.getDrawable(getActivity(), "gh_gray_rect_btn"));
					gh_get_gift_serial_number.setText(ghGetGameGift.getMessage());
				}else if(code == 1000){
					gh_get_gift_serial_number.setText(ResLoader.getString(getActivity(), "gh_serial_number")+ ghGetGameGift.getNum());
					gh_gift_btn.setText(ResLoader.getString(getActivity(), "gh_copy_btn"));
					gh_gift_btn.setBackgroundDrawable(ResLoader.getDrawable(getActivity(), "gh_green_rect_btn"));
				}
			}else{
				gh_loading_layout.showView(1);
			}
			
		}
	}

	@Override
	public void requestFail(GHData data) {
		gh_loading_layout.showView(1);
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			getActivity().finish();
		}else if(v == gh_gift_btn){
		try {
				ClipboardManager cm = (ClipboardManager) getActivity()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the number from the last successful reply with a null label; any
				// exception here is caught and reported with the copy-fail toast.
				cm.setPrimaryClip(ClipData.newPlainText(null,ghGetGameGift.getNum()));
				showToast("gh_copy_success");
			} catch (Exception e) {
				e.printStackTrace();
				showToast("gh_copy_fail");
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
	}

	@Override
	public void init() {
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_get_gift_title"));
		GHRoleIdInfo roleInfo = GHAppInfo.getInstance().getRoleInfo(
				getActivity());
		if (roleInfo != null) {
			roleId = roleInfo.getRoleId();
		}

		gh_loading_layout
				.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {

					@Override
					public void onRetryClick() {
						// Retry reuses serverCode, gift id and roleId as set in init. These are
						// read when the retry is clicked, so they are already assigned even though
						// this listener is registered before them.
						mGHGetGameGiftAction.getGameGift(serverCode,
								mGHGameGiftData.getId(), roleId);
					}
				});
		serverCode = getIntent().getStringExtra("serverCode");
		mGHGameGiftData = JSON.parseObject(getIntent().getStringExtra("data"),
				GHGameGiftData.class);
		// State 2 covers the pending request; requestSuccess switches to 0 or 1, and requestFail
		// switches to 1.
		gh_loading_layout.showView(2);
		mGHGetGameGiftAction.getGameGift(serverCode, mGHGameGiftData.getId(),
				roleId);
	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_back, gh_gift_btn);
	}

}
