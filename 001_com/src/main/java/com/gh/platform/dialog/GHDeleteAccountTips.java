/*
 * Confirmation dialog with a cancel button and a delete button. Each button first closes the
 * dialog and then calls its own optional listener, so the caller reacts only after the dialog is
 * gone. Both setters return the dialog, so listeners can be chained before it is shown.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.gh.utils.ResLoader;

public class GHDeleteAccountTips extends GHBaseDialog {
    private OnDeleteListener deleteListener;
    private OnCancelListener cancelListener;

    public GHDeleteAccountTips(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gh_delete_account_tips"), null);
    }

    /**
     * Not assigned in this class; both must hold their views before onCreate runs, or the listener
     * setup throws.
     */
    private Button gh_tips_cancel,gh_tips_delete;
    @Override
    public void onCreate() {
        gh_tips_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // With no listener set, the tap only closes the dialog.
                if(cancelListener!=null){
                    cancelListener.onCancel();
                }
            }
        });
        gh_tips_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if(deleteListener!=null){
                    deleteListener.onDelete();
                }
            }
        });
    }

    /**
     * Replaces any earlier delete listener; passing null makes the delete button only close the
     * dialog.
     */
    public GHDeleteAccountTips setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        return this;
    }

    public GHDeleteAccountTips setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
