/*
 * Its spinner and error panel are built in code and added as its own children. Any other child
 * counts as content. showView walks every child on each call, so content added after the last call
 * keeps its own visibility until the next one.
 */
package com.gh.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gh.utils.ResLoader;

/**
 * Wraps a screen's content and shows one of three states: 0 the content, 1 an error message that
 * retries when tapped, 2 a loading spinner.
 */
public class GHLoadingLayout extends FrameLayout {

	public static final int STATE_CONTENT = 0;
	public static final int STATE_ERROR = 1;
	public static final int STATE_LOADING = 2;

	private ProgressBar loadingView;
	private LinearLayout errorView;
	private TextView errorText;
	private OnLoadingLayoutListener onLoadingLayoutListener;

	public GHLoadingLayout(Context context) {
		this(context, null);
	}

	public GHLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = new ProgressBar(context);
		errorView = new LinearLayout(context);
		errorView.setOrientation(LinearLayout.VERTICAL);
		errorView.setGravity(Gravity.CENTER);
		errorText = new TextView(context);
		errorText.setGravity(Gravity.CENTER);
		errorView.addView(errorText);
		TextView retry = new TextView(context);
		retry.setGravity(Gravity.CENTER);
		// The text is looked up by name. A missing string gives "", which leaves the retry line
		// blank.
		retry.setText(ResLoader.getString(context, "gh_retry_text"));
		errorView.addView(retry);
		// The whole error panel is the tap target, not just the retry line. With no listener set,
		// a tap does nothing.
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onLoadingLayoutListener != null) {
					onLoadingLayoutListener.onRetryClick();
				}
			}
		});
		// The spinner keeps its natural size, centred. The error panel fills the frame, so its
		// click area covers the whole layout.
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Hides the spinner and the error panel from the start.
		showView(STATE_CONTENT);
	}

	/**
	 * 0 content, 1 error, 2 loading; the content children show only in state 0.
	 */
	public void showView(int state) {
		// A state other than 0, 1 or 2 hides everything: for showView(3), the loading, error and
		// content tests are all false, so each child goes GONE.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean visible;
			if (child == loadingView) {
				visible = state == STATE_LOADING;
			} else if (child == errorView) {
				visible = state == STATE_ERROR;
			} else {
				visible = state == STATE_CONTENT;
			}
			// GONE rather than INVISIBLE, so hidden children take no room in the frame.
			child.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	public void setErrorMsg(String msg) {
		errorText.setText(msg);
	}

	public void setOnLoadingLayoutListener(OnLoadingLayoutListener listener) {
		this.onLoadingLayoutListener = listener;
	}

	public interface OnLoadingLayoutListener {
		void onRetryClick();
	}
}
