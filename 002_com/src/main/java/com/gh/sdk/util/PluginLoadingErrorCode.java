/*
 * Numeric error codes for a failed plugin load or plugin app initialisation.
 */
package com.gh.sdk.util;

public class PluginLoadingErrorCode {

    /**
     * 加載插件並初始化失敗
     */
    public static int LOAD_PLUGIN_INIT = 9001;


    /**
     * 加載插件APP初始化失敗
     */
    public static int LOAD_PLUGIN_APP_INIT = 9002;


}
