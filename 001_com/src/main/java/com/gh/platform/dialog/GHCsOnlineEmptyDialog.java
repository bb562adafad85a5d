/*
 * Shows a square dialog with one image that, when tapped, closes the dialog and opens the online
 * customer-service edit screen for the server code given at construction. The code goes into a
 * HashMap under the key serverCode, which is stored in the intent under PROXY_INTENT_DATA. The
 * screen is then started through the plugin helper with request code 0.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gh.platform.activity.GhCsOnlineEditActivity;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.HashMap;

public class GHCsOnlineEmptyDialog extends GHBaseDialog {
    private String serverCode;
    /**
     * Not assigned in this class, so it must already hold its view when onCreate runs, or the
     * listener setup throws.
     */
    ImageView gh_empty;
    public GHCsOnlineEmptyDialog(Context context, String serverCode) {
        super(context);
        this.serverCode=serverCode;
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gh_cs_online_empty_dialog"),null);
    }

    @Override
    public void onCreate() {
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        // Width and height get the same scaled value from the gh_inner_height dimension, so the
        // window is square.
        p.width = (int) GHFixHelper.getFixWidth(context,ResLoader.getDimension(context,"gh_inner_height"));
        p.height = (int) GHFixHelper.getFixWidth(context,ResLoader.getDimension(context,"gh_inner_height"));

        dialog.getWindow().setAttributes(p);

        gh_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                HashMap<String, String> mapData = new HashMap<>();
                mapData.put("serverCode", serverCode);
                Intent intent = new Intent(context, GhCsOnlineEditActivity.class);
                intent.putExtra("PROXY_INTENT_DATA",mapData);
                GHPluginActivityHelper.startActivityForResult(context,intent,0);
            }
        });
    }
}
