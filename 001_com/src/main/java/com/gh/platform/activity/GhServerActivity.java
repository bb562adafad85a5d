/*
 * Runs a server picker for a game login or a server switch. init reads the launch parameters,
 * opens two server-record stores and asks mAction for the server list. requestSuccess for request
 * type 403 fills a scope list, a grid of the first scope's servers and up to two history buttons.
 * A tapped grid server or history button goes through checkServer, which either reports the choice
 * through handlerCallback and finishes, or shows a maintenance notice. flag, set in readParams,
 * decides whether the callback carries the user as well as the server, and whether going back asks
 * for confirmation.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHServiceAction;
import com.gh.platform.adapter.GHServiceGridViewAdapter;
import com.gh.platform.adapter.GHServiceScopeAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHExtraUserParams;
import com.gh.platform.dto.GHServiceScopeInfo;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.platform.view.GHTip;
import com.gh.sdk.db.GHUserServerRecordDb;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GhServerActivity extends GHBaseActivity {
	private GHServiceAction mAction;
	private GHFixRelativeLayout gh_bottom;
	private Activity mActivity;
	private String userId ;
	// 0: a user was passed in (choose server and log in), 1: only a user id (switch server)
	private int flag =1;
	private User user;

	public static final String EXTRA_USER = "user";

	/**
	 * Reads the map stored under "PROXY_INTENT_DATA" in the intent extras. A "user" entry is a
	 * JSON string parsed into GHExtraUserParams, which supplies both user and userId and sets flag
	 * 0. Failing that, a "userId" entry sets flag 1 and leaves user null. With neither key it
	 * shows error 400 and returns false, so init stops before opening any store or sending a
	 * request. "user" is checked first, so it wins when both keys are present.
	 */
	public boolean readParams() {
		Bundle bundle = getIntent().getExtras();
		HashMap<String, Object> proxyMap = (HashMap<String, Object>) bundle.getSerializable("PROXY_INTENT_DATA");
		if (proxyMap.containsKey(EXTRA_USER)) {
			String userstr = (String) proxyMap.get(EXTRA_USER);
			GHExtraUserParams userParams = JSON.parseObject(userstr, GHExtraUserParams.class);

			user = userParams.getUser();
			userId = user.getUserId();
			flag = 0;
		} else if (proxyMap.containsKey("userId")) {
			userId = (String) proxyMap.get("userId");
			flag =1;
		} else {
			showParamsError(400);
			return false;
		}
		return true;
	}
	private GHLoadingLayout gh_loading;
	private ListView gh_listview;
	private GridView gh_gridview;
	private Button gh_history0,gh_history1,gh_history0_maintain,gh_history1_maintain;
	GHServiceScopeAdapter lvAdapter ;
	GHServiceGridViewAdapter ghAdapter ;
	List<GHServiceScopeInfo> scopeInfoList ;
	List<GHServerInfo> histories ;
	GHUserServerRecordDb cacheDb;
	GHUserServerRecordDb sdDb;
	@Override
	public int getScreenOrientation() {
		return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}
	
	@Override
	public void init() {
		mActivity =getActivity();
		if (!readParams()) {
			return;
		}
		cacheDb = new GHUserServerRecordDb(mActivity, false);
		sdDb = new GHUserServerRecordDb(mActivity, true);
		gh_header_title.setText(mAction.getString("gh_service_choose"));
		// The loading layout shows view 2 while the request is pending. requestSuccess switches it
		// to 0 once the list is built and to 1 with a message on errors. The retry listener sends
		// the same request again.
		gh_loading.showView(2);
		gh_loading.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {
			
			@Override
			public void onRetryClick() {
				mAction.getServiceList();
			}
		});
		// The grid width is 700 design units and both spacings are 30, all scaled through
		// GHFixHelper. Horizontal spacing is scaled by width and vertical spacing by height.
		RelativeLayout.LayoutParams layoutPa = (RelativeLayout.LayoutParams) gh_gridview.getLayoutParams();
		layoutPa.width = (int)GHFixHelper.getFixWidth(getActivity(), 700f);
		gh_gridview.setLayoutParams(layoutPa);
		gh_gridview.setHorizontalSpacing((int)GHFixHelper.getFixWidth(getActivity(), 30f));
		gh_gridview.setVerticalSpacing((int)GHFixHelper.getFixHeight(getActivity(), 30f));

		mAction.getServiceList();

	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
		
	}
	/**
	 * With flag 0 a yes/no tip is shown, and only the positive choice sends callback 12 with an
	 * empty payload and closes the screen. The negative choice leaves the screen open. With flag 1
	 * the screen closes at once.
	 */
	private void back(){
		if (flag == 0) {
			new GHTip(mActivity).setMessage("gh_exit_warming")
					.setOnDoubleListener("gh_cs_online_detail_no",
							"gh_cs_online_detail_yes", new GHTip.DoubleListener() {
								@Override
								public void onPositive() {
									handlerCallback(12, "");
									mActivity.finish();
								}

								@Override
								public void onNegative() {
								}
							}).show();
		} else {
			mActivity.finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Each maintain button maps to the same history index as its plain button: 0 for the first
		// entry and 1 for the second. showHistorys only makes a button visible when that many
		// history entries exist.
		if (v == gh_history0 || v == gh_history1 || v == gh_history0_maintain || v == gh_history1_maintain) {
			int index = 1;
			if(v == gh_history0 || v == gh_history0_maintain){
				index = 0 ;
			}
			checkServer(histories.get(index));
		}
		if (v == gh_header_back) {
			back();
		}
	}

	
	/**
	 * Status 1 is the only case that selects the server. The choice is saved, and flag 0 sends
	 * callback 1 with the user and server JSON while flag 1 sends callback 2 with only the server.
	 * Any other status leaves the screen open and shows the server's repair notice, or a resource
	 * warning when the notice is null or blank.
	 */
	private void checkServer(GHServerInfo entity){
		if (entity.getStatus() == 1) {
			// The server keeps the choice: it comes back as history and as the next appointed server.
			mAction.saveServer(entity.getServercode());
			Server server = ghServer2Server(entity);
			if (flag == 0) {
				handlerCallback(1,
						GHUtil.toJson(user, server));
			} else {
				handlerCallback(2, GHUtil.toExtraJson(server));
			}
			getActivity().finish();
		} else {
			String message = entity.getRepairNoticeContext();
			if ((message == null) || message.trim().equals("")) {
				message = ResLoader.getString(getActivity(), "gh_server_maintain_wraning");
			}
			new GHTip(mActivity)
					.setMessageStr(message)
					.setOnSingleListener("gh_confirm", null)
					.show();
		}
	}
	
	/**
	 * Copies seven fields one by one. Note that getServerName feeds setServername.
	 */
	private Server ghServer2Server(GHServerInfo entity){
		Server server = new Server();
		server.setStatus(entity.getStatus());
		server.setAddress(entity.getAddress());
		server.setGamecode(entity.getGamecode());
		server.setPort(entity.getPort());
		server.setRepairNoticeContext(entity.getRepairNoticeContext());
		server.setServercode(entity.getServercode());
		server.setServername(entity.getServerName());
		return server ;
	}

	@Override
	public void requestFail(GHData dat) {
		// Only request type 403 is handled, and its failure shows error view 1, where retry sends
		// the request again.
		if (dat.getRequestType() == 403) {
			gh_loading.showView(1);
		
		}
	}

	@Override
	public void requestSuccess(GHData dat) {
		int requestType = dat.getRequestType(); 
		int code = (int) dat.getData().get("code");
		if (requestType == 403) {
			if (code == 1000) {
				// Even when code is 1000, a non-null "msg" is treated as an error: the message is
				// shown and no list is built.
				if (dat.getData().get("msg")!=null) {
					gh_loading.showView(1);
					gh_loading.setErrorMsg((String)dat.getData().get("msg"));
					return ;
				}
				scopeInfoList = (ArrayList<GHServiceScopeInfo>)dat.getData().get("scopes");
				gh_loading.showView(0);
				 // The grid starts with the first scope's servers, so "scopes" needs at least one
				 // entry here.
				 ghAdapter = new GHServiceGridViewAdapter(scopeInfoList.get(0).getServiceInfoList(),mActivity);
				 gh_gridview.setAdapter(ghAdapter);
				 
				 lvAdapter = new GHServiceScopeAdapter(scopeInfoList, mActivity);
				// List height is 100 per scope plus 5 for each gap between scopes. For example, 3
				// scopes give 3*100+2*5=310, which is then scaled as a SCREEN view.
				GHFixHelper.on(gh_listview).setHeight(scopeInfoList.size()*100+(scopeInfoList.size()-1)*5).builder(GHFixHelper.ViewType.SCREEN);
				 gh_listview.setAdapter(lvAdapter);
				 setListViewItemClickListener();
				 setGridViewItemClickListner();
				 
				 histories = (ArrayList<GHServerInfo>)dat.getData().get("histories");
				 showHistorys(histories);
				 mAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_SWITCH_SERVER, null); 
			}else{
				// For codes other than 1000, "isFinish" must be present because it is unboxed.
				// When it is true, the message is toasted and the screen closes. When it is false,
				// the error view with its retry button is shown.
				if ((Boolean)dat.getData().get("isFinish")) {
					GHToast.showToast(mActivity, (String)dat.getData().get("msg"));
					mActivity.finish();
				}else{
					gh_loading.showView(1);
					gh_loading.setErrorMsg((String)dat.getData().get("msg"));
				}
			}	
		}
	}
	
	private void setListViewItemClickListener(){
		gh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped scope and reloads the grid with that scope's servers. The grid
				// click handler reads ghAdapter.getList(), so grid positions always refer to the
				// scope currently shown.
				lvAdapter.refreshList(position);
				ghAdapter.refreshList(scopeInfoList.get(position).getServiceInfoList());
			}
			
		});
	}
	private void setGridViewItemClickListner(){
		gh_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				checkServer(ghAdapter.getList().get(position));
			}
		});
	}
	
	private void showHistorys(List<GHServerInfo> histories){
		// A null or empty history hides the whole bottom bar; INVISIBLE keeps its layout space.
		// Only the first two entries are shown, and each maintain marker appears when that
		// server's status is not 1.
		if (histories == null || histories.size() == 0) {
			gh_bottom.setVisibility(View.INVISIBLE);
			return ;
		}
		int size = histories.size();
		if (size>=1) {
			gh_history0.setVisibility(View.VISIBLE);
			gh_history0.setText(histories.get(0).getServerName());
			gh_history0_maintain.setVisibility(histories.get(0).getStatus()==1?View.GONE:View.VISIBLE);
		}
		if (size>=2) {
			gh_history1.setVisibility(View.VISIBLE);
			gh_history1.setText(histories.get(1).getServerName());
			gh_history1_maintain.setVisibility(histories.get(1).getStatus()==1?View.GONE:View.VISIBLE);
		}
		
		
	}

	private Button gh_header_back;
	private TextView gh_header_title;

	@Override
	public void bindListener() {
		setOnClick(gh_history0,gh_history1,gh_history0_maintain,gh_history1_maintain,gh_header_back);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
