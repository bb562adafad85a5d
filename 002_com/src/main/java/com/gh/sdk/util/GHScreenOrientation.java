/*
 * Orientation codes whose values equal Android's ActivityInfo SCREEN_ORIENTATION constants, with
 * -1 meaning unspecified.
 */
package com.gh.sdk.util;

/**
 * 屏幕方向
 */

public class GHScreenOrientation {

    /**
     * 横屏
     */
    public static final int LANDSCAPE = 0;

    /**
     * 竖屏
     */
    public static final int PORTRAIT = 1;

    /**
     * 根据重力感应横屏
     */
    public static final int SENSOR_LANDSCAPE = 6;


    /**
     * 根据重力感应竖屏
     */
    public static final int SENSOR_PORTRAIT = 7;

    public static final int UNSPECIFIED = -1;
}
