package com.cyroza.engine.track;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.manager.TrackManager;
import com.welrano.utils.PTDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each track event to the trackers of the run configuration (logged; no tracker SDK is
 * linked).
 */
public class TrackManagerImpl implements TrackManager {

    private final List<TrackerConfig> trackers = new ArrayList<TrackerConfig>();

    public TrackManagerImpl() {
    }

    @Override
    public void init(PTRunConfig runConfig) {
        // Cleared first, so a second init does not log each event twice per tracker.
        trackers.clear();
        trackers.addAll(runConfig.getTrackerList());
    }

    @Override
    public void release() {
        trackers.clear();
    }

    @Override
    public void trackEvent(TrackEvent event) {
        for (TrackerConfig tracker : trackers) {
            // Only the event name is logged. With no trackers configured, nothing happens.
            PTDebug.log_operation("track", tracker.getName() + " <- " + event.getName());
        }
    }
}
