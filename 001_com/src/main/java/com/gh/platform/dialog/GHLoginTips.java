/*
 * Login waiting dialog that shows a name and an animated loader, and offers a switch button for
 * three seconds. If the button is tapped first, isSwitch is set, the dialog closes and onSwitch is
 * called. Otherwise, when the delay ends, the button is disabled and relabelled and onLogin is
 * called. show and cancel also drive the GHLoginLoading helper built in onCreate.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.util.GHLoginLoading;
import com.gh.utils.ResLoader;

public class GHLoginTips extends GHBaseDialog {
    private TextView gh_loading_name;
    private ImageView gh_login_loading;
    private GHLoginLoading mGHLoginLoading;
    private OnSwitchClickListener switchClickListener;
    private Button gh_loading_btn;
    /**
     * Never reset here; once it is true, the delayed task skips onLogin.
     */
    private boolean isSwitch;

    public GHLoginTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gh_login_tips"),null);
    }

    @Override
    public void show() {
        super.show();
        if(mGHLoginLoading!=null){
            mGHLoginLoading.show();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if(mGHLoginLoading!=null && isShowing()){
            mGHLoginLoading.cancel();
        }
    }

    @Override
    public void onCreate() {
        mGHLoginLoading = new GHLoginLoading(context,gh_login_loading);
        gh_loading_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSwitch=true;
                cancel();
                if(switchClickListener!=null){
                    switchClickListener.onSwitch();
                }
            }
        });

        // After 3 seconds, lock the button and log in unless the user chose to switch
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs even after a switch tap or after the dialog has closed, because the
                // posted task is never removed.
                gh_loading_btn.setEnabled(false);
                gh_loading_btn.setText(ResLoader.getString(context,"gh_logining"));

                // Both conditions are needed: with no listener there is nothing to call, and a
                // switch tap has already handed control to onSwitch.
                if(!isSwitch && switchClickListener!=null){
                    switchClickListener.onLogin();
                }
            }
        },3000);
    }

    /**
     * Returns the dialog so setTitle and setOnSwitchClickListener can be chained.
     */
    public GHLoginTips setTitle(String s) {
        gh_loading_name.setText(s);
        return this;
    }

    public GHLoginTips setOnSwitchClickListener(OnSwitchClickListener switchClickListener) {
        this.switchClickListener = switchClickListener;
        return this;
    }

    public interface OnSwitchClickListener {
        void onSwitch();
        void onLogin();
    }
}
