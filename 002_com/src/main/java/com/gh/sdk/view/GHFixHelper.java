package com.gh.sdk.view;

/**
 * The shell's name for com.gh.view.GHFixHelper (getFixWidth, getFixHeight, on(...), ViewType).
 */
public class GHFixHelper extends com.gh.view.GHFixHelper {
}
