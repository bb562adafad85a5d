/*
 * Shows the customer-service hub. init chooses which entries are visible from the saved login
 * status and the platform, clears any cached VIP info and requests fresh VIP data. onClick opens
 * the email, online-chat, wallet-helper or purchase-check paths. The VIP reply arrives as request
 * type 307 in requestSuccess, which caches it and can switch the header to VIP styling.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.CSVipInfoAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dialog.GoogleWalletHelperDialog;
import com.gh.platform.dto.CSVipInfo;
import com.gh.platform.util.CheckPurchaseHelper;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHTip;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixLinearLayout;

import java.util.HashMap;

public class GhCsCenterActivity extends GHBaseActivity{
	private Activity mActivity;
	private GHFixLinearLayout gh_email,gh_online,gh_top_up_error,gh_gp_hlper;
	private TextView gh_header_title;
	private Button gh_header_back;
	private TextView gh_cs_title;
	private ImageView gh_cs_icon;
	private CSVipInfoAction csVipInfoAction;
	private boolean loginStatus;

	private String serverCode;
	private String getString(String key){
		return ResLoader.getString(mActivity, key);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void init() {
		loginStatus = new GHConfigSharedPreferences(getActivity()).getLoginStatus();
		GHServerInfo serverInfo = GHAppInfo.getInstance().getServer(getActivity());
		if(serverInfo!=null){
			// serverCode stays null when no server is stored, and it is still forwarded to the
			// online chat screen.
			serverCode = serverInfo.getServercode();
		}
		mActivity = getActivity();
		gh_header_title.setText(getString("gh_cs_center"));
		System.out.println("----loginStatus---"+loginStatus);
		// Logged-in users see online chat and not email, and the online entry gets a left margin
		// fix. Logged-out users see only the email entry.
		if(loginStatus){
			gh_email.setVisibility(View.GONE);
			GHFixHelper.on(gh_online).setMarginLeft(1f).builder(GHFixHelper.ViewType.SCREEN);
		}else{
			gh_online.setVisibility(View.GONE);
		}
		// The cache is cleared before the request, so a failed or non-1000 reply leaves no earlier
		// VIP info stored.
		new GHConfigSharedPreferences(getActivity()).setCsVipInfo(null);
		csVipInfoAction.getVipInfo();
		gh_top_up_error.setVisibility(View.GONE);
		// The wallet helper entry stays visible only on the Google platform; the comparison
		// ignores case.
		if(!GHAppInfo.getInstance().getPlatform(getActivity()).equalsIgnoreCase(GHConfig.PLATFORM_GOOGLE)){
			gh_gp_hlper.setVisibility(View.GONE);
		}
		GHLog.addLogEvent(mActivity, GHEventType.GH_EVENT_TYPE_OPEN_CS);
	}

	@Override
	public void bindListener() {
		setOnClick(gh_email,gh_online,gh_header_back,gh_gp_hlper,gh_top_up_error);
	}

	@Override
	public void onClick(View v) {
		if(v == gh_email){
			Intent intent = new Intent(mActivity, GhCsEmailActivity.class);
			startActivity(intent);
		}else if(v == gh_online){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("serverCode", serverCode);
			Intent intent = new Intent(mActivity, GhCsOnlineActivity.class);
			// The map goes in as a Serializable extra under PROXY_INTENT_DATA, the same key
			// GhCheckUserServerActivity reads its parameters from.
			intent.putExtra("PROXY_INTENT_DATA", map);
			startActivity(intent);
		}else if(v == gh_header_back){
			mActivity.finish();
		}else if(v == gh_gp_hlper){
			new GoogleWalletHelperDialog(getActivity()).show();
		}else if(v == gh_top_up_error){
			new CheckPurchaseHelper(getActivity());
		}
	}

	@Override
	public void requestSuccess(GHData mData) {
		int type = mData.getRequestType();
		int code = (Integer)mData.getData().get("code");
		if(type == 307){
			if(code == 1000){
				CSVipInfo csVipInfo = (CSVipInfo)mData.getData().get("csVipInfo");
				// The VIP info is cached as JSON before the vip check, so non-VIP replies are
				// cached too.
				new GHConfigSharedPreferences(getActivity()).setCsVipInfo(JSON.toJSONString(csVipInfo));
				// Only VIP users get changes. csonline 1 switches the title and icon to their VIP
				// variants, and csonline 0 shows an informational tip whose confirm listener is
				// empty.
				if(csVipInfo.getData().getVip() == 1){
					if(csVipInfo.getData().getCsonline() ==1){
						gh_header_title.setText(ResLoader.getString(getActivity(), "gh_cs_vip_title"));
						gh_cs_title.setText(ResLoader.getString(getActivity(), "gh_cs_vip_title"));
						gh_cs_icon.setImageDrawable(ResLoader.getDrawable(getActivity(), "gh_icon_kft_vip"));
					}
					if(csVipInfo.getData().getCsonline() ==0){
						GHTip ghTip = new GHTip(getActivity());
						ghTip.setMessageStr(ResLoader.getString(getActivity(), "gh_cs_vip_tips_des1")+"\n"+ResLoader.getString(getActivity(), "gh_cs_vip_tips_des2"));
						ghTip.setOnSingleListener("gh_confirm", new GHTip.SingleListener() {
							@Override
							public void onPositive() {
								
							}
						});
						ghTip.show();
					}
				}
				
				
			}
		}
	}

	@Override
	public void requestFail(GHData mData) {
		
	}

}
