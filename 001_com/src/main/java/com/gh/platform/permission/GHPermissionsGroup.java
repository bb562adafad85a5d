/*
 * Maps a permission name string to an int group constant from CALENDAR (1) to STORAGE (9), and
 * returns -1 for any name not listed. The outer condition tests the calendar pair first. The other
 * names go through a chain of exact equality checks in group order, and the first match returns.
 */
package com.gh.platform.permission;

public class GHPermissionsGroup {

	/**
	 * The group constants are public static but not final, so any code that reassigns one changes
	 * what getCheckType returns.
	 */
	public static int CALENDAR = 1;
	public static int CAMERA = 2;
	public static int CONTACTS = 3;
	public static int LOCATION = 4;
	public static int MICROPHONE = 5;
	public static int PHONE = 6;
	public static int SENSORS = 7;
	public static int SMS = 8;
	public static int STORAGE = 9;

	/**
	 * permissionName must not be null, since equals is called on it. For example,
	 * android.permission.READ_SMS returns SMS (8) and android.permission.INTERNET returns -1.
	 */
	public static int getCheckType(String permissionName) {

		// Calendar names go to the else branch, and every other name falls through the checks
		// below.
		if ((!permissionName.equals("android.permission.READ_CALENDAR")) && (!permissionName.equals("android.permission.WRITE_CALENDAR"))) {

			if (permissionName.equals("android.permission.CAMERA")) {
				return CAMERA;
			}

			if (((permissionName.equals("android.permission.READ_CONTACTS")) || (permissionName.equals("android.permission.WRITE_CONTACTS"))) || (permissionName.equals("android.permission.GET_ACCOUNTS"))) {
				return CONTACTS;
			}

			if ((permissionName.equals("android.permission.ACCESS_FINE_LOCATION")) || (permissionName.equals("android.permission.ACCESS_COARSE_LOCATION"))) {
				return LOCATION;
			}

			if (permissionName.equals("android.permission.RECORD_AUDIO")) {
				return MICROPHONE;
			}

			if (((((((permissionName.equals("android.permission.READ_PHONE_STATE")) || (permissionName.equals("android.permission.CALL_PHONE"))) || (permissionName.equals("android.permission.READ_CALL_LOG"))) || (permissionName.equals("android.permission.WRITE_CALL_LOG"))) || (permissionName.equals("com.android.voicemail.permission.ADD_VOICEMAIL")))
				|| (permissionName.equals("android.permission.USE_SIP"))) || (permissionName.equals("android.permission.PROCESS_OUTGOING_CALLS"))) {
				return PHONE;
			}

			if (permissionName.equals("android.permission.BODY_SENSORS")) {
				return SENSORS;
			}

			if (((((permissionName.equals("android.permission.SEND_SMS")) || (permissionName.equals("android.permission.RECEIVE_SMS"))) || (permissionName.equals("android.permission.READ_SMS")))
					|| (permissionName.equals("android.permission.RECEIVE_WAP_PUSH"))) || (permissionName.equals("android.permission.RECEIVE_MMS"))) {
				return SMS;
			}

			if ((permissionName.equals("android.permission.READ_EXTERNAL_STORAGE")) || (permissionName.equals("android.permission.WRITE_EXTERNAL_STORAGE"))) {
				return STORAGE;
			}
		} else {
			return CALENDAR;
		}
		// -1 lies outside the 1 to 9 group range and marks a name that no check matched.
		return -1;
	}
}
