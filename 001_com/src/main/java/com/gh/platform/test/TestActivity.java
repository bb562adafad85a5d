/*
 * A manual test screen for the platform SDK: each button handled in onClick either calls one
 * GHSDKTest entry point or opens another test activity. The entry points cover login, server list
 * and check, member center, customer service, payment, and Facebook share and invite. Start-up
 * waits on the storage permission: init requests it, and only an accepted result runs initBase,
 * which configures the SDK and starts login. onLogin and the server callbacks fill loginUser and
 * loginServer, so the member-center, server, check-server and customer-service buttons return
 * early until a login has completed.
 */
package com.gh.platform.test;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.gh.core.GHData;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.activity.GhOrderDetailActivity;
import com.gh.platform.activity.GhProtocolActivity;
import com.gh.platform.app.GHApp;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.permission.GHPermissionCallback;
import com.gh.platform.permission.GHPermissions;
import com.gh.platform.test.listener.CheckServerListener;
import com.gh.platform.test.listener.FacebookAppInviteListener;
import com.gh.platform.test.listener.FacebookGetAppRequestsFromBeanListener;
import com.gh.platform.test.listener.FacebookShareListener;
import com.gh.platform.test.listener.LoginListener;
import com.gh.platform.test.listener.MemberListener;
import com.gh.platform.test.listener.PayListener;
import com.gh.platform.test.listener.ServerListListener;
import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.GHLib;
import com.gh.sdk.ad.GHAD;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.dto.User;
import com.gh.sdk.invite.FaceBookGetAppRequestsResult;
import com.gh.sdk.invite.FacebookAppInviteContent;
import com.gh.sdk.share.ShareFacebookContent;
import com.gh.sdk.util.dto.GHResInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as both the Facebook share listener and the login listener, so share results arrive in
 * onFacebookShare and login results in onLogin.
 */
public class TestActivity extends GHBaseActivity implements FacebookShareListener,LoginListener {

	private Button gh_login;
	private Button gh_member_center;
	private Button gh_service;
	private Button gh_check_server;
	private Button gh_privacy_policy;
	private Button gh_loading;
	private Button gh_pay;
	private Button gh_single_pay;
	private Button gh_check_purchase;
	private Button gh_fb_share;
	private Button gh_fb_get_invitable_fri;//Get Friends
	private Button gh_fb_invite_friends;//Invite Friends
	private Button gh_fb_get_apprequests;//Get App Requests
	private Button gh_cs;
	private Button gh_textview;

	/**
	 * Current server: set by onLogin and replaced whenever the server-list or check-server
	 * callback returns. Its server code is sent with member-center and customer-service requests.
	 */
	private Server loginServer;
	/**
	 * Logged-in user, set only by onLogin; its user id is sent with the member-center, server-list
	 * and check-server requests.
	 */
	private User loginUser;

	private GHAD mGHAD;
	private List<GHFBFriend> mList;

	private Button gh_order_detail;
	
	@Override
	public boolean isAddActivity() {
		return false;
		
	}

    @Override
    public void init() {
        // The request code 303 must match the check in the callback below; any other code, or a
        // non-zero result, finishes the activity instead of initialising it.
        GHPermissions.requestPermissions(getActivity(),
                303 ,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new GHPermissionCallback(){
                    @Override
                    public void onPermissionCallback(
                            int requestCode,
                            int resultCode) {
                        // A result code of 0 counts as granted; only then do SDK setup and login
                        // run, so a refusal closes the screen with nothing initialised.
                        if (requestCode == 303 && resultCode == 0) {
                            initBase();
                        }
                        else{
                            TestActivity.this.getActivity().finish();
                        }
                    }
                }
        );

    }

	/**
	 * Saves the game code and platform as resource info for the SDK, then starts login with this
	 * activity as both context and listener, so the result reaches onLogin. The machine id and
	 * external-storage state are printed for inspection.
	 */
	public void initBase() {
		GHApp.init(getApplicationContext());
		GHResInfo mGHResInfo = new GHResInfo();
		mGHResInfo.setGameCode(GHAppInfo.getInstance().getGameCode(getActivity()));
		mGHResInfo.setPlatform(GHAppInfo.getInstance().getPlatform(getActivity()));
		GHLib.getInstance().saveResInfo(getActivity(), mGHResInfo);


		mGHAD = new GHAD(getActivity());
		GHSDKTest.getIntance().gamedreamerLogin(this,this);
		System.out.println("getMachineID:"+GHInfo.getInstance().getMachineID(getActivity()));
		// True only when the storage state equals MEDIA_MOUNTED; any other state, such as removed
		// or mounted read-only, prints false.
		boolean sdCardExist =  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		System.out.println("sdCardExist:"+sdCardExist);
		
	}
	@Override
	public void bindListener(){
		// Passes all sixteen buttons to setOnClick; onClick below tells them apart only by
		// comparing the view with each field.
		setOnClick(gh_login,gh_member_center,gh_privacy_policy,gh_service,gh_loading,gh_order_detail,
				gh_check_server,gh_fb_share,gh_cs, gh_fb_get_invitable_fri, gh_fb_invite_friends,
				gh_check_purchase, gh_fb_get_apprequests, gh_textview, gh_pay, gh_single_pay);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Logging in again reuses this activity as listener, so a second login overwrites
		// loginUser and loginServer in onLogin.
		if(v==gh_login){
			GHSDKTest.getIntance().gamedreamerLogin(TestActivity.this, this);
		}else if(v == gh_member_center){
			// Reads both loginUser and loginServer, so pressing this before onLogin has set them
			// does nothing.
			if (loginUser == null || loginServer == null) {
				return;
			}
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("userId", loginUser.getUserId());
			map.put("serverCode", loginServer.getServercode());
			GHSDKTest.getIntance().gamedreamerGameCenter(TestActivity.this, map,new MemberListener() {
				@Override
				public void onLogout() {
					
				}
			});
		}
		else if(v == gh_privacy_policy){
			intent = new Intent(getActivity(), GhProtocolActivity.class);
			startActivity(intent);
		}else if(v == gh_loading){
			intent = new Intent(getActivity(), GhTestLoadingActivity.class);
			startActivity(intent);
		}else if(v == gh_service){
            if (loginUser == null) {
                return;
            }
            HashMap<String, String> map=new HashMap<String, String>();
            map.put("userId", loginUser.getUserId());
            // The server picked from the list replaces loginServer, so later member-center and
            // customer-service calls use its server code.
            GHSDKTest.getIntance().gamedreamerServer(TestActivity.this,map, new ServerListListener() {
                @Override
                public void onServerList(Server server) {
                    loginServer = server;
                    GHLog.log("TestActivity#serverList:" + server);
                }
            });

        }else if(v == gh_check_server){
            if (loginUser == null) {
                return;
            }
            HashMap<String, String> map=new HashMap<String, String>();
            map.put("userId", loginUser.getUserId());
            // The server code is fixed at 1000 here rather than taken from loginServer; the
            // returned server then replaces loginServer.
            map.put("serverCode", "1000");
            GHSDKTest.getIntance().gamedreamerCheckServer(getActivity(), map, new CheckServerListener() {
                @Override
                public void onCheckServer(Server server) {
                    loginServer = server;
                    GHLog.log("TestActivity#checkServer:" + server);
                }
            });
        }else if(v==gh_cs){
        	// Customer service needs only a server code, so loginUser is not checked here.
        	if (loginServer == null) {
        		return;
        	}
        	HashMap<String, String> map=new HashMap<String,String>();
        	map.put("serverCode", loginServer.getServercode());
        	GHSDKTest.getIntance().gamedreamerCs(getActivity(),map);
        }else if(v==gh_order_detail){
			intent = new Intent(getActivity(), GhOrderDetailActivity.class);
			startActivity(intent);
		}else if(v==gh_pay){
			HashMap<String, String> map=new HashMap<String,String>();
            // Sends a fixed level of 5. The listener toasts the success flag and error number, for
            // example true and 0 give "true onPayResult 0".
            map.put("level", "5");
			GHSDKTest.getIntance().gamedreamerPay(getActivity(), new PayListener() {
				@Override
				public void onPayResult(boolean success, int error_no) {
					GHLog.log("");
					GHToast.showToast(getActivity(),success+" onPayResult "+error_no);
				}
			}, map);
		}else if(v==gh_single_pay){
			HashMap<String, String> map=new HashMap<String,String>();
			// Single-item purchase of the fixed item id I600, reported through the same toast
			// format as gh_pay.
			map.put("proItemid", "I600");
			GHSDKTest.getIntance().gamedreamerSinglePay(getActivity(), new PayListener() {
				@Override
				public void onPayResult(boolean success, int error_no) {
					GHLog.log("");
					GHToast.showToast(getActivity(),success+" onPayResult "+error_no);
				}
			}, map);
		}else if(v==gh_check_purchase){
			GHSDKTest.getIntance().gamedreamerCheckPurchase(getActivity());
		}else if(v == gh_fb_share){
			ShareFacebookContent sf = new ShareFacebookContent();
		    sf.setLinkUrl("https://developers.facebook.com");
			// The share result comes back to onFacebookShare, since this activity is passed as the
			// listener.
			GHSDKTest.getIntance().gamedreamerFacebookShare(getActivity(), sf, this);
		}else if(v == gh_fb_get_invitable_fri){
			intent = new Intent(getApplicationContext(), TestFbActivity.class);
			startActivity(intent);

		}else if(v == gh_fb_invite_friends){
			FacebookAppInviteContent sfbAppInviteContent=new FacebookAppInviteContent();
			sfbAppInviteContent.setAppLinkUrl("https://fb.me/APP_LINK_ID");
			sfbAppInviteContent.setPreviewImageUrl("https://www.mydomain.com/my_invite_image.jpg");
			sfbAppInviteContent.setPromotionDetailsMsg("this is Promotion Details Msg");
			sfbAppInviteContent.setPromotionDetailsCode("123456");
			GHSDKTest.getIntance().gamedreamerFBAppInvite(getActivity(), sfbAppInviteContent, new FacebookAppInviteListener() {
				@Override
				public void onResult(int code, String message) {
					String msg=message;
					// Code 200 replaces the SDK message with a fixed success text; any other code
					// shows the message as returned.
					if(code == 200){
						msg="\u767c\u9001\u9080\u8acb\u6210\u529f";
					}
					showToastForStr(msg);
				}
			});

		}else if(v == gh_fb_get_apprequests){
			GHSDKTest.getIntance().gamedreamerFbGetAppRequests(this, new FacebookGetAppRequestsFromBeanListener() {
						@Override
						public void onResult(FaceBookGetAppRequestsResult faceBookGetAppRequestsResult) {
							// On code 200 the toast joins the Facebook user id and the from-bean
							// set's toString, for example "fbid=123:[...]"; otherwise the SDK
							// message is shown.
							if(faceBookGetAppRequestsResult.getCode()== 200){
								String str1=faceBookGetAppRequestsResult.getFbUserId();
								Set str2=faceBookGetAppRequestsResult.getFromBeanSet();
								showToastForStr("fbid="+str1+":"+str2.toString());
							}else{
								showToastForStr(faceBookGetAppRequestsResult.getMessage());
							}
						}
					}

			);

		}else if(v == gh_textview){
			intent = new Intent(getApplicationContext(), TestView.class);
			startActivity(intent);
		}
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The language is stored as zh_CN and applied to the resources before super.onCreate, so
		// the locale is already in place when the base class's onCreate runs.
		GHLib.getInstance().getConfigSP(this).setLanguage("zh_CN");
		setLanguage(getResources());
		super.onCreate(savedInstanceState);
		// Despite the variable name, this is the target SDK level from the application info, not a
		// version code.
		int versionCode = getApplicationInfo().targetSdkVersion;
		System.out.println("targetSdkVersion:"+versionCode);
	}

	/**
	 * Splits the stored language tag on the underscore. zh_CN gives language zh and country CN,
	 * while a tag without an underscore, such as en, gives a language-only Locale. A null tag
	 * leaves the resources unchanged.
	 */
	public void setLanguage(Resources resources){
		String language = GHLib.getInstance().getConfigSP(this).getLanguage();
		GHLog.log("language:"+language);
		if(language!=null){
			String li[] = GHLib.getInstance().getConfigSP(this).getLanguage().split("_");
			Locale locale = null;
			if(li.length>1){
				locale = new Locale(li[0], li[1]);
			}
			else{
				locale = new Locale(li[0]);
			}
			GHUtil.setLanguage(resources,locale);
		}
	}

	/**
	 * The generic request callbacks only log; no screen state changes on success or failure.
	 */
	@Override
	public void requestSuccess(GHData data) {
		GHLog.log("xxxx");
		
	}

	@Override
	public void requestFail(GHData data) {
		GHLog.log("fail");
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults
	){
		// Hands the system result to GHPermissions, the same helper that issued the 303 request in
		// init.
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		GHPermissions.handlerPermissionResult(getActivity(),requestCode,permissions,grantResults);
	}

	@Override
	public void onFacebookShare(int error_no) {
		GHLog.log("-----onFacebookShareSuccess-----");
	}

	@Override
	public void onLogin(User user, Server server) {
		loginUser = user;
		loginServer = server;
		// The user id from GHAppInfo's stored user info, held in a variable named gameCode, keys
		// the role record both when saving it and when reading it back.
		String gameCode=GHAppInfo.getInstance().getUserInfo(this).getUserid();
		GHRoleIdInfo roleIdInfo=new GHRoleIdInfo();
		roleIdInfo.setUserId(gameCode);
		// Saves a fixed role id, name and level 1, then reads the record back under the same id
		// and prints it.
		roleIdInfo.setRoleId("1000000081");
		roleIdInfo.setRoleName("測試支付api");
		roleIdInfo.setLevel("1");
		GHLib.getInstance().saveRoleInfo(this, roleIdInfo);
		System.out.println("getRoleInfo:"+GHLib.getInstance().getRoleInfo(getActivity(),gameCode));
	}




}
