/*
 * star holds the rating from 0 to 5. onTouchEvent maps the touch x to a stepped value, and onDraw
 * fills each star by how far star reaches past its index. The listener hears only actual changes.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating bar: a touch sets the rating (in halves, or whole stars with setIntegerMark)
 * and tells the OnStarChangeListener.
 */
public class GHStarBar extends View {

	private static final int STAR_COUNT = 5;

	/**
	 * Starts at 0, and only touches change it.
	 */
	private float star;
	private boolean integerMark;
	private OnStarChangeListener onStarChangeListener;
	private Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GHStarBar(Context context) {
		this(context, null);
	}

	public GHStarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		onPaint.setColor(0xffffb400);
		offPaint.setColor(Color.LTGRAY);
	}

	public void setIntegerMark(boolean integerMark) {
		this.integerMark = integerMark;
	}

	public void setOnStarChangeListener(OnStarChangeListener listener) {
		this.onStarChangeListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			// Scales x across the full width to 0–5 and clamps it. Math.max(1, width) avoids
			// dividing by zero before layout. For width 500 and x 230, the value is 2.3.
			float value = Math.max(0, Math.min(STAR_COUNT, event.getX() * STAR_COUNT / Math.max(1, getWidth())));
			// Rounds up to the step: 2.3 becomes 3 in whole-star mode, or ceil(4.6)/2 = 2.5 in
			// half mode. A touch at x 0 stays 0.
			value = integerMark ? (float) Math.ceil(value) : (float) Math.ceil(value * 2) / 2;
			// Dragging within one step neither redraws nor re-notifies.
			if (value != star) {
				star = value;
				invalidate();
				if (onStarChangeListener != null) {
					onStarChangeListener.onStarChange(star);
				}
			}
			// Returning true for down keeps move and up coming to this view. Other actions, such
			// as cancel, go to View's handling.
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each star's cell is the smaller of a fifth of the width and the full height, so the
		// stars fit both ways.
		float size = Math.min(getWidth() / (float) STAR_COUNT, getHeight());
		for (int i = 0; i < STAR_COUNT; i++) {
			Path path = starPath(i * size + size / 2, getHeight() / 2f, size / 2);
			canvas.drawPath(path, offPaint);
			// The fraction of star i to colour: with star 2.5, cells 0 and 1 get 1, cell 2 gets
			// 0.5 and the rest get 0.
			float fill = Math.max(0, Math.min(1, star - i));
			if (fill > 0) {
				canvas.save();
				// Clips to the left fill fraction of the cell and draws the whole star in the on
				// colour over the grey one. restore then drops the clip for the next star.
				canvas.clipRect(i * size, 0, i * size + size * fill, getHeight());
				canvas.drawPath(path, onPaint);
				canvas.restore();
			}
		}
	}

	private static Path starPath(float cx, float cy, float r) {
		Path path = new Path();
		// Ten points 36° apart, alternating between outer radius r and inner radius 0.4r. Starting
		// at −π/2 puts the first point straight up, since y grows downward.
		for (int k = 0; k < 10; k++) {
			double angle = Math.PI / 5 * k - Math.PI / 2;
			float radius = k % 2 == 0 ? r : r * 0.4f;
			float x = cx + (float) (radius * Math.cos(angle));
			float y = cy + (float) (radius * Math.sin(angle));
			if (k == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
		return path;
	}

	public interface OnStarChangeListener {
		void onStarChange(float star);
	}
}
