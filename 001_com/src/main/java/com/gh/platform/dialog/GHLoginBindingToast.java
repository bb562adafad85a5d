/*
 * Long-duration toast with a custom layout that shows a binding message with the passed text
 * highlighted, plus a button that opens the guest-account retrieval screen. init builds the view
 * once in the constructor, and showToast fills the text and shows it. The button closes the toast
 * before starting the screen through the plugin helper with type 1.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gh.platform.activity.GhRetrieveGuestAccountPanelActivity;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

public class GHLoginBindingToast extends Toast {
    private Context context;
    private TextView gh_login_binding_text;
    private Button gh_login_binding_btn;

    public GHLoginBindingToast(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        View view = View.inflate(context, ResLoader.getLayout(context, "gh_login_binding_toast"),
                null);
        setView(view);
        setDuration(Toast.LENGTH_LONG);
        // Horizontally centered, with the vertical offset taken from the scaled value of -860.
        setGravity(Gravity.CENTER_HORIZONTAL, 0, (int) GHFixHelper.getFixHeight(context, -860));
        gh_login_binding_text=(TextView) ResLoader.findView(context,view,"gh_login_binding_text");

        gh_login_binding_btn=(Button) ResLoader.findView(context,view,"gh_login_binding_btn");
        gh_login_binding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                Intent intent=new Intent(context, GhRetrieveGuestAccountPanelActivity.class);

                // Type 1 is passed as an int extra for the retrieval screen to read.
                intent.putExtra("type",1);

                GHPluginActivityHelper.startActivity(context,intent);
            }
        });
    }

    public void showToast(String content) {
        String msg_pre=ResLoader.getString(context,"gh_login_binding_msg_pre");
        String msg_suff= ResLoader.getString(context,"gh_login_binding_msg_suff");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // content must be non-null because its length sets the span end. With a 10-character
        // prefix and a 4-character content, the red span covers indices 10 to 14, and
        // EXCLUSIVE_EXCLUSIVE keeps it from spreading to text added at either edge.
        spannableStringBuilder.append(msg_pre);
        spannableStringBuilder.append(content);
        spannableStringBuilder.append(msg_suff);
        // Highlight the inserted content in red
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), msg_pre.length(),
                msg_pre.length()+content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        gh_login_binding_text.setText(spannableStringBuilder);
        show();
    }
}
