package com.peltetra.framework.controller;

/**
 * Lifecycle calls that arrived before init succeeded; RSDKPlatform replays them once it has.
 */
public class RSDKStatus {
    public static boolean isNeedCallResume = false;
    public static boolean isNeedCallStart = false;
}
