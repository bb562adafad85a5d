/*
 * Opens the Facebook App Invite dialog from content passed as JSON in the "PROXY_INTENT_DATA"
 * extra, then reports the outcome and finishes. Each outcome goes through handlerCallback with
 * type 15 and a JSON object holding "code" and "msg". The codes are 400 for a missing app link,
 * 303 when the dialog cannot be shown, 200 for success, 302 for cancel, and 300 or 301 for an
 * error. onActivityResult passes results to mCallbackManager so the registered callback can fire.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.invite.FacebookAppInviteContent;

import java.util.HashMap;
import java.util.Map;

public class GhFacebookAppInviteActivity extends GHBaseActivity {

    private CallbackManager mCallbackManager;
    private static final String TAG = "FBAppInviteActivity";

    private static final String CODE = "code";
    private static final String MSG = "msg";


    @Override
    public void bindListener() {


    }

    @Override
    public void init() {
        String extra = getIntent().getStringExtra("PROXY_INTENT_DATA");
        // fastjson maps the extra onto FacebookAppInviteContent; only the app link is checked for
        // null before use.
        FacebookAppInviteContent fbInviteContent = JSON.parseObject(extra, FacebookAppInviteContent.class);
        String appLinkUrl = fbInviteContent.getAppLinkUrl();
        String previewImageUrl = fbInviteContent.getPreviewImageUrl();
        String promotionDetailsMsg = fbInviteContent.getPromotionDetailsMsg();
        String promotionDetailsCode = fbInviteContent.getPromotionDetailsCode();
        // A missing link reports code 400 and ends here.
        if (appLinkUrl == null) {
            Map<String, Object> map = new HashMap<>();
            map.put(MSG, "appLinkUrl不能爲空");
            map.put(CODE, 400);
            handlerCallback(15, JSON.toJSONString(map));
            getActivity().finish();
            return;
        }
        //检查是否能够使用facebook的dialog.1.APP version,2:Not Install FaceBook
        if (!AppInviteDialog.canShow()) {
            Map<String, Object> map = new HashMap<>();
            map.put(CODE, 303);
            map.put(MSG, "App Invite Dialog Can Not Show,Please Retry Or Update Facebook APP.");
            handlerCallback(15, JSON.toJSONString(map));
            getActivity().finish();
        } else {
            //拼装分享内容
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .setPromotionDetails(promotionDetailsMsg, promotionDetailsCode)
                    .build();
            AppInviteDialog appInviteDialog = new AppInviteDialog(getActivity());
            // The manager must exist before the dialog opens, because onActivityResult forwards
            // into it and dereferences it.
            mCallbackManager = CallbackManager.Factory.create();
            // Every branch sends exactly one type-15 callback and then finishes, so the caller
            // gets one result per launch.
            appInviteDialog.registerCallback(mCallbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    Log.d(TAG, "onSuccess: "+result.getData());
                    Map<String, Object> map = new HashMap<>();
                    map.put(MSG, "Success");
                    map.put(CODE, 200);
                    handlerCallback(15, JSON.toJSONString(map));
                    getActivity().finish();
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "onCancel: ");
                    Map<String, Object> map = new HashMap<>();
                    map.put(MSG, "User Cancel");
                    map.put(CODE, 302);
                    handlerCallback(15, JSON.toJSONString(map));
                    getActivity().finish();
                }

                @Override
                public void onError(FacebookException error) {
                    showToastForStr("Facebook Error,Please Retry Or Update Facebook APP.");
                    Map<String, Object> map = new HashMap<>();
                    // A non-null exception gives code 300 with its message; without one the code
                    // is 301.
                    if (error != null) {
                        error.printStackTrace();
                        Log.d(TAG, "onError: " + error);
                        map.put(MSG, "facebook Error" + error.getMessage());
                        map.put(CODE, 300);
                    } else {
                        map.put(CODE, 301);
                        map.put(MSG, "facebook Error without error message");
                    }
                    handlerCallback(15, JSON.toJSONString(map));
                    getActivity().finish();
                }
            });
            // The dialog's result comes back through onActivityResult.
            AppInviteDialog.show(getActivity(), content);
        }
    }

    @Override
    public void requestSuccess(GHData data) {
    }

    @Override
    public void requestFail(GHData data) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the dialog result so FacebookCallback.onSuccess, onCancel or onError runs.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
