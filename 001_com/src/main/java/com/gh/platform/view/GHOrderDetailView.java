/*
 * Builds its layout in code: a GHLoadingLayout with an ExpandableListView as its content child.
 * The owning screen fills it with setView and switches states with the show methods.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.gh.platform.adapter.GHOrderExpandableAdapter;
import com.gh.platform.dto.GHOrderInfo;

import java.util.ArrayList;

/**
 * One tab of the order screen: the orders of one kind (0 all, 1 successful, 2 failed) in an
 * expandable list, behind a GHLoadingLayout for the loading and error states.
 */
public class GHOrderDetailView extends GHBaseView {

	private int type;
	private GHLoadingLayout gh_loading;
	private ExpandableListView gh_listview;

	public GHOrderDetailView(Activity activity, int type) {
		super(activity);
		// Assigned after super() returns, so type is still 0 while the base constructor runs
		// onCreateView and onCreate.
		this.type = type;
	}

	@Override
	public View onCreateView() {
		gh_loading = new GHLoadingLayout(activity);
		gh_listview = new ExpandableListView(activity);
		// Index 0 places the list before the spinner and the error panel. showView treats it as
		// content because it is neither of them.
		gh_loading.addView(gh_listview, 0);
		return gh_loading;
	}

	@Override
	public void onCreate() {
		// A null indicator removes the default expand arrow from the group rows.
		gh_listview.setGroupIndicator(null);
		showContentView();
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void onClick(View v) {
	}

	public void setView(ArrayList<GHOrderInfo> list) {
		// Each call builds a fresh adapter, so the new list replaces the shown rows rather than
		// adding to them.
		gh_listview.setAdapter(new GHOrderExpandableAdapter(activity, list));
	}

	public void showLoadingView() {
		gh_loading.showView(GHLoadingLayout.STATE_LOADING);
	}

	public void showContentView() {
		gh_loading.showView(GHLoadingLayout.STATE_CONTENT);
	}

	public void showErrorView(String msg) {
		gh_loading.setErrorMsg(msg);
		gh_loading.showView(GHLoadingLayout.STATE_ERROR);
	}
}
