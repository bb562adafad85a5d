/*
 * Shows one of three web pages in an embedded WebView, chosen by an int extra on the launching
 * intent: privacy policy, terms of service or event notice. init picks the header title and URL
 * for that type, builds the WebView, adds it to gh_webview_layout and loads the URL, and later
 * link taps reload inside the same view. The close button finishes the screen, and onDestroy tears
 * the WebView down through destoryWebView.
 */
package com.gh.platform.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHIntentParams;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.GHLib;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

/**
 * 链接界面
 */
public class GhProtocolActivity extends GHBaseActivity {

	/** webView布局 */
	private GHFixLinearLayout gh_webview_layout;
	
	/** 返回 */
	private Button gh_header_back;
	
	/** 关闭 */
	private Button gh_header_close;
	
	/** 标题 */
	private TextView gh_header_title;
	
	/** 动态添加webView */
	private WebView gh_webview;

	/** 链接URL */
	private String loadUrl = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GHData data) {
	}

	@Override
	public void requestFail(GHData data) {
	}

	@Override
	public void bindListener() {
		setOnClick(gh_header_close);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		gh_header_back.setVisibility(View.GONE);
		gh_header_close.setVisibility(View.VISIBLE);
		//current language
		String code = GHAppInfo.getInstance().getLanguage(getActivity());
		//current type: 1 privacy policy, 4 terms of service, 5 event notice
		int type = getIntent().getIntExtra(GHIntentParams.GH_FROM_LOAD, -1);
		// The GH_FROM_LOAD extra reads as -1 when absent; any unmatched value falls to default,
		// leaving the title unchanged and loadUrl at its field initializer.
		switch (type) {
		case GHConfig.GH_FROM_WEB_PRIVACY:
			gh_header_title.setText(ResLoader.getString(getActivity(), "gh_privacy_policy_title"));
			loadUrl = GHUtil.getPrivacy(code);
			
			break;
		case GHConfig.GH_FROM_WEB_CLAUSE:
			gh_header_title.setText(ResLoader.getString(getActivity(), "gh_terms_service"));
			loadUrl = GHUtil.getServiceterms(code);
			break;
		case GHConfig.GH_FROM_WEB_NOTICE:
			gh_header_title.setText(ResLoader.getString(getActivity(), "gh_member_center_event_notice"));
			// Unlike the other two cases, the notice URL comes from stored SDK config, not from
			// the language code.
			loadUrl = GHLib.getInstance().getConfigSP(getActivity()).getNoticeUrl();
			break;
		default:
			break;
		}
		
		//Setting Attributes Webview
		gh_webview = new WebView(getActivity());
		gh_webview.setHorizontalScrollBarEnabled(false);// Horizontal scrollbars not displayed
		gh_webview.setVerticalScrollBarEnabled(false);//Vertical scrollbars not displayed
		gh_webview.setBackgroundColor(Color.TRANSPARENT);//transparent background webview
		gh_webview_layout.addView(gh_webview);
		WebSettings webSetting = gh_webview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		// Do not use the cache
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Fully transparent WebView background
		gh_webview.setBackgroundDrawable(new ColorDrawable(0));
		// Alpha 0 on the drawable just installed keeps the background invisible on top of the
		// transparent color set above.
		gh_webview.getBackground().setAlpha(0);
		gh_webview.loadUrl(loadUrl);
		gh_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// Keep navigation inside this WebView
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_close) {
			getActivity().finish();
			
		}
	}

	/**
	 * Webview Clear Resources
	 */
	public void destoryWebView() {
		// The view is destroyed before it is detached from gh_webview_layout, and nulling the
		// field makes any later call a no-op.
		if (gh_webview != null) {
			gh_webview.removeAllViews();
			gh_webview.destroy();
			gh_webview_layout.removeView(gh_webview);
			gh_webview = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        destoryWebView();
	}
	
}
