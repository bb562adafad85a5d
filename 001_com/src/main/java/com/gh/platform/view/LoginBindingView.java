/*
 * Shows a temporary white banner over the top of an Activity's content that names a user in red
 * beside an arrow button. show builds the banner, attaches it with addContentView and schedules
 * its removal after 10 seconds. Tapping the arrow removes the banner at once, cancels that
 * scheduled removal and sends message 20 to the caller's callbackHandler. The constructor only
 * stores its arguments and passes appkey to GHApplication.setPackageName.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.gh.core.GHApplication;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

/**
 * 一键登录当前账号提示条
 * 10秒后消失
 */
public class LoginBindingView {
	private Activity activityContentView;
	/**
	 * Created without a looper argument, so it uses the looper of the thread that constructs this
	 * object; the 10-second removal runs there.
	 */
	private Handler handler = new Handler();
	private Context mContext;
	private RelativeLayout view;
	private Handler callbackHandler;
	
	/**
	 * Detaches the banner from its parent; exceptions, such as a null parent once the banner is
	 * already gone, are caught and printed.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				((ViewGroup)LoginBindingView.this.view.getParent()).removeView(LoginBindingView.this.view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	
	public LoginBindingView(Activity activityContentView, Context mContext, Handler callbackHandler,String appkey){
		this.activityContentView = activityContentView;
		this.mContext = mContext;
		this.callbackHandler = callbackHandler;
		GHApplication.getInstance().setPackageName(appkey);
	}
	
	/**
	 * 显示
	 * @param userName
	 */
	public void show(String userName){
		// Sizes go through GHFixHelper.getFixWidth so the 1020x120 banner scales with screen
		// width.
		int width = (int) GHFixHelper.getFixWidth(mContext, 1020);
		int height = (int) GHFixHelper.getFixWidth(mContext, 120);
		view = new RelativeLayout(mContext);
		view.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams params = new LayoutParams(
				width,height);
		view.setLayoutParams(params);
		Button button = new Button(mContext);
		RelativeLayout.LayoutParams params4 = new LayoutParams(
				(int) GHFixHelper.getFixWidth(mContext, 120),
				(int) GHFixHelper.getFixWidth(mContext, 120));
		button.setLayoutParams(params4);
		button.setBackgroundDrawable(ResLoader.getDrawable(mContext, "gh_login_binding_arrow"));
		// The id lets the text container be placed with LEFT_OF this button.
		button.setId(ResLoader.getId(mContext,"ghtvid"));
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		view.addView(button);
		
		RelativeLayout layout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams params3 = new LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		// The text area fills the banner to the left of the 120-unit arrow button.
		params3.addRule(RelativeLayout.LEFT_OF, button.getId());
		layout.setLayoutParams(params3);
		view.addView(layout);
		
		TextView textView = new TextView(mContext);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GHFixHelper.getFixWidth(mContext, 32));
		textView.setTextColor(ResLoader.getColor(mContext, "gh_main_text_gray"));
		RelativeLayout.LayoutParams params2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(params2);
		layout.addView(textView);
		FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		params5.topMargin = (int) GHFixHelper.getFixWidth(mContext, 30);
		params5.gravity = Gravity.CENTER_HORIZONTAL;
		// Added on top of the Activity content; the FrameLayout params center it horizontally, 30
		// scaled units below the top.
		activityContentView.addContentView(view, params5);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancels the pending auto-removal first so it cannot run against a banner that
				// has already been taken out.
				handler.removeCallbacks(runnable);
				((ViewGroup)view.getParent()).removeView(view);
				// Sends what = 20 with the string "callbackHandler" as obj; the receiver tells
				// this event apart by what.
				Message message = callbackHandler.obtainMessage(20, "callbackHandler");
				callbackHandler.sendMessage(message);
			}
		});
		
		String pre = ResLoader.getString(mContext, "gh_login_binding_msg_pre");
		String suf = ResLoader.getString(mContext, "gh_login_binding_msg_suff");
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(pre);
		builder.append(userName);
		builder.append(suf);
		// Colors only the userName part red: with a 4-character prefix and "tom", the span covers
		// indexes 4 to 7. userName must not be null, since its length is read here.
		builder.setSpan(new ForegroundColorSpan(Color.RED), pre.length(), pre.length()+userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
		// Removes the banner after 10000 ms unless the arrow button is tapped first.
		handler.postDelayed(runnable, 10000);
	}
}
