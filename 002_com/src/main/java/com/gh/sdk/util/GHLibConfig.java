package com.gh.sdk.util;

import android.os.Environment;

import java.io.File;

/**
 * Shell-wide settings. The fields are not final, so a host can change them at run time; the URLs'
 * scheme, host and port are replaced by the gh.base.url setting (GHBaseUrl) when it is set.
 */
public class GHLibConfig {

	/**
	 * GAME_FILE_PATH is built from this value once, when the class loads, so a later change here
	 * does not move the cache folder.
	 */
	public static String GAME_NAME_PATH = "SdkService";

	/** Shared cache folder on external storage, ending in a separator. */
	public static String GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + GAME_NAME_PATH + File.separator;

	/** Version check of the shell and the plugin (GHCheckVersionAction). */
	public static String CHECK_VERSION_URL = "https://data.sdkservice.example/mobile/get/config";

	/** Error report of failed requests and plugin loading (GHBaseAction.postHttpError). */
	public static String ERR_LOG_URL = "https://errorlog.sdkservice.example/errorlog/sdk";

	/** Key appended to the error report's timestamp for its signature; a placeholder like the plugin's. */
	public static String LOGIN_KEY = "YOUR_LOGIN_KEY";
}
