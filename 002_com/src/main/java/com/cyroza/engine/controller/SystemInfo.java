/*
 * Collects device and app facts once, at construction, into a private map, and getTotalSystemInfo
 * hands out copies of it. Each lookup that can throw is wrapped so that a failure leaves an empty
 * value and construction still finishes.
 */
package com.cyroza.engine.controller;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cyroza.engine.PTRunConfig;
import com.welrano.utils.PTMD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * The device as the OPEN pingback reports it. Values the app may not read (no permission) are "".
 */
public class SystemInfo {

    public String udid;

    private final Map<String, String> info = new HashMap<String, String>();

    public SystemInfo(PTRunConfig runConfig) {
        Context context = runConfig.getContext();
        DeviceInfo device = new DeviceInfo(context);
        try {
            // Both branches assign udid, so the public field and the map entry always hold the
            // same value.
            udid = device.getUdid();
        } catch (RuntimeException e) {
            // no READ_PHONE_STATE: the id is made without the device id
            udid = PTMD5Util.md5(device.getAId() + device.getSerial());
        }
        info.put("udid", udid);
        try {
            info.put("mac", String.valueOf(device.getMAddress()));
        } catch (RuntimeException e) {
            info.put("mac", "");
        }
        try {
            info.put("imsi", String.valueOf(device.getSubscriberId()));
        } catch (RuntimeException e) {
            info.put("imsi", "");
        }
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("package_name", context.getPackageName());
        try {
            // This catches Exception rather than only RuntimeException because getPackageInfo
            // declares the checked NameNotFoundException.
            info.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            info.put("app_version", "");
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses pixel size in the current orientation, e.g. 1080x1920 in portrait, which reverses
        // when the device is rotated.
        info.put("resolution", dm.widthPixels + "x" + dm.heightPixels);
    }

    public Map<String, String> getTotalSystemInfo() {
        // Each call returns a fresh copy, so callers may change it without touching the stored
        // info.
        return new HashMap<String, String>(info);
    }
}
