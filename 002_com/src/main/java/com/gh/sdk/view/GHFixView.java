package com.gh.sdk.view;

/**
 * The shell's name for com.gh.view.GHFixView: the same single instance.
 */
public class GHFixView {

	public static com.gh.view.GHFixView getInstance() {
		// Delegates, so both class names give one and the same instance.
		return com.gh.view.GHFixView.getInstance();
	}
}
