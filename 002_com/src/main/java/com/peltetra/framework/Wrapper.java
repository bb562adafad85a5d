package com.peltetra.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Hashtable;

/**
 * The game's RSDK configuration: its keys (uApiKey, uApiSecret, uPrivateKey) plus every
 * application meta-data entry of the manifest (e.g. many_regions, movga_currency_subappid,
 * r_sub_app_id), and the RSDK server addresses.
 */
public class Wrapper {

    /** The RSDK server; a server name (DebugWrapper.getSDKServerName) selects its environment. */
    public static final String SDK_SERVER = "https://rsdk.example";

    /**
     * init replaces the whole table. Before init it is empty, so every lookup gives null.
     */
    private static Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();
    private static boolean sDebugMode = false;

    public static void init(Context context, String appKey, String appSecret, String privateKey) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        try {
            // A failed lookup is only logged; the three keys below are still stored.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = appInfo.metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    Object value = meta.get(key);
                    if (value != null) {
                        // Values are kept in String form, e.g. an integer 5 becomes "5". Null
                        // values are skipped because a Hashtable refuses them.
                        info.put(key, String.valueOf(value));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Put after the meta-data, so these three win over meta-data entries of the same name.
        // Null becomes empty, since a Hashtable takes no null.
        info.put("uApiKey", appKey == null ? "" : appKey);
        info.put("uApiSecret", appSecret == null ? "" : appSecret);
        info.put("uPrivateKey", privateKey == null ? "" : privateKey);
        sDeveloperInfo = info;
    }

    public static Hashtable<String, String> getDeveloperInfo() {
        return sDeveloperInfo;
    }

    /** The channel's sub app id (developer info r_sub_app_id), else defaultValue. */
    public static String getChannelParm_r_sub_app_id(String defaultValue) {
        String value = sDeveloperInfo.get("r_sub_app_id");
        // An empty value counts as absent, the same as a missing key.
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /** Where IAP plug-ins create their orders. */
    public static String getSDKParm_r_order_url(String server) {
        // e.g. server "test" gives SDK_SERVER + "/test/pay/order".
        return SDK_SERVER + "/" + server + "/pay/order";
    }

    /** Where IAP plug-ins report a payment. */
    public static String getSDKParm_r_nofify_url(String server) {
        return SDK_SERVER + "/" + server + "/pay/notify";
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }
}
