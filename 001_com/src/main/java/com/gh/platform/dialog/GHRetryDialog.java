/*
 * Error dialog that shows a description followed by a retry prompt, with three actions: customer
 * service, cancel and retry. Each action closes the dialog first. Service opens the support center
 * and passes the current server code only when a logged-in user and a server code are both known.
 * Retry then calls the optional listener.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.activity.GhCsCenterActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHUserServer;
import com.gh.utils.ResLoader;

import java.util.HashMap;

public class GHRetryDialog extends GHBaseDialog {
    private ImageView gh_service;
    private Button gh_cancel;
    private Button gh_retry;
    private onRetryClick retryClick;
    private TextView gh_retry_text;
    /**
     * Shown as given; a null description prints as the word null.
     */
    private String errorDes;

    public GHRetryDialog(Context context, String errorDes) {
        super(context);
        this.errorDes=errorDes;
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gh_retry_dialog"),null);
    }

    @Override
    public void show() {
        // The text is set after super.show. For "Timeout", the label reads "Timeout", a space,
        // then the retry resource text.
        super.show();
        gh_retry_text.setText(errorDes+" "+ResLoader.getString(context,"gh_retry_text"));
    }

    @Override
    public void onCreate() {
        gh_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                GHInfoUser user = GHAppInfo.getInstance().getUserInfo(context);
                HashMap<String,String> mapData=null;
                // Both the user check and the server check must pass; if either fails, mapData
                // stays null and the support screen opens with no server data.
                if(user!=null && user.getUserid()!=null){
                    GHUserServer server = GHAppInfo.getInstance().getServer(context);
                    if(server!=null && server.getServercode()!=null){
                        mapData = new HashMap<String, String>();
                        mapData.put("serverCode",server.getServercode());

                    }
                }
                goToCs(mapData);
            }
        });

        gh_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    cancel();
            }
        });

        gh_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if(retryClick!=null){
                    retryClick.onRetry();
                }
            }
        });

    }

    private void goToCs(HashMap<String, String> mapData) {
        Intent intent=new Intent(context, GhCsCenterActivity.class);
        // With null, the extra is left out entirely rather than sent as null.
        if(mapData!=null){
            intent.putExtra("PROXY_INTENT_DATA",mapData);
        }
        GHPluginActivityHelper.startActivity(context,intent);
    }

    public interface onRetryClick {
        void onRetry();
    }

    /**
     * Returns the dialog so the listener can be chained onto the constructor call.
     */
    public GHRetryDialog setOnRetryClick(onRetryClick retryClick) {
        this.retryClick = retryClick;
        return this;
    }
}
