package com.gh.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gh.view.GHFixHelper;

/**
 * The shell's name lookups, in the host's own package and Resources. Unlike com.gh.utils.ResLoader
 * they never switch to the plug-in: the plug-in's screens run on the same classes here, and their
 * proxy mode must not send the shell's names (gh_ok, orientation ...) to the plug-in package.
 */
public class ResLoader {

	public static int getId(Context ctx, String type, String name) {
		// A null or empty name gives 0 without a lookup. getIdentifier also gives 0 for a name the
		// host lacks, so 0 always means absent.
		return name == null || name.length() == 0 ? 0 : ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static String getString(Context ctx, String name) {
		int id = getId(ctx, "string", name);
		// A missing string gives "" rather than null.
		return id == 0 ? "" : ctx.getResources().getString(id);
	}

	public static Drawable getDrawable(Context ctx, String name) {
		return getDrawable(ctx, getId(ctx, "drawable", name));
	}

	public static Drawable getDrawable(Context ctx, String name, int w, int h) {
		Drawable drawable = getDrawable(ctx, name);
		if (drawable != null) {
			// w and h are design sizes; GHFixHelper scales them to this screen before they become
			// the drawable's bounds.
			drawable.setBounds(0, 0, (int) GHFixHelper.getFixWidth(ctx, w), (int) GHFixHelper.getFixHeight(ctx, h));
		}
		return drawable;
	}

	public static Drawable getDrawable(Context ctx, int resId) {
		// Id 0 gives null rather than letting Resources.getDrawable throw NotFoundException.
		return resId == 0 ? null : ctx.getResources().getDrawable(resId);
	}

	public static int getLayout(Context ctx, String name) {
		return getId(ctx, "layout", name);
	}

	public static int getStyle(Context ctx, String name) {
		return getId(ctx, "style", name);
	}

	public static int getRaw(Context ctx, String name) {
		return getId(ctx, "raw", name);
	}
}
