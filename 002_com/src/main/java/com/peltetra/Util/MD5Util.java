package com.peltetra.Util;

import com.gh.sdk.util.MD5;

public class MD5Util {

    /** Lowercase hex MD5; null is hashed as "". */
    public static String md5(String text) {
        // Uses the shell's MD5, so both produce the same digest for the same text.
        return MD5.getMD5(text);
    }
}
