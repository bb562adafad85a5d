/*
 * Sets up device and crash bookkeeping: init installs a crash handler and resolves a machine code
 * under a hidden directory named after the app package. The instance methods read that data back.
 * getADVID checks the same package-named directory that saveMachineID passes to
 * MachineCodeManager. No method here reads an instance field, so the lasting state lives in files,
 * preferences and the machine-code manager.
 */
package com.gh.ghinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.gh.device.FileUtil;
import com.gh.device.MachineCodeManager;
import com.gh.device.MachinePrefs;
import com.gh.ghinfo.crash.GHCrashHandler;
import com.gh.ghinfo.exception.GHInitException;

import java.util.HashMap;

import org.json.JSONObject;

public class GHInfo {

    public static final String TAG = "GHInfo";
    private static final String LOCK = "lock";
    private boolean isInited = false;

    private static GHInfo info = null;

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static GHInfo getInstance() {
        if (info == null) {
            info = new GHInfo();
        }
        return info;
    }

    /**
     * A null context becomes a GHInitException that is only logged as a warning, so neither the
     * crash handler nor the machine code is set up and the caller sees no error.
     */
    public static void init(Context context) {
        try {
            if (context == null) throw new GHInitException();
            initGHUncaughtErrorMonitor(context);
            saveMachineID(context);
        } catch (GHInitException e) {
            Log.w(TAG, "Queen is not initialized", e);
        }
    }

    /**
     * Each call builds a new GHCrashHandler whose init captures the current default handler, so a
     * second call chains the new handler in front of the first one.
     */
    public static void initGHUncaughtErrorMonitor(final Context context) {
        synchronized (LOCK) {
            GHCrashHandler crashHandler = new GHCrashHandler(context, new GHCrashHandler.OnUnCaughtExceptionListener() {
                @Override
                public void onException(JSONObject crash) {

                }
            });
            crashHandler.init();
        }
    }

    /**
     * The directory is the hidden base directory with the package name appended, the same path
     * getADVID checks; null is passed as the third argument.
     */
    public static void saveMachineID(Context context) {
        MachineCodeManager.resolveMachineCode(MachineCodeManager.hiddenDir+context.getPackageName(), context, null);
    }

    /**
     * Prefers the id stored in the file under the package's hidden directory and falls back to the
     * preferences value only when that file is absent; the + "" turns the fallback into a String.
     */
    public String getADVID(Context context) {
        if (FileUtil.hasFile(MachineCodeManager.hiddenDir+context.getPackageName(), MachineCodeManager.advIdFileName)) {
            return FileUtil.readFile(MachineCodeManager.hiddenDir+context.getPackageName(), MachineCodeManager.advIdFileName);
        } else {
            return new MachinePrefs(context).getAdvId() + "";
        }
    }

    public String getMachineID(Context context) {
        return MachineCodeManager.getMachineCode(context);
    }

    /**
     * Callback variant of the lookup above: the result arrives through the callback instead of a
     * return value.
     */
    public void getMachineID(Context context, MachineCodeManager.MachineCodeCallback callback) {
        MachineCodeManager.loadMachineCode(context, callback);
    }

    /**
     * Every value is stored as a String, with numbers converted by "" +, so a density of 2.75
     * becomes "2.75" and a width of 1080 becomes "1080".
     */
    public HashMap<String, String> getPhoneInfo(Context context) {
        HashMap<String, String> infoMap = new HashMap<>();
        ContentResolver resolver = context.getContentResolver();
        infoMap.put("adnroidID", Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID));
        infoMap.put("buildBrand", Build.BRAND);
        infoMap.put("buildCpuAbi", Build.CPU_ABI);
        infoMap.put("buildDevice", Build.DEVICE);
        infoMap.put("buildManufacturer", Build.MANUFACTURER);
        infoMap.put("buildModel", Build.MODEL);
        // Build.VERSION.SDK is the API level as a string, while the os entry below holds the
        // release name.
        infoMap.put("buildVersion", Build.VERSION.SDK);
        infoMap.put("buildProduct", Build.PRODUCT);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float d = dm.density;
        infoMap.put("density",""+d);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        infoMap.put("widthPixels",""+widthPixels);
        infoMap.put("heightPixels",""+heightPixels);
        infoMap.put("xDpi",""+dm.xdpi);
        infoMap.put("yDpi",""+dm.ydpi);
        // screenLayoutSize is always an empty string.
        infoMap.put("screenLayoutSize","");
        // Only the country part of the current locale is kept, so en_US yields "US" and a
        // language-only locale yields an empty string.
        infoMap.put("locale", context.getResources().getConfiguration().locale.getCountry());
        infoMap.put("os", Build.VERSION.RELEASE);
        return infoMap;
    }
}
