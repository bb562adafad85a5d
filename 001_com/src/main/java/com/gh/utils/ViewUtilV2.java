package com.gh.utils;

import android.util.Log;
import android.view.View;

import com.gh.annotation.GView;
import com.gh.annotation.ViewFinder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills view fields from a view tree: a field marked @GView(name) gets the view with that id name,
 * any other View-typed field the view whose id name is the field's name. Fields without a matching
 * view stay as they are.
 */
public class ViewUtilV2 {

	private static final String TAG = "ViewUtilV2";

	public static void initView(Object target, ViewFinder finder) {
		// Walks up from the runtime class, so fields declared in the target's own superclasses are
		// bound too. It stops at the first framework or JDK class.
		for (Class<?> cls = target.getClass(); isOwnClass(cls); cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				// Static fields and fields not of a View type are skipped.
				if (Modifier.isStatic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) {
					continue;
				}
				try {
					GView gView = field.getAnnotation(GView.class);
					// An empty @GView name falls back to the field name.
					String name = gView != null && gView.name().length() > 0 ? gView.name() : field.getName();
					View view = finder.findViewByName(name);
					// A view of the wrong type leaves the field unbound instead of failing in set.
					if (view != null && field.getType().isInstance(view)) {
						field.setAccessible(true);
						field.set(target, view);
					}
				} catch (Exception e) {
					// One failing field is only logged, and the remaining fields are still bound.
					Log.w(TAG, "field " + field.getName() + " not bound", e);
				}
			}
		}
	}

	/**
	 * Walks the target's own classes; the framework's and the JDK's fields are never bound.
	 */
	public static boolean isOwnClass(Class<?> cls) {
		// Ends the walk if it runs past Object.
		if (cls == null) {
			return false;
		}
		String name = cls.getName();
		return !(name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax."));
	}

	/**
	 * The layout named after a screen class: CamelCase to lower snake case
	 * (GhLoginActivity -> gh_login_activity, GHDialogWith2Btn -> gh_dialog_with_2btn).
	 */
	public static String getLayoutName(Class<?> cls) {
		String name = cls.getSimpleName();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (i > 0) {
				char prev = name.charAt(i - 1);
				boolean nextLower = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
				// An underscore goes before a capital that follows a lower-case letter, before the
				// last capital of a run when a lower-case letter follows (GHDialog -> gh_dialog),
				// and before a digit that follows a letter. A capital after a digit joins it (2Btn
				// -> 2btn).
				if (Character.isUpperCase(c) && (Character.isLowerCase(prev) || (Character.isUpperCase(prev) && nextLower))
						|| Character.isDigit(c) && Character.isLetter(prev)) {
					sb.append('_');
				}
			}
			sb.append(Character.toLowerCase(c));
		}
		return sb.toString();
	}
}
