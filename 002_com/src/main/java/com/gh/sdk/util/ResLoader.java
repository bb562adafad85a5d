package com.gh.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The shell's name for com.gh.utils.ResLoader: same lookups, one implementation.
 */
public class ResLoader {

	public static String getString(Context ctx, String name) {
		return com.gh.utils.ResLoader.getString(ctx, name);
	}

	public static Drawable getDrawable(Context ctx, String name) {
		return com.gh.utils.ResLoader.getDrawable(ctx, name);
	}

	public static Drawable getDrawable(Context ctx, String name, int w, int h) {
		return com.gh.utils.ResLoader.getDrawable(ctx, name, w, h);
	}

	public static Drawable getDrawable(Context ctx, int resId) {
		return com.gh.utils.ResLoader.getDrawable(ctx, resId);
	}

	public static int getLayout(Context ctx, String name) {
		return com.gh.utils.ResLoader.getLayout(ctx, name);
	}

	public static int getStyle(Context ctx, String name) {
		return com.gh.utils.ResLoader.getStyle(ctx, name);
	}

	public static int getRaw(Context ctx, String name) {
		return com.gh.utils.ResLoader.getRaw(ctx, name);
	}
}
