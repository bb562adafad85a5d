/*
 * A test activity that, from init, asks GHSDKTest for the Facebook promotion details code and
 * toasts it after the tag, as "GetFbInviableCodeActivity code:" followed by the code. It has no
 * buttons, and every other callback is empty.
 */
package com.gh.platform.test;

import android.os.Bundle;
import android.view.View;

import com.gh.core.GHData;
import com.gh.platform.test.listener.FacebookGetPromotionDetailsCodeListener;
import com.gh.platform.view.GHBaseActivity;

public class TestGetFbInviableCodeActivity extends GHBaseActivity {

    private static final String TAG = "GetFbInviableCodeActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        GHSDKTest.getIntance().gamedreamerFbGetPromotionDetailsCode(getActivity(), new FacebookGetPromotionDetailsCodeListener() {
            @Override
            public void onResult(String code) {
                showToastForStr(TAG+" code:"+code);
            }
        });

    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void requestSuccess(GHData data) {

    }

    @Override
    public void requestFail(GHData data) {

    }
}
