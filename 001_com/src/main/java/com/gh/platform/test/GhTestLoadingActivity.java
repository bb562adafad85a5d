/*
 * Test screen with three buttons that switch a GHLoadingLayout between its states 0, 2 and 1. The
 * layout's retry callback is empty.
 */
package com.gh.platform.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;

public class GhTestLoadingActivity extends GHBaseActivity {

    private Button button;
    private Button button2;
    private Button button3;
    private GHLoadingLayout gh_loading_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {
    }

    @Override
    public void requestFail(GHData data) {
    }

    /**
     * Matches buttons by identity; button2 shows state 2 and button3 shows state 1, so the button
     * order is not the state order.
     */
    @Override
    public void onClick(View v) {
        if (v == button) {
            gh_loading_layout.showView(0);
        } else if (v == button2) {
            gh_loading_layout.showView(2);
        } else if (v == button3) {
            gh_loading_layout.showView(1);
        }
    }

    @Override
    public void bindListener() {
        // The three buttons share this class's onClick.
        setOnClick(button, button2, button3);
    }

    @Override
    public void init() {
        // The retry click does nothing, so retrying from the layout does not restart any loading.
        gh_loading_layout.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {

            @Override
            public void onRetryClick() {

            }

        });
    }


}
