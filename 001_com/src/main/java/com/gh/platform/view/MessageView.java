/*
 * Renders a member-info button as a bitmap and overlays a red badge with a number at its top-right
 * corner. init prepares the paints and scaled bitmaps. getMsgBitmap renders the background, icon
 * and messageStr label offscreen. onDraw draws that bitmap and, when the badge flag is set, the
 * red dot with the count centered in it. setCount and setPaintMessage update this state and
 * invalidate, so the next draw shows the change.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.gh.platform.util.GHBitmap;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

public class MessageView extends TextView {

	private Paint strPaint;
	/**
	 * Label text, loaded once in init from gh_member_btn_info and used by getMsgBitmap.
	 */
	private String messageStr;
	private Bitmap bitmapBg;
	// 红点paint
	private Paint messagePaint;
	/**
	 * Red dot bitmap scaled to 40x40 units; its width and height place the count text.
	 */
	private Bitmap bitMessageBg;
	private Bitmap bitmapLeftMessage;
	/**
	 * Badge visibility flag, set by setCount when count > 0 or directly by setPaintMessage.
	 */
	private boolean isPaintMessage;
	private int count = 0;

	public MessageView(Context context) {
		super(context);
		init();
	}

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setTextColor(Color.WHITE);
		messagePaint = new Paint();
		// Badge digits are white at 20 scaled units.
		messagePaint.setTextSize(GHFixHelper.getFixWidth(getContext(), 20f));
		messagePaint.setColor(Color.WHITE);

		strPaint = new Paint();
		strPaint.setTextSize(GHFixHelper.getFixWidth(getContext(), 33f));
		strPaint.setColor(Color.parseColor("#727272"));
		messageStr = ResLoader.getString(getContext(), "gh_member_btn_info");
		BitmapDrawable btnRoud = (BitmapDrawable) ResLoader.getDrawable(
				getContext(), "gh_btn_roud");
		bitmapBg = GHBitmap.scaleBitmap(btnRoud.getBitmap(),
				GHFixHelper.getFixWidth(getContext(), 200),
				GHFixHelper.getFixWidth(getContext(), 80));
		BitmapDrawable redBt = (BitmapDrawable) ResLoader.getDrawable(
				getContext(), "gh_point_red", 40, 40);
		bitMessageBg = GHBitmap.scaleBitmap(redBt.getBitmap(),
				GHFixHelper.getFixWidth(getContext(), 40),
				GHFixHelper.getFixWidth(getContext(), 40));

		BitmapDrawable msgBitMap = (BitmapDrawable) ResLoader.getDrawable(
				getContext(), "gh_menber_inf", 40, 40);
		bitmapLeftMessage = GHBitmap.scaleBitmap(msgBitMap.getBitmap(),
				GHFixHelper.getFixWidth(getContext(), 40),
				GHFixHelper.getFixWidth(getContext(), 40));
	}

	public int getCount() {
		return count;
	}

	/**
	 * Builds a fresh detached layout on each call, measured with UNSPECIFIED specs and laid out
	 * before its drawing cache is built, so the cache has a non-zero size.
	 */
	public Bitmap getMsgBitmap() {
		RelativeLayout relative = new RelativeLayout(getContext());
		LayoutParams lp = new LayoutParams(
				(int) GHFixHelper.getFixWidth(getContext(), 200),
				(int) GHFixHelper.getFixHeight(getContext(), 80));
		relative.setLayoutParams(lp);
		BitmapDrawable btnRoud = (BitmapDrawable) ResLoader.getDrawable(
				getContext(), "gh_btn_roud", 200, 80);
		relative.setBackgroundDrawable(btnRoud);

		LinearLayout linearLayout = new LinearLayout(getContext());
		LayoutParams lp1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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

		BitmapDrawable msgBitMap = (BitmapDrawable) ResLoader.getDrawable(
				getContext(), "gh_menber_inf", 40, 40);

		msgImage.setBackgroundDrawable(msgBitMap);
		linearLayout.addView(msgImage);

		TextView msgText = new TextView(getContext());
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp3.setMargins((int) GHFixHelper.getFixWidth(getContext(), 10), 0, 0, 0);
		msgText.setLayoutParams(lp3);
		msgText.setGravity(Gravity.CENTER_VERTICAL);
		msgText.setTextColor(Color.parseColor("#727272"));
		msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GHFixHelper.getFixWidth(getContext(), 33));
		msgText.setText(messageStr);
		linearLayout.addView(msgText);

		relative.addView(linearLayout);
		relative.measure(
				View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		relative.layout(0, 0, relative.getMeasuredWidth(),
				relative.getMeasuredHeight());
		relative.buildDrawingCache();
		Bitmap btm = relative.getDrawingCache();
		return btm;
	}

	public boolean isPaintMessage() {
		return isPaintMessage;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The badge is anchored to the view's right edge, so its position follows the current
		// width.
		int width = getWidth();
		 int t = (int) GHFixHelper.getFixWidth(getContext(), 20);
		 canvas.drawBitmap(getMsgBitmap(), 0 , t, getPaint());
		if (isPaintMessage()) {
			// Top-right corner: x is the width minus the badge width, and y is 0.
			canvas.drawBitmap(bitMessageBg, width - bitMessageBg.getWidth(), 0,
					messagePaint);
			int widthText = (int) messagePaint.measureText(
					String.valueOf(getCount()), 0,
					String.valueOf(getCount()).length());

			// Centers the digits inside the badge: with width 300, badge 40 and text width 10, x =
			// 300 - 50/2 = 275, which is the badge's left edge at 260 plus 15. The baseline sits
			// at half the badge height plus a quarter of the font height, which pulls the digits
			// down toward the middle.
			canvas.drawText(String.valueOf(getCount()),
					width - (bitMessageBg.getWidth() + widthText) / 2,
					bitMessageBg.getHeight() / 2
							+ GHBitmap.getFontHeight(messagePaint) / 4,
					messagePaint);
		}
	}

	public void setCount(int count) {
		this.count = count;
		// A zero or negative count hides the badge; any positive count shows it.
		this.isPaintMessage = count > 0;
		invalidate();
	}

	/**
	 * Can show the badge whatever the count is, in which case the current count, possibly 0, is
	 * drawn.
	 */
	public void setPaintMessage(boolean isPaintMessage) {
		this.isPaintMessage = isPaintMessage;
		invalidate();
	}
}
