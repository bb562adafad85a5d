/*
 * A started service that cannot be bound, since onBind returns null. On creation it starts one
 * thread that sends log events once through the log action, then sleeps for a minute and ends;
 * nothing loops, so the upload is not repeated.
 */
package com.gh.platform.test;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.gh.platform.action.GHLogAction;

public class GHLogUploadService extends Service {

    private GHLogAction action;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        action = new GHLogAction(getApplicationContext());
        action.setContext(getApplicationContext());

        new Thread() {

            @Override
            public void run() {
                try {
                    action.ghLogEvent();
                    sleep(1000 * 60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }
}
