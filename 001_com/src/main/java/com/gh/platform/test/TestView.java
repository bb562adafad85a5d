/*
 * An activity whose five GHBaseActivity hooks all have empty bodies; TestActivity opens it from
 * the gh_textview button.
 */
package com.gh.platform.test;

import android.view.View;

import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;

public class TestView extends GHBaseActivity {
    @Override
    public void init() {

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
