/*
 * Replaces the process-wide default uncaught-exception handler with one that records a crash,
 * writes a report file and then passes the crash on. Nothing happens until init runs, and init
 * stores the previous default handler so that uncaughtException can delegate to it. On a crash the
 * handler builds a JSON summary for the listener and calls saveCrashToFile. That method gathers
 * the package version, each readable Build field and the full cause chain into a log file on
 * external storage.
 */
package com.gh.ghinfo.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.gh.ghinfo.utils.GHInfoConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GHCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG="GHCrashHandler";

    /**
     * Holds the handler that was the default when init ran; null means none was set, and in that
     * case the process is killed directly.
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private OnUnCaughtExceptionListener mListener;
    private Context mContext;

    public GHCrashHandler(Context context, OnUnCaughtExceptionListener listener) {
        this.mContext=context;
        this.mListener=listener;
    }

    /**
     * The previous default must be read before it is replaced, otherwise this handler would
     * capture itself and delegate to itself.
     */
    public void init() {
        mDefaultCrashHandler=Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void saveCrashToFile(Context context, Throwable ex){
        Map<String,String> infoMap=new HashMap<>();
        try{
            // A NameNotFoundException only drops the two version entries; the rest of the report
            // is still written.
            PackageInfo pInfo=context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_ACTIVITIES);
            if(pInfo!=null){
                // A null versionName is recorded as the text "null".
                String versionName = pInfo.versionName == null ? "null" : pInfo.versionName;
                String versionCode = pInfo.versionCode + "";
                infoMap.put("versionName", versionName);
                infoMap.put("versionCode", versionCode);
            }
        }catch (PackageManager.NameNotFoundException e){
            Log.e(TAG,"an error occured when collect package info",e);
        }
        // Reads every declared field of Build through reflection with a null receiver, so only
        // static fields give values; a non-static field or a null value throws, is logged, and
        // that field is left out.
        Field[] fields=Build.class.getDeclaredFields();
        for(Field field:fields){
            try{
                field.setAccessible(true);
                infoMap.put(field.getName(),field.get(null).toString());
                Log.d(TAG,field.getName()+":"+field.get(null));
            }catch (Exception e){
                Log.e(TAG,"an error occured when collect crash info",e);
            }
        }

        // Entries come out in HashMap iteration order, one key=value per line, ahead of the stack
        // traces.
        StringBuffer sb=new StringBuffer();
        for(Map.Entry<String,String> entry:infoMap.entrySet()){
            sb.append(entry.getKey()+"="+entry.getValue()+"\n");
        }
        Writer writer=new StringWriter();
        PrintWriter printWriter=new PrintWriter(writer);
        Throwable tempException=ex;
        // Prints the trace of the throwable and then of each cause in turn; the do-while needs ex
        // to be non-null.
        do{
            tempException.printStackTrace(printWriter);
            tempException=tempException.getCause();
        }while(tempException!=null);
        printWriter.close();
        sb.append(writer.toString());
        // The name combines a second-resolution date with the millisecond clock, as
        // GHCrash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log, so two crashes in the same second still get
        // separate files.
        try{
            long timestamp= System.currentTimeMillis();
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String date=dateFormat.format(new Date());
            String fileName="GHCrash-"+date+"-"+timestamp+".log";
            if (Environment.getExternalStorageDirectory().toString() + File.separator != null) {
                // Reports go to <external storage>/<game folder>/<package>/ghcrash/, and missing
                // folders are created; a failed mkdirs surfaces as an exception from
                // FileOutputStream and is logged.
                String path = Environment.getExternalStorageDirectory().toString() + File.separator + GHInfoConfig.GAME_NAME_PATH + File.separator + context.getPackageName() + File.separator + "ghcrash" + File.separator;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                // getBytes uses the platform default charset.
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        }catch (Exception e){
            Log.e(TAG,"an error occured while writing file...",e);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            long time_now = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            try {
                json.put("time", time_now);
                // The package lookup sits before saveCrashToFile in the same try, so if it throws,
                // no crash file is written, yet the listener still gets the partly filled JSON.
                String pkg = mContext.getPackageManager().getPackageInfo(
                        mContext.getPackageName(), 0).packageName;
                json.put("package", pkg);
                Throwable t_throwable = e;
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                // er ends up holding the trace of e followed by the trace of each cause.
                while(t_throwable != null) {
                    t_throwable.printStackTrace(pw);
                    t_throwable = t_throwable.getCause();
                }
                String er = sw.toString();
                json.put("er", er);
                saveCrashToFile(mContext,e);
            } catch (JSONException | PackageManager.NameNotFoundException e1) {
                Log.e(TAG, "GHCrashHandler: " + (e1 instanceof JSONException ? "JSONException" : "PackageManager.NameNotFoundException"));
            }
            mListener.onException(json);//通知汇总
            // The sleep runs on the crashing thread and delays the hand-off by one second.
            Thread.sleep(1000);

            if(mDefaultCrashHandler != null)
            {
                mDefaultCrashHandler.uncaughtException(t, e);
            }
            else
            {
                // With no previous handler, the process ends itself instead of carrying on after
                // the uncaught exception.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        catch (Exception ee)
        {
            Log.e(TAG, "GHCrashHandler: Unknow Error");
        }
    }

    public interface OnUnCaughtExceptionListener {
        void onException(JSONObject json);
    }
}
