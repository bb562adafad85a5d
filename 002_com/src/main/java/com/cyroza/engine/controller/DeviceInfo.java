/*
 * Reads device identifiers through a stored Context: build serial, telephony device id,
 * ANDROID_ID, Wi-Fi MAC and subscriber id, and derives one combined id from three of them.
 */
package com.cyroza.engine.controller;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.welrano.utils.PTMD5Util;

public class DeviceInfo {
	private Context mContext;

	public DeviceInfo(Context context) {
		mContext = context;
	}

	public String getSerial() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL : "NO_SERIAL";
	}

	public String getDId() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public String getAId() {
		return Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	public String getUdid() {
		String udid = null;

		String serialStr = getSerial();
		String dIdStr = getDId();
		String androidIdStr = getAId();

		// Concatenates device id, ANDROID_ID and serial in that order before hashing; a null part
		// enters as the text "null", so a hash still forms when one source is missing.
		udid = PTMD5Util.md5(dIdStr + androidIdStr + serialStr);

		return udid;
	}

	public String getMAddress(){
		WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public String getSubscriberId(){
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
}
