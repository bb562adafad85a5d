/*
 * Maps a dangerous Android permission string to a group code from 1 to 9 through chained equality
 * checks, and returns -1 for anything not listed. The group fields are public static but not
 * final, so assigning to one changes what getCheckType returns from then on.
 */
package com.gh.sdk.permission;

import android.Manifest;

public class GHPermissionsGroup {

    /**
     * The codes run from 1 to 9 with no gaps, which keeps -1 free as the no-match result.
     */
    public static int CALENDAR = 1; // 日历

    public static int CAMERA = 2; // 相机

    public static int CONTACTS = 3; // 通讯录

    public static int LOCATION = 4; // 定位

    public static int MICROPHONE = 5; // 麦克风

    public static int PHONE = 6; // 电话

    public static int SENSORS = 7; // 传感器

    public static int SMS = 8; // 短信

    public static int STORAGE = 9; // 存储卡

    /**
     * permission must not be null, because equals is called on it. Groups are tested in order and
     * the first match wins. For example, WRITE_CALL_LOG fails the calendar, camera, contacts,
     * location and microphone tests and returns PHONE, which is 6.
     */
    public static int getCheckType(String permission) {
        if (permission.equals(Manifest.permission.READ_CALENDAR)
                || permission.equals(Manifest.permission.WRITE_CALENDAR)) {
            return CALENDAR;
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            return CAMERA;
        } else if (permission.equals(Manifest.permission.READ_CONTACTS)
                || permission.equals(Manifest.permission.WRITE_CONTACTS)
                || permission.equals(Manifest.permission.GET_ACCOUNTS)) {
            return CONTACTS;
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)
                || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return LOCATION;
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            return MICROPHONE;
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)
                || permission.equals(Manifest.permission.CALL_PHONE)
                || permission.equals(Manifest.permission.READ_CALL_LOG)
                || permission.equals(Manifest.permission.WRITE_CALL_LOG)
                || permission.equals(Manifest.permission.ADD_VOICEMAIL)
                || permission.equals(Manifest.permission.USE_SIP)
                || permission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            return PHONE;
        } else if (permission.equals(Manifest.permission.BODY_SENSORS)) {
            return SENSORS;
        } else if (permission.equals(Manifest.permission.SEND_SMS)
                || permission.equals(Manifest.permission.RECEIVE_SMS)
                || permission.equals(Manifest.permission.READ_SMS)
                || permission.equals(Manifest.permission.RECEIVE_WAP_PUSH)
                || permission.equals(Manifest.permission.RECEIVE_MMS)) {
            return SMS;
        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return STORAGE;
        }

        // Any permission outside these lists, or a name that differs only in case, gives -1, since
        // equals is case-sensitive.
        return -1;
    }

}
