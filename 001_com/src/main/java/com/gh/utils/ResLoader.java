package com.gh.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.gh.core.GHApplication;
import com.gh.view.GHFixHelper;

/**
 * Looks resources up by name. In proxy mode names resolve in the plug-in package with the plug-in
 * Resources that setProxy received; otherwise in the context's own package. An unknown name gives
 * 0, "", an empty array or null instead of throwing.
 */
public class ResLoader {

	/**
	 * This is static, so one plug-in Resources serves every caller until it is replaced.
	 */
	private static Resources proxyResources;

	/**
	 * The plug-in Resources handed over by setProxy; used while GHApplication is in proxy mode.
	 */
	public static void setResources(Resources resources) {
		proxyResources = resources;
	}

	private static Resources getResources(Context ctx) {
		// Until setResources runs, even proxy mode reads the context's Resources, while getPackage
		// already gives the plug-in package.
		if (GHApplication.getInstance().isProxy() && proxyResources != null) {
			return proxyResources;
		}
		return ctx.getResources();
	}

	private static String getPackage(Context ctx) {
		String packageName = GHApplication.getInstance().getPackageName();
		if (GHApplication.getInstance().isProxy() && packageName != null) {
			return packageName;
		}
		return ctx.getPackageName();
	}

	public static int getId(Context ctx, String type, String name) {
		// getIdentifier also gives 0 for an unknown name, so 0 means "not found" in every method
		// here.
		if (ctx == null || name == null || name.length() == 0) {
			return 0;
		}
		return getResources(ctx).getIdentifier(name, type, getPackage(ctx));
	}

	public static int getId(Context ctx, String name) {
		return getId(ctx, "id", name);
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

	public static int getDrawableId(Context ctx, String name) {
		return getId(ctx, "drawable", name);
	}

	public static String getString(Context ctx, String name) {
		int id = getId(ctx, "string", name);
		return id == 0 ? "" : getResources(ctx).getString(id);
	}

	public static String[] getStringArray(Context ctx, String name) {
		int id = getId(ctx, "array", name);
		return id == 0 ? new String[0] : getResources(ctx).getStringArray(id);
	}

	public static int getColor(Context ctx, String name) {
		int id = getId(ctx, "color", name);
		// A missing color gives 0, which is also fully transparent, so it cannot be told apart
		// from a real transparent color.
		return id == 0 ? 0 : getResources(ctx).getColor(id);
	}

	public static float getDimension(Context ctx, String name) {
		int id = getId(ctx, "dimen", name);
		return id == 0 ? 0 : getResources(ctx).getDimension(id);
	}

	public static Drawable getDrawable(Context ctx, String name) {
		return getDrawable(ctx, getDrawableId(ctx, name));
	}

	public static Drawable getDrawable(Context ctx, int resId) {
		return resId == 0 ? null : getResources(ctx).getDrawable(resId);
	}

	/**
	 * The drawable with its bounds set to w x h design units, scaled by GHFixHelper, ready for
	 * setCompoundDrawables.
	 */
	public static Drawable getDrawable(Context ctx, String name, int w, int h) {
		Drawable drawable = getDrawable(ctx, name);
		if (drawable != null) {
			// setCompoundDrawables draws with the bounds as they are, so they must be set first.
			// An unknown name gives null and no bounds.
			drawable.setBounds(0, 0, (int) GHFixHelper.getFixWidth(ctx, w), (int) GHFixHelper.getFixHeight(ctx, h));
		}
		return drawable;
	}

	public static View findView(Context ctx, View root, String idName) {
		int id = getId(ctx, idName);
		// This gives null for a missing id or root, and also when root has no such view.
		return id == 0 || root == null ? null : root.findViewById(id);
	}
}
