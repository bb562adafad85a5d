/*
 * Shows a help dialog that cannot be cancelled and has a single OK button. onCreate builds its
 * body from string resources. It sets the title, then one long text: an intro, a heading with
 * eight indented lines under it, and two closing paragraphs. The OK button is the only way to
 * close the dialog.
 */
package com.gh.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.utils.ResLoader;

public class GoogleWalletHelperDialog extends GHBaseDialog {

    private TextView gh_content, gh_content_title;
    private Button gh_ok;

    public GoogleWalletHelperDialog(Context context) {
        super(context);
    }

    @Override
    public boolean isCancleable() {
        return false;//对话框无法取消掉
    }


    @Override
    public void onCreate() {
        // The text is assembled here, not in the layout, so all the parts come from resources.
        gh_content_title.setText(ResLoader.getString(context, "gh_gw_helper_title"));
        String description1 = ResLoader.getString(context, "gh_gw_helper_content1");
        // Indexes 0 to 8 are read below, so this array needs at least nine entries or an
        // ArrayIndexOutOfBoundsException follows.
        String[] description2 = ResLoader.getStringArray(context, "gh_gw_helper_content2");
        String description3 = ResLoader.getString(context, "gh_gw_helper_content3");
        String description4 = ResLoader.getString(context, "gh_gw_helper_content4");
        // Entry 0 acts as a heading, and entries 1 to 8 are each indented by two spaces on their
        // own line. Blank lines separate the intro, the list and the last two paragraphs.
        gh_content.setText(description1 + "\n\n" + description2[0] + "\n" +
                "  " + description2[1] + "\n" +
                "  " + description2[2] + "\n" +
                "  " + description2[3] + "\n" +
                "  " + description2[4] + "\n" +
                "  " + description2[5] + "\n" +
                "  " + description2[6] + "\n" +
                "  " + description2[7] + "\n" +
                "  " + description2[8] + "\n\n" +
                description3 + "\n\n" +
                description4);
        gh_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling here is how the dialog closes, because isCancleable turns off every
                // other way.
                GoogleWalletHelperDialog.this.cancel();
            }
        });
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "google_wallet_helper_dialog"), null);
    }

}
