/*
 * Computes the MD5 digest of a string or byte array and returns it as 32 lowercase hex characters,
 * or null if the digest cannot be produced.
 */
package com.gh.platform.util;

import java.security.MessageDigest;

public class MD5 {

    /**
     * 计算字符串的MD5值
     *
     * @param str
     * @return
     */
    public static String getMD5(String str) {
        // A null string is hashed as the empty string, and the text becomes bytes through the
        // platform default charset.
        if (str == null) {
            str = "";
        }
        return getMD5(str.getBytes());
    }

    /**
     * 计算字节数组的MD5
     *
     * @param data
     * @return
     */
    public static String getMD5(byte[] data) {
        String md5 = null;
        char[] hexChar = new char[]{'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte temp[] = md.digest();
            int j = 0;
            char smd5[] = new char[16 * 2];
            for (int i = 0; i < 16; i++) {
                byte b = temp[i];
                // Each byte gives two hex digits, high nibble first, so 0xAB gives 'a' then 'b'.
                // The & 0xf keeps only four bits after the sign-extending shift.
                smd5[j++] = hexChar[b >>> 4 & 0xf];
                smd5[j++] = hexChar[b & 0xf];
            }
            md5 = new String(smd5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }
}
