package com.gh.ghinfo.utils;

import java.security.MessageDigest;

/**
 * Returns the MD5 digest as lowercase hexadecimal, always 32 characters, or null if the algorithm
 * cannot be obtained.
 */
public class MD5{

    public static String getMD5( String str )
    {
        // Null is hashed as the empty string; getBytes uses the platform default charset.
        return getMD5( (str == null ? "" : str).getBytes() );
    }

    public static String getMD5( byte[] bytes ){
        //用来将字节转换成 16 进制表示的字符
        char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        String resultString = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update( bytes );
            byte tmp[] = md.digest();      //MD5 的计算结果是 16 个字节
            char str[] = new char[16 * 2]; //每个字节用 16 进制表示，使用两个字符，
            //所以表示成 16 进制需要 32 个字符
            int k = 0;                     //表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++)   //对 MD5 的每一个字节，转换成 16 进制字符的转换
            {
                byte byte0 = tmp[i];       //取第 i 个字节
                // Example: byte 0xAB (-85) widens to 0xFFFFFFAB; >>> 4 gives 0x0FFFFFFA, and & 0xf
                // keeps 0xA, so 'a' then 'b' are written.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                //取字节中高 4 位的数字转换，>>>
                //为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf];    //取字节中低 4 位的数字转换
            }
            resultString = new String(str);     //换后的结果转换为字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

}//end of  MD5
