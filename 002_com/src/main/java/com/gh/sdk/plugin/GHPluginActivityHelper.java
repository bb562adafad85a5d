/*
 * Launches plugin screens by always starting the host's GHSDKActivity, with the requested plugin
 * class name carried in the intent under PROXY_CLASS_NAME. Optional data goes under
 * PROXY_INTENT_DATA as a serialized HashMap or a String; a Bundle is instead merged into the
 * extras with its own keys. The startActivityForResult overloads need an Activity context so that
 * the result comes back to the caller with the given request code.
 */
package com.gh.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gh.sdk.activity.GHSDKActivity;

import java.util.HashMap;

public class GHPluginActivityHelper {


    //执行startActivity启动插件程序的Activity
    public static void startActivity(Context context, String className) {

        // setClassName(Context, String) takes the package from the context, so the proxy activity
        // is resolved inside the caller's own app. No action is set.
        Intent intent = new Intent();
        //启动的是GHSDKActivity.java
        intent.setClassName(context,GHSDKActivity.class.getName());
        //传递的是插件Activity的类名
        intent.putExtra(GHPluginConstant.PROXY_CLASS_NAME, className);
        context.startActivity(intent);
    }

    //执行startActivity启动插件程序的Activity
    public static void startActivity(Context context, String className, HashMap<String,String> data) {

        Intent intent = new Intent();
        //启动的是GHSDKActivity.java
        intent.setClassName(context,GHSDKActivity.class.getName());
        //传递的是插件Activity的类名
        intent.putExtra(GHPluginConstant.PROXY_CLASS_NAME, className);

        // The map is stored as a Serializable under PROXY_INTENT_DATA, so it has to be read back
        // with getSerializable and a cast, not as a string extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable(GHPluginConstant.PROXY_INTENT_DATA,data);

        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    //执行startActivity启动插件程序的Activity
    public static void startActivity(Context context, String className, String data) {

        Intent intent = new Intent();
        //启动的是GHSDKActivity.java
        intent.setClassName(context,GHSDKActivity.class.getName());
        //传递的是插件Activity的类名
        intent.putExtra(GHPluginConstant.PROXY_CLASS_NAME, className);
        // A String payload uses the same key as the map overloads, so whoever reads the intent has
        // to check the value's type.
        intent.putExtra(GHPluginConstant.PROXY_INTENT_DATA,data);
        context.startActivity(intent);
    }

    //执行startActivity启动插件程序的Activity
    public static void startActivityForResult(Context context, String className, int requestCode) {

        // The context must be an Activity, because the call below casts it; any other Context
        // makes the cast throw ClassCastException.
        Intent intent = new Intent();
        //启动的是GHSDKActivity.java
        intent.setClassName(context,GHSDKActivity.class.getName());
        //传递的是插件Activity的类名
        intent.putExtra(GHPluginConstant.PROXY_CLASS_NAME, className);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    //执行startActivity启动插件程序的Activity
    public static void startActivityForResult(Context context, String className, int requestCode, HashMap<String,String> data) {

        // This has the same Activity requirement as the overload above, and the map travels in the
        // same way as in the plain map overload.
        Intent intent = new Intent();
        //启动的是GHSDKActivity.java
        intent.setClassName(context,GHSDKActivity.class.getName());
        //传递的是插件Activity的类名
        intent.putExtra(GHPluginConstant.PROXY_CLASS_NAME, className);

        Bundle bundle = new Bundle();
        bundle.putSerializable(GHPluginConstant.PROXY_INTENT_DATA,data);

        intent.putExtras(bundle);

        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    //执行startActivity启动插件程序的Activity
    public static void startActivityForResult(Context context, String className, int requestCode,
                                              String data) {

        Intent intent = new Intent();
        //启动的是GHSDKActivity.java
        intent.setClassName(context,GHSDKActivity.class.getName());
        //传递的是插件Activity的类名
        intent.putExtra(GHPluginConstant.PROXY_CLASS_NAME, className);
        intent.putExtra(GHPluginConstant.PROXY_INTENT_DATA,data);


        ((Activity)context).startActivityForResult(intent,requestCode);
    }


    //执行startActivity启动插件程序的Activity
    public static void startActivity(Context context, String className, Bundle data) {

        Intent intent = new Intent();
        //启动的是GHSDKActivity.java
        intent.setClassName(context,GHSDKActivity.class.getName());
        //传递的是插件Activity的类名
        intent.putExtra(GHPluginConstant.PROXY_CLASS_NAME, className);

        Bundle bundle = new Bundle();
        // The Bundle's keys are merged straight into the extras rather than nested under
        // PROXY_INTENT_DATA. A key named PROXY_CLASS_NAME in data would replace the class name set
        // above.
        bundle.putAll(data);

        intent.putExtras(bundle);

        context.startActivity(intent);
    }
}
