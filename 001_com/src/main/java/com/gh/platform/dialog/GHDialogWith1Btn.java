/*
 * Single-button message dialog: setMsg writes text into gh_msg, and a tap on the yes button is
 * passed to an optional listener.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;

public class GHDialogWith1Btn extends GHBaseDialog {
    private Button gh_yes;
    private GHBtnClickListener mListener;
    private TextView gh_msg;


    public GHDialogWith1Btn(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gh_dialog_with_1btn"),null);
    }

    @Override
    public void onCreate() {
        // The tap does not close the dialog; closing it, if wanted, is up to the listener.
        gh_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(mListener != null){
                   mListener.onYesClick();
               }
            }
        });
    }

    public void setBtnClickListener(GHBtnClickListener mListener) {
        this.mListener = mListener;
    }

    public interface GHBtnClickListener{
        void onYesClick();
    }

    /**
     * gh_msg is not assigned in this class, so it must hold its view before this is called.
     */
    public void setMsg(String msg){
        gh_msg.setText(msg);
    }



}
