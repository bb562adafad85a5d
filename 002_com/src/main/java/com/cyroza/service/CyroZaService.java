package com.cyroza.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyroza.engine.controller.PTController;

/**
 * The engine's background service (started by PTController in debug mode): each start sends what
 * the pingback queue holds.
 */
public class CyroZaService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // getInstance throws while the engine is not running, and this start is then ignored.
            PTController.getInstance().getStatisticManager().notifySendAction();
        } catch (RuntimeException e) {
            // the engine is not running
        }
        // The system does not restart the service after killing it; the next start sends again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
