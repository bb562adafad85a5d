/*
 * Shows an error message with cancel, retry and support-contact buttons. Each button closes the
 * dialog first and then reports to the optional onRetryClick listener, with the support icon
 * reporting onCancel. show(String) displays the dialog and sets its message text.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.sdk.util.GHDebug;
import com.gh.sdk.util.GHToast;
import com.gh.sdk.util.ResLoader;

public class GHRetryDialog extends GHBaseDialog {

    private ImageView gh_service;
    private TextView gh_retry_text;
    private Button gh_cancel,gh_retry;

    public interface onRetryClick{
        void onRetry();
        void onCancel();
    }

    public GHRetryDialog(Activity activity){
        super(activity);
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity,"gh_retry_dialog"),null);
    }

    /**
     * Has no initializer, so it is not reset after the base constructor; it is only set through
     * setOnRetryClick.
     */
    private onRetryClick retryClick;

    @Override
    public void onCreate() {
        getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                GHDebug.toggleDebug(activity);
                // Returning false leaves the long press unconsumed after debug mode is toggled.
                return false;
            }
        });
        gh_service.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cancel();
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@mail.example"));
                // The email intent is started only when some app resolves it, which avoids
                // ActivityNotFoundException; otherwise a toast is shown.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                else{
                    GHToast.showFastToast(activity,"open email app fail");
                }

                // Reached whether or not an email app opened.
                if (retryClick != null) {
                    retryClick.onCancel();
                }
            }
        });
        gh_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                cancel();
                if(retryClick != null){
                    retryClick.onCancel();
                }
            }
        });
        gh_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if(retryClick != null){
                    retryClick.onRetry();
                }
            }
        });
    }

    public void show(String msg){
        // show() posts the display to the main-thread queue, so when called on the main thread,
        // the text below is set before the dialog is drawn.
        show();
        gh_retry_text.setText(msg);
    }

    public GHRetryDialog setOnRetryClick(onRetryClick retryClick){
        this.retryClick = retryClick;
        return this;
    }
}
