package com.gh.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.gh.platform.util.GHConfig;

import java.io.File;
import java.util.UUID;

/**
 * The machine code sent as "machineid" with the requests. It is made once (a random UUID) and
 * kept twice: in the app's preferences and in a hidden folder on shared storage
 * (hiddenDir + package name), which outlives a data wipe or reinstall. Later calls read it back.
 */
public class MachineCodeManager {

    /**
     * Fixed once when the class loads; each app gets its own subfolder under it.
     */
    public static String hiddenDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + ".ghdevice" + File.separator;

    public static String advIdFileName = "adv_id.file";

    public interface MachineCodeCallback {
        void onMachineCode(String machineCode);
    }

    /**
     * Order: preferences, then the file in dir, else a new code. The result is written back to
     * whichever of the two lacks it; callback (may be null) gets it too.
     */
    public static synchronized String resolveMachineCode(String dir, Context context, MachineCodeCallback callback) {
        MachinePrefs prefs = new MachinePrefs(context);
        String code = prefs.getMachineCode();
        boolean inFile = FileUtil.hasFile(dir, GHConfig.GH_MACHINE_CODE_FILE);
        // The file is read only when preferences hold no code, so preferences win when both exist
        // and differ.
        if (TextUtils.isEmpty(code) && inFile) {
            code = FileUtil.readFile(dir, GHConfig.GH_MACHINE_CODE_FILE);
        }
        if (TextUtils.isEmpty(code)) {
            // 32 hex characters: a random UUID without its four hyphens.
            code = UUID.randomUUID().toString().replace("-", "");
        }
        // No commit when preferences already hold this exact code.
        if (!code.equals(prefs.getMachineCode())) {
            prefs.setMachineCode(code);
        }
        // Written only when missing or empty; a file whose code differs from preferences is left
        // as is.
        if (!inFile) {
            // A failed write (e.g. no storage permission) is ignored; the code still lives in
            // preferences.
            FileUtil.writeFile(dir, GHConfig.GH_MACHINE_CODE_FILE, code);
        }
        if (callback != null) {
            callback.onMachineCode(code);
        }
        return code;
    }

    public static String getMachineCode(Context context) {
        return resolveMachineCode(hiddenDir + context.getPackageName(), context, null);
    }

    public static void loadMachineCode(Context context, MachineCodeCallback callback) {
        resolveMachineCode(hiddenDir + context.getPackageName(), context, callback);
    }
}
