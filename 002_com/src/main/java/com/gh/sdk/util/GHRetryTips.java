/*
 * Shows a non-cancelable retry dialog whose only button stays disabled during a 60-second
 * countdown. When the countdown ends the button is enabled, and a click hands the stored
 * requestType to the listener.
 */
package com.gh.sdk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

public class GHRetryTips {
    private Context context;
    private Dialog dialog;
    private Button PositiveButton;
    private onClickListener clickListener;
    private int requestType;

    public CountDownTimer mCountDownTimer;

    public GHRetryTips(Context context, int requestType) {
        this.context = context;
        this.requestType = requestType;
        // initTimer must run before init, because init starts the timer at its end.
        initTimer();
        init();
    }

    private void init() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
        mAlertDialog.create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setMessage(ResLoader.getString(context, "gh_retry_error_msg"));
        mAlertDialog.setPositiveButton("0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                if (clickListener != null) {
                    clickListener.onClick(requestType);
                }
            }
        });
        dialog = mAlertDialog.create();
        // The button can be fetched only after show, and the timer needs it, so the timer is
        // started last.
        dialog.show();
        PositiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        // The "0" label set above is replaced by the countdown text on the timer's ticks.
        PositiveButton.setEnabled(false);
        mCountDownTimer.start();
    }

    private void initTimer() {
        mCountDownTimer = new CountDownTimer(1000*60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, so 59999 ms displays "59s".
                PositiveButton.setText(millisUntilFinished/1000+"s");
            }

            @Override
            public void onFinish() {
                PositiveButton.setEnabled(true);
                PositiveButton.setText(ResLoader.getString(context, "gh_permission_retry"));
            }
        };
    }

    /**
     * The listener can be set right after construction, because the button stays disabled for the
     * first 60 seconds and no click can come earlier.
     */
    public GHRetryTips setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface onClickListener {
        void onClick(int requestType);
    }

}
