/*
 * Multidex Application that sets up Bugly crash reporting at startup from manifest meta-data: the
 * app ID, the debug mode and an optional forced test crash.
 */
package com.peltetra.framework;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyApplication extends MultiDexApplication
{

    @Override
    public void onCreate() {
        super.onCreate();
        try{
            // If the manifest has no meta-data block, metaData is null, and Bugly setup
            // is skipped.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                return;
            }
            String bugly = appInfo.metaData.getString("bugly_appid");
            // getBoolean yields false for an absent key, so missing flags mean debug off and no
            // test crash.
            Boolean debug = appInfo.metaData.getBoolean("bugly_debug_mode");
            Boolean buglyTest = appInfo.metaData.getBoolean("bugly_crash_test");
            Log.d("bugly" , "**bugly:" + bugly);
            Log.d("bugly" , "**bugly_debug_mode:" + debug);
            Log.d("bugly" , "**bugly_crash_test:" + buglyTest);
            CrashReport.initCrashReport(getApplicationContext(), bugly, debug);
            // When the test flag is set, CrashReport.testJavaCrash deliberately crashes the
            // process right after init.
            if(buglyTest == true){
                Log.d("bugly" , "Bugly suicide process begin!");
                CrashReport.testJavaCrash();

            }
        }catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }


}
