/*
 * Computes MD5 as 32 lowercase hex characters, returning null if the digest is unavailable. The
 * String overload treats null as an empty string and encodes with the platform default charset
 * before hashing.
 */
package com.gh.sdk.util;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5(byte[] bytes){
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);

            byte md[] = digest.digest();

            char str[] = new char[16*2];

            int k = 0;
            // An MD5 digest is always 16 bytes, so the fixed loop and the 32-character buffer
            // cover it exactly.
            for(int i = 0; i < 16; i++){
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0>>>4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String getMD5(String srcStr){
        if(srcStr == null){
            srcStr = "";
        }
        return getMD5(srcStr.getBytes());
    }
}
