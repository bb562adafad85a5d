/*
 * Two-button dialog whose message, button labels and optional title are set through setters. Both
 * taps go to one listener, which receives onNoClick and onYesClick. Neither tap closes the dialog,
 * so the listener decides when to cancel it.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;

public class GHDialogWith2Btn extends GHBaseDialog {
    private Button gh_no;
    private Button gh_yes;
    private GHBtnClickListener mListener;
    private TextView gh_iscompleted;
    private TextView gh_title;


    public GHDialogWith2Btn(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gh_dialog_with_2btn"),null);
    }

    @Override
    public void onCreate() {
        gh_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap does nothing at all, not even close the dialog.
                if(mListener != null){
                    mListener.onNoClick();
                }
            }
        });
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
        void onNoClick();
        void onYesClick();
    }

    /**
     * The message goes into the gh_iscompleted view.
     */
    public void setMsg(String msg){
        gh_iscompleted.setText(msg);
    }

    /**
     * The label setters write straight to the buttons, so those views must be bound first.
     */
    public void setNBtn(String content){
        gh_no.setText(content);
    }

    public void setYBtn(String content){
        gh_yes.setText(content);
    }

    /**
     * Besides setting the text, this forces the title view visible whatever state the layout gave
     * it.
     */
    public void setTitle(String title){
        gh_title.setVisibility(View.VISIBLE);
        gh_title.setText(title);
    }


}
