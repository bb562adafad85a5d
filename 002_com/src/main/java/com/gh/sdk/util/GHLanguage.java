/*
 * Locale codes in language_COUNTRY form for Simplified Chinese, Taiwan and Hong Kong Chinese, US
 * English, Korean, Indonesian and Thai, kept as plain string constants.
 */
package com.gh.sdk.util;

public class GHLanguage {

    /**
     * 中文-简体
     */
    public final static String SIMPLIFIED = "zh_CN";
    /**
     * 中文-繁体
     */
    public final static String TRADITIONAL = "zh_TW";
    /**
     * 中文-香港
     */
    public final static String HONGKONG = "zh_HK";
    /**
     * 英文
     */
    public final static String ENGLISH = "en_US";

    /**
     * 韩文
     */
    public final static String KOREAN = "ko_KR";

  /**
   * 印尼
   */
  public final static String INDONESIAN = "id_ID";

  /**
   * 泰文
   */
  public final static String THAI = "th_TH";


}
