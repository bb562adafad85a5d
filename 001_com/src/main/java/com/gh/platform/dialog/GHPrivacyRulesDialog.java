/*
 * Privacy-terms dialog that shows a web page and an agree button gated by a checkbox. Agreeing
 * with the box ticked records the choice in config preferences, closes the dialog and calls the
 * optional listener; with the box clear, only a toast appears. setSize picks a larger or smaller
 * square window depending on whether the device is set up as a pad, then lets the base class
 * finish.
 */
package com.gh.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gh.platform.util.GHToast;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;
import com.gh.view.GHFixView;

public class GHPrivacyRulesDialog extends GHBaseDialog {
    private Button gh_header_back;
    private TextView gh_header_title;
    private WebView gh_webview;
    private CheckBox gh_check_clause;
    private Button gh_agree;
    private OnClickAgreeListener clickAgreeListener;

    public GHPrivacyRulesDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gh_privacy_rules_dialog"),null);
    }

    @Override
    public void setSize(Dialog customDialog) {
        WindowManager.LayoutParams p = customDialog.getWindow().getAttributes();

        // The pad layout gets 980 by 980 scaled units; anything else gets 1020 by 1020.
        if(GHFixView.getInstance().getViewConfig(context).isPad()){
            p.width = (int) GHFixHelper.getFixWidth(context,980);
            p.height = (int) GHFixHelper.getFixHeight(context,980);
        }else{
            p.width = (int) GHFixHelper.getFixWidth(context,1020);
            p.height = (int) GHFixHelper.getFixHeight(context,1020);
        }

        customDialog.getWindow().setAttributes(p);

        // Called after setAttributes, so the base class works on a window with this size already
        // applied.
        super.setSize(customDialog);
    }

    @Override
    public void onCreate() {
        gh_header_back.setVisibility(View.GONE);
        gh_header_title.setText(ResLoader.getString(context,"gh_privacy_title"));
        StateListDrawable drawable = new StateListDrawable();
        // The minus sign on state_checked marks the not-checked state, so the two entries cover
        // both checkbox states with 90 by 90 images.
        drawable.addState(new int[]{android.R.attr.state_checked },ResLoader.getDrawable(context,"gh_checkbox_on",90,90));
        drawable.addState(new int[]{-android.R.attr.state_checked },ResLoader.getDrawable(context,"gh_checkbox_off",90,90));
        gh_check_clause.setBackgroundDrawable(drawable);
        gh_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning here leaves the dialog open and the preference untouched until the box
                // is ticked.
                if (!gh_check_clause.isChecked()) {
                    GHToast.showFastToast(context, "gh_login_agree_clause_msg");
                    return;
                }
                // Saved before closing and before the callback, so the listener already sees the
                // agreed state.
                new GHConfigSharedPreferences(context).setPrivacyNeed(true);
               cancel();
                if(clickAgreeListener!=null){
                    clickAgreeListener.onPrivacyAgree();
                }
            }
        });

        WebSettings settings = gh_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Color 0 plus zero alpha make the web view transparent, so the dialog's own background
        // shows through.
        gh_webview.setBackgroundColor(0);
        gh_webview.getBackground().setAlpha(0);
        gh_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded back into the same view and true is returned, so navigation
                // stays inside the dialog instead of going to another app.
                view.loadUrl(url);

                return true;
            }
        });

        gh_webview.loadUrl("https://www.sample-portal.example/fi/kr/index.html");
    }

    public GHPrivacyRulesDialog setClickAgreeListener(OnClickAgreeListener clickAgreeListener) {
        this.clickAgreeListener = clickAgreeListener;
        return this;
    }

    public interface OnClickAgreeListener{
        void onPrivacyAgree();
    }
}
