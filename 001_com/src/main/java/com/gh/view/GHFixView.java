package com.gh.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.gh.sdk.view.GHViewConfig;

/**
 * Holds the design configuration that GHFixHelper scales against.
 */
public class GHFixView {

	private static GHFixView instance;

	/**
	 * Holds the defaults until init supplies a config; a null config keeps them.
	 */
	private GHViewConfig viewConfig = new GHViewConfig();

	public static synchronized GHFixView getInstance() {
		if (instance == null) {
			instance = new GHFixView();
		}
		return instance;
	}

	public void init(Activity activity, GHViewConfig config) {
		if (config != null) {
			viewConfig = config;
		}
		// Works out isPad for the activity's display right away.
		getViewConfig(activity);
	}

	/**
	 * The current configuration, with isPad() worked out for this context's display (7 inches or
	 * more across).
	 */
	public GHViewConfig getViewConfig(Context context) {
		if (context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Pixels over dots per inch gives inches per side. For example, 1200x1920 at 320 dpi
			// is 3.75 by 6 inches, about 7.08 across, so it counts as a pad.
			double w = dm.widthPixels / dm.xdpi;
			double h = dm.heightPixels / dm.ydpi;
			viewConfig.setPad(Math.sqrt(w * w + h * h) >= 7);
		}
		return viewConfig;
	}

	/**
	 * True when the display's short side has at least the design width in pixels.
	 */
	public boolean isStandardPx(Context context) {
		return getShortSide(context) >= viewConfig.getDesignWidth();
	}

	static int getShortSide(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The short side is the same in portrait and landscape, so scaling does not change on
		// rotation.
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	static int getLongSide(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels);
	}
}
