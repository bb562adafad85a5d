/*
 * Error dialog for a payment flow that offers OK and retry, each passed to the listener given at
 * construction. The show overloads first put a message and the numeric code into the error text,
 * then display the dialog.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;

public class GHGooglePayDialog  extends GHBaseDialog implements View.OnClickListener{
    private TextView       gh_gp_pay_list_error;
    private Button         gh_gp_pay_ok;
    private Button         gh_gp_pay_retry;
    /**
     * Called without a null check in onClick, so a null listener throws on the first OK or retry
     * tap.
     */
    private GHGooglePayDialogListener listener;

    public GHGooglePayDialog(Context context, GHGooglePayDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gh_gp_pay_dialog"),null);
    }

    @Override
    public void onCreate() {
        gh_gp_pay_ok.setOnClickListener(this);
        gh_gp_pay_retry.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity. A click from any other view returns early and leaves the
        // dialog open, while OK and retry both fall through to cancel after the callback.
        if(v==gh_gp_pay_ok){
            listener.onOK();
        }else if(v==gh_gp_pay_retry){
            listener.onRetry();
        }else{
            return;
        }
        cancel();
    }

    public void show(int code) {
        // For example, code 7 gives the resource text, a line break, then " code:7".
        gh_gp_pay_list_error.setText(ResLoader.getString(context,"gh_gp_pay_list_error_text")+"\n code:"+code);
        show();
    }

    public void show(String key, int code) {
        gh_gp_pay_list_error.setText(ResLoader.getString(context,key)+"\n code:"+code);
        show();
    }

    public interface GHGooglePayDialogListener{
        void onOK();
        void onRetry();
    }
}
