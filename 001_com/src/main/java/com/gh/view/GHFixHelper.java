package com.gh.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gh.sdk.view.GHViewConfig;

/**
 * Turns design units into pixels. Widths scale with the display's short side against the design
 * width, heights with the long side against the design height.
 */
public class GHFixHelper {

	/**
	 * SCREEN scales width and height each on its own axis; WINDOWS scales both by the width factor,
	 * so a window's inner area keeps its shape.
	 */
	public enum ViewType {
		SCREEN, WINDOWS
	}

	protected GHFixHelper() {
	}

	public static float getFixWidth(Context context, float value) {
		// Null leaves isPad as it was; only the design sizes are read here.
		GHViewConfig config = GHFixView.getInstance().getViewConfig(null);
		// For example, a design width of 720 on a 1080-pixel short side turns 100 into 150.
		return value * GHFixView.getShortSide(context) / config.getDesignWidth();
	}

	public static float getFixHeight(Context context, float value) {
		GHViewConfig config = GHFixView.getInstance().getViewConfig(null);
		// For example, a design height of 1280 on a 1920-pixel long side turns 100 into 150.
		return value * GHFixView.getLongSide(context) / config.getDesignHeight();
	}

	public static Builder on(View view) {
		return new Builder(view);
	}

	public static class Builder {
		private View view;
		/**
		 * Boxed, so that null means not set; unset values leave the params as they are.
		 */
		private Float width, height, marginLeft;

		Builder(View view) {
			this.view = view;
		}

		public Builder setWidth(float width) {
			this.width = width;
			return this;
		}

		public Builder setHeight(float height) {
			this.height = height;
			return this;
		}

		public Builder setMarginLeft(float marginLeft) {
			this.marginLeft = marginLeft;
			return this;
		}

		/**
		 * Writes the values set so far, scaled, into the view's layout params.
		 */
		public void builder(ViewType type) {
			if (view == null) {
				return;
			}
			Context context = view.getContext();
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params == null) {
				// A view without params gets wrap_content margin params, so a left margin still
				// has somewhere to go.
				params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			if (width != null) {
				// The cast truncates toward zero: 149.9 becomes 149.
				params.width = (int) getFixWidth(context, width);
			}
			if (height != null) {
				// WINDOWS scales the height by the width factor as well, so the set
				// width-to-height shape is kept.
				params.height = (int) (type == ViewType.WINDOWS ? getFixWidth(context, height) : getFixHeight(context, height));
			}
			// The margin is dropped when the existing params carry no margins.
			if (marginLeft != null && params instanceof ViewGroup.MarginLayoutParams) {
				((ViewGroup.MarginLayoutParams) params).leftMargin = (int) getFixWidth(context, marginLeft);
			}
			// Setting the params again makes the view lay itself out anew.
			view.setLayoutParams(params);
		}
	}

	/**
	 * Scales the sizes and margins a layout file gave a child (in design units) to pixels.
	 */
	static void fix(Context context, ViewGroup.LayoutParams params) {
		// Only positive sizes are scaled. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay as they
		// are.
		if (params.width > 0) {
			params.width = (int) getFixWidth(context, params.width);
		}
		if (params.height > 0) {
			params.height = (int) getFixHeight(context, params.height);
		}
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
			// Horizontal margins follow the width factor and vertical ones the height factor. Zero
			// stays zero.
			mp.leftMargin = (int) getFixWidth(context, mp.leftMargin);
			mp.rightMargin = (int) getFixWidth(context, mp.rightMargin);
			mp.topMargin = (int) getFixHeight(context, mp.topMargin);
			mp.bottomMargin = (int) getFixHeight(context, mp.bottomMargin);
		}
	}
}
