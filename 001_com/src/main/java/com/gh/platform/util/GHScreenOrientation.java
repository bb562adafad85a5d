package com.gh.platform.util;

/**
 * The values match the Android ActivityInfo screenOrientation constants, so they can be passed
 * there directly.
 */
public class GHScreenOrientation {
    /**
     * Indicate the landscape orientation is required
     */
    public static final int LANDSCAPE = 0;

    /**
     * Indicate the portrait orientation is required
     */
    public static final int PORTRAIT = 1;


    /**
     * The Constant SENSOR_LANDSCAPE.
     */
    public static final int SENSOR_LANDSCAPE = 6;

    /**
     * The Constant SENSOR_PORTRAIT.
     */
    public static final int SENSOR_PORTRAIT = 7;

    /**
     * Indicates that the screen orientation is unspecified, allowing the activity to be in any orientation depending on the physical device's sensor. Note that not all devices have sensors.
     */
    public static final int UNSPECIFIED = -1;
}
