/*
 * Shows text in one reused Toast on the main thread; every call is posted to a main-looper
 * Handler, and static fields remember the last message and call time across calls. showFastToast
 * first treats its argument as a string resource name resolved by ResLoader.
 */
package com.gh.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gh.utils.ResLoader;

public class GHToast {
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast mToast;
    private static String oldMsg;
    private static long oneTime;
    private static long twoTime;

    public static void showFastToast(final Context context, String content) {

        content = ResLoader.getString(context, content);

        toast(context, content);

    }


    public static void showToast(final Context context, String text) {

        toast(context, text);
    }


    private static void toast(final Context context, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first call creates the shared Toast with that call's context; all later
                // calls reuse it.
                if (mToast == null) {
                    mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                    mToast.show();
                    oneTime = System.currentTimeMillis();
                }

                twoTime = System.currentTimeMillis();
                // Example: a first "A" differs from the null oldMsg, so its text is set and shown;
                // "A" again 500 ms later passes the 1 ms gap and is shown again.
                if (msg.equals(oldMsg)) {
                    if (twoTime - oneTime > 1) {
                        mToast.show();
                    }
                } else {
                    oldMsg = msg;
                    mToast.setText(msg);
                    mToast.show();
                }
                oneTime = twoTime;
            }
        });
    }
}
