package com.gh.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device ids kept in the app's preferences.
 */
public class MachinePrefs {

    /**
     * Renaming the file or keys loses the stored values; a code is then read from shared storage
     * or made anew.
     */
    private static final String NAME = "gh_machine";
    private static final String KEY_MACHINE_CODE = "machine_code";
    private static final String KEY_ADV_ID = "adv_id";

    private final SharedPreferences sp;

    public MachinePrefs(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getMachineCode() {
        return sp.getString(KEY_MACHINE_CODE, null);
    }

    public void setMachineCode(String machineCode) {
        // commit writes synchronously, so the code is stored before resolveMachineCode returns.
        sp.edit().putString(KEY_MACHINE_CODE, machineCode).commit();
    }

    /**
     * The advertising id, or null when none was stored.
     */
    public String getAdvId() {
        return sp.getString(KEY_ADV_ID, null);
    }
}
