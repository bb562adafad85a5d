/*
 * Shows a notice web page inside a fixed-size dialog that has only a close button. showNotice
 * records a flag, loads the notice URL read from the config store and shows the dialog. Pressing
 * close cancels the dialog and hands that same flag back to the listener.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gh.sdk.GHLib;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.view.GHFixHelper;
import com.gh.sdk.view.GHFixView;

public class GHNoticeDialog extends GHBaseDialog {

    private TextView gh_header_title;
    private Button gh_header_back;
    private Button gh_header_close;
    private WebView gh_webview;
    private GHNoticeCloseListener ghNoticeCloseListener;
    private boolean isCopyPluginFile;

    public interface GHNoticeCloseListener{
        void onNoticeClose(boolean isCopyPluginFile);
    }

    /**
     * The listener is stored only after the base constructor has already run onCreate; that works
     * because it is read only inside the click handler.
     */
    public GHNoticeDialog(Activity activity,GHNoticeCloseListener ghNoticeCloseListener) {
        super(activity);
        this.ghNoticeCloseListener = ghNoticeCloseListener;
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "gh_notice_dialog"),null);
    }

    @Override
    public void setSize(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if(GHFixView.getInstance().getViewConfig(activity).isPad()){
            attributes.width =(int) GHFixHelper.getFixWidth(activity,980);
            attributes.height =(int) GHFixHelper.getFixHeight(activity,980);
        }else{
            attributes.width =(int) GHFixHelper.getFixWidth(activity,1020);
            attributes.height =(int) GHFixHelper.getFixHeight(activity,1020);
        }
        window.setAttributes(attributes);
        super.setSize(dialog);
    }

    @Override
    public void onCreate() {
        gh_header_title.setText(ResLoader.getString(activity,"gh_notice_title"));
        gh_header_back.setVisibility(View.GONE);
        gh_header_close.setVisibility(View.VISIBLE);
        gh_header_close.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                cancel();
                ghNoticeCloseListener.onNoticeClose(isCopyPluginFile);
            }
        });
        WebSettings webSettings=gh_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network rather than from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The background is made fully transparent so the dialog's own background shows through.
        gh_webview.setBackgroundColor(0x00000000);
        gh_webview.getBackground().setAlpha(0);
        gh_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void showNotice(boolean isCopyPluginFile){
        this.isCopyPluginFile = isCopyPluginFile;
        String noticeUrl = GHLib.getInstance().getConfigSP(activity).getNoticeUrl();
        gh_webview.loadUrl(noticeUrl);
        show();
    }
}
