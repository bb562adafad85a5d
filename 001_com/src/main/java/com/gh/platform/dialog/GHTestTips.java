/*
 * Shows a two-button tips dialog with a settable message. Both buttons close the dialog and then
 * call the matching optional callback. The view comes from the "gh_tips_layout" resource, which
 * onCreateView inflates. The setters return this, so a caller can chain them.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;

public class GHTestTips extends GHBaseDialog {
    private Button gh_tips_cancel;
    private Button gh_tips_confirm;
    private TextView gh_tips_msg;
    /**
     * Both listeners are optional. A click checks for null, so a dialog with no listener set just
     * closes.
     */
    private onCancelListener cancelListener;
    private onConfirmListener confirmListener;
    private View view;

    public GHTestTips(Context context) {
        super(context);
    }

    /**
     * Wires the two buttons, so gh_tips_cancel and gh_tips_confirm must already point at views
     * before this runs.
     */
    public void onCreate() {
        this.gh_tips_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // The dialog is cancelled before the callback runs, so a callback that opens
                // another dialog does not sit under this one.
                GHTestTips.this.cancel();
                if (GHTestTips.this.cancelListener != null)
                    GHTestTips.this.cancelListener.onCancel();
            }
        });
        this.gh_tips_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                GHTestTips.this.cancel();
                if (GHTestTips.this.confirmListener != null)
                    GHTestTips.this.confirmListener.onConfirm();
            }
        });
    }

    public View onCreateView() {
        // Keeps the inflated root in view as well as returning it.
        this.view = View.inflate(this.context, ResLoader.getLayout(this.context, "gh_tips_layout"), null);
        return this.view;
    }

    /**
     * Writes straight to gh_tips_msg, so it can be called only once that field holds a view.
     */
    public GHTestTips setMsg(String msg) {
        this.gh_tips_msg.setText(msg);
        return this;
    }

    public GHTestTips setOnCancelListener(onCancelListener paramOnCancelListener) {
        this.cancelListener = paramOnCancelListener;
        return this;
    }

    public GHTestTips setOnConfirmListener(onConfirmListener paramOnConfirmListener) {
        this.confirmListener = paramOnConfirmListener;
        return this;
    }

    public interface onConfirmListener {
        public void onConfirm();
    }

    public interface onCancelListener {
        public void onCancel();
    }
}
