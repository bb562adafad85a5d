/*
 * Draws a logout button image onto a TextView by rendering an offscreen layout to a bitmap.
 * getMsgBitmap builds a rounded background holding a 40-unit icon and the gh_member_btn_loginout
 * label. It measures and lays out that tree by hand, then returns its drawing cache. onDraw draws
 * the bitmap after the regular TextView content.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

public class LoginOutBtn extends TextView {

	public LoginOutBtn(Context context) {
		super(context);
	}

	public LoginOutBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginOutBtn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public LoginOutBtn(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	

	/**
	 * Builds a detached view tree on each call, so the result is not reused between draws.
	 */
	public Bitmap getMsgBitmap() {
		RelativeLayout relative = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) GHFixHelper.getFixWidth(getContext(), 200),
				(int) GHFixHelper.getFixHeight(getContext(), 80));
		relative.setLayoutParams(lp);
		// Scaled background image; its size together with the children sets the measured size,
		// because the lp on this root has no parent to apply it.
		BitmapDrawable btnRoud = (BitmapDrawable)ResLoader.getDrawable(getContext(), "gh_btn_roud",200, 80);
		relative.setBackgroundDrawable(btnRoud);
		
		LinearLayout linearLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setLayoutParams(lp1);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView msgImage = new TextView(getContext());
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				(int) GHFixHelper.getFixWidth(getContext(), 40),
				(int) GHFixHelper.getFixHeight(getContext(), 40));
		msgImage.setLayoutParams(lp2);
		msgImage.setGravity(Gravity.CENTER_VERTICAL);

		BitmapDrawable msgBitMap = (BitmapDrawable)ResLoader.getDrawable(
				getContext(), "gh_member_loginout", 40, 40);

		msgImage.setBackgroundDrawable(msgBitMap);
		linearLayout.addView(msgImage);

		TextView msgText = new TextView(getContext());
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Leaves a 10-unit gap between the icon and the label.
		lp3.setMargins((int) GHFixHelper.getFixWidth(getContext(), 10), 0, 0, 0);
		msgText.setLayoutParams(lp3);
		msgText.setGravity(Gravity.CENTER_VERTICAL);
		msgText.setTextColor(Color.parseColor("#727272"));
		msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GHFixHelper.getFixWidth(getContext(), 33));
		msgText.setText(ResLoader.getString(getContext(), "gh_member_btn_loginout"));
		linearLayout.addView(msgText);

		relative.addView(linearLayout);
		// UNSPECIFIED specs let the tree take its natural size; measure and layout must run before
		// buildDrawingCache, or the cache would have zero size.
		relative.measure(
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		relative.layout(0, 0, relative.getMeasuredWidth(),
				relative.getMeasuredHeight());
		relative.buildDrawingCache();
		// This bitmap belongs to the detached layout's drawing cache and is drawn onto the canvas
		// in onDraw.
		Bitmap btm = relative.getDrawingCache();
		return btm;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Offsets the bitmap 20 scaled units down; it is drawn at the left edge.
		int t = (int) GHFixHelper.getFixWidth(getContext(), 20);
		// Rebuilds the bitmap on every draw pass.
		canvas.drawBitmap(getMsgBitmap(), 0 , t, getPaint());
	}
}
