/*
 * GAME_FILE_PATH is computed once when the class loads, so later changes to GAME_NAME_PATH do not
 * update it.
 */
package com.gh.ghinfo.utils;

import android.os.Environment;

import java.io.File;

public class GHInfoConfig {
    public static String GAME_NAME_PATH = "AcmePlay";

    public static String GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + GAME_NAME_PATH + File.separator;
}
