/*
 * Lists locale codes and picks a text scale factor from the app's current language as reported by
 * GHAppInfo.
 */
package com.gh.platform.util;

import android.content.Context;

import com.gh.platform.app.GHAppInfo;

public class GHLanguage {
    /**
     * 中文简体
     */
    public static final String SIMPLIFIED = "zh_CN";
    /**
     * 中文繁体
     */
    public static final String TRADITIONAL = "zh_TW";

    /**
     * 中文繁体香港
     */
    public static final String HONGKONG = "zh_HK";

    /**
     * 韩文
     */
    public static final String KOREAN = "ko_KR";
    /**
     * 泰文
     */
    public static final String THAI = "th_TH";
    /**
     * 印尼
     */
    public static final String INDONESIAN = "id_ID";

    /**
     * 英文
     */
    public static final String ENGLISH = "en_US";

    public static double getTextRate(Context context) {

        String language = GHAppInfo.getInstance().getLanguage(context);
        // The match ignores case, so "EN_us" yields 0.9, while every other code, zh_CN included,
        // yields 1.0; the language string must be non-null.
        if (language.equalsIgnoreCase(ENGLISH) || language.equalsIgnoreCase(INDONESIAN)) {
            return 0.9;
        }

        return 1.0;
    }
}
