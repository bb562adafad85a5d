package com.cyroza.manager;

import com.cyroza.engine.manager.Manager;

/**
 * Track events (e.g. "OPEN") for the trackers the run configuration enables.
 */
public interface TrackManager extends Manager {

    void trackEvent(TrackEvent event);

    /**
     * Carries only a name and cannot change once made.
     */
    class TrackEvent {
        private final String name;

        public TrackEvent(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
