/*
 * Shows a Facebook login error message in a dialog built on GHBaseDialog. From it the user can
 * copy the message, open the customer service screen, close the dialog or retry login on the web.
 * Close and web login both cancel the dialog before calling the matching OnClickBtn method, if one
 * was set. The message text comes from setErrorContent, which writes into the views bound by the
 * base constructor.
 */
package com.gh.platform.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.gh.platform.activity.GhCsCenterActivity;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHToast;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHUserServer;
import com.gh.utils.ResLoader;

import java.util.HashMap;

public class FacebookErrorDialog extends GHBaseDialog implements OnLongClickListener {
	private OnClickBtn clickBtn;
	private Button gh_copy;
	private Button gh_cs;
	private TextView gh_content_title;
	private TextView gh_content;
	private Button gh_header_close;
	private Button gh_login_fb_web;
	private TextView gh_msg_dsc;

	public FacebookErrorDialog(Context context) {
		super(context);
	}

	/**
	 * Extras are attached under "PROXY_INTENT_DATA" only when given, and the activity is started
	 * through GHPluginActivityHelper.
	 */
	private void goToCs(HashMap<String, String> extras) {
		Intent intent = new Intent(context, GhCsCenterActivity.class);
		if (extras != null) {
			intent.putExtra("PROXY_INTENT_DATA", extras);

		}
		GHPluginActivityHelper.startActivity(context, intent);
	}

	/**
	 * Returning false means the base class skips its setCancelable(false) call.
	 */
	public boolean isCancleable() {
		return false;
	}

	public void onCreate() {
		gh_content_title.setText(ResLoader.getString(context, "gh_fb_login_error"));
		gh_msg_dsc.setText(ResLoader.getString(context, "gh_fb_error_dsc"));
		gh_content.setOnLongClickListener(this);
		gh_header_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
				if (clickBtn != null) clickBtn.onClick();

			}
		});
		gh_copy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					// The trimmed text is copied without surrounding whitespace. Any failure, such
					// as a missing clipboard service, shows the copy-failed toast instead.
					cmb.setPrimaryClip(ClipData.newPlainText(null, "" + gh_content.getText().toString().trim()));
					GHToast.showFastToast(context, "gh_copy_success");
				} catch (Exception e) {
					e.printStackTrace();
					GHToast.showFastToast(context, "gh_copy_fail");
				}
			}
		});
		gh_cs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GHInfoUser tempUsers = GHAppInfo.getInstance().getUserInfo(context);
				// The server code is sent only when a user with an id and a server with a code are
				// both known; otherwise customer service opens without extras.
				if (tempUsers == null || tempUsers.getUserid() == null) {
					goToCs(null);
				} else {
					GHUserServer server = GHAppInfo.getInstance().getServer(context);
					if (server == null || server.getServercode() == null) {
						goToCs(null);
					} else {
						HashMap<String, String> data = new HashMap<String, String>();
						data.put("serverCode", server.getServercode());
						goToCs(data);
					}
				}
			}
		});
		gh_login_fb_web.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
				if (clickBtn != null) clickBtn.onLoginWeb();

			}
		});
	}

	public View onCreateView() {
		View view = View.inflate(context, ResLoader.getLayout(context, "facebook_error_dialog"), null);
		return view;
	}

	/**
	 * A long press copies the message the same way as the copy button; returning false leaves the
	 * long click unconsumed.
	 */
	public boolean onLongClick(View v) {
		try {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText(null, "" + gh_content.getText().toString().trim()));
			GHToast.showFastToast(context, "gh_copy_success");
		} catch (Exception e) {
			e.printStackTrace();
			GHToast.showFastToast(context, "gh_copy_fail");
		}
		return false;
	}

	public FacebookErrorDialog setErrorContent(FacebookException error) {
		// Concatenating "" turns a null message into the text "null" instead of failing.
		gh_content.setText(error.getMessage() + "");
		return this;
	}

	public FacebookErrorDialog setOnClickBtn(OnClickBtn clickBtn) {
		this.clickBtn = clickBtn;
		return this;
	}

	/**
	 * Callbacks made after the dialog is cancelled: onClick for the close button and onLoginWeb
	 * for the web login button.
	 */
	public interface OnClickBtn {
		abstract void onClick();

		abstract void onLoginWeb();

	}
}
