package com.gh.platform.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;

/**
 * Web payment page: shows the pay URL given in the intent extra "url" (GhPayActivity builds it).
 */
public class GhWebPayActivity extends GHBaseActivity {

	/** 支付页面 */
	private WebView gh_webview;

	/** 关闭 */
	private Button gh_header_close;

	/**
	 * This screen declares no actions, so no results come here.
	 */
	@Override
	public void requestSuccess(GHData data) {
	}

	@Override
	public void requestFail(GHData data) {
	}

	@Override
	public void bindListener() {
		// gh_header_close is bound by name before bindListener runs; setOnClick skips it when the
		// layout lacks it.
		setOnClick(gh_header_close);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		gh_webview.getSettings().setJavaScriptEnabled(true);
		// Links stay inside this WebView instead of going to a browser.
		gh_webview.setWebViewClient(new WebViewClient());
		gh_webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_close) {
			// The window's Activity: in proxy mode this closes the host.
			getActivity().finish();
		}
	}
}
