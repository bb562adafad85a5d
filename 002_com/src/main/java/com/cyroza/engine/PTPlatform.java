package com.cyroza.engine;

import android.content.Context;

import com.cyroza.engine.controller.PTController;
import com.cyroza.engine.manager.impl.AnalyticsManagerImpl;
import com.cyroza.manager.AnalyticsManager;
import com.welrano.utils.PTDebug;

/**
 * Entry of the engine: init reads the run configuration (assets/CyroZaSDK.xml) and starts
 * PTController.
 */
public class PTPlatform {

    public interface PlatformInitCompleteCallback {
        /** @param result 0 when the engine started */
        void onPlatformInitComplete(int result);
    }

    private static PTPlatform instance;

    /**
     * Made with each PTPlatform, so a second successful init gives a new analytics manager.
     */
    private final AnalyticsManager analyticsManager = new AnalyticsManagerImpl();

    private PTPlatform() {
    }

    public static void init(Context context, PlatformInitCompleteCallback callback) {
        int result = 0;
        try {
            // instance is set only after the controller starts, so getInstance keeps throwing when
            // init fails.
            PTController.init(PTRunConfig.initFromXML(context));
            instance = new PTPlatform();
        } catch (RuntimeException e) {
            PTDebug.log_warning(e);
            result = 1;
        }
        // The callback runs on the calling thread, after init has finished or failed.
        if (callback != null) {
            callback.onPlatformInitComplete(result);
        }
    }

    /** Throws while the engine has not started. */
    public static PTPlatform getInstance() {
        if (instance == null) {
            throw new RuntimeException("PTPlatform is not initialized.");
        }
        return instance;
    }

    /** Back in the foreground: send what is queued. */
    public void onActivityResume() {
        PTController.getInstance().getStatisticManager().notifySendAction();
    }

    /** Going to the background: send what is queued. */
    public void onActivityStop() {
        PTController.getInstance().getStatisticManager().notifySendAction();
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }
}
