/*
 * Intent extra keys under which plugin launches carry the target class name and its data.
 */
package com.gh.sdk.plugin;

public class GHPluginConstant  {
    //需要插件Activity类名的参数名
    public static final String PROXY_CLASS_NAME = "PROXY_CLASS_NAME";
    //需要传递给插件的数据
    public static final String PROXY_INTENT_DATA = "PROXY_INTENT_DATA";
}
