/*
 * Keeps an in-memory copy of the run configuration's enabled third-platform entries, refilled on
 * each init and emptied on release.
 */
package com.cyroza.engine.thirdplatform;

import com.cyroza.engine.PTRunConfig;
import com.cyroza.engine.manager.Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The third platforms the run configuration enables.
 */
public class ThirdPlatformManager implements Manager {

    private final List<ThirdPlatformConfig> platforms = new ArrayList<ThirdPlatformConfig>();

    public ThirdPlatformManager() {
    }

    @Override
    public void init(PTRunConfig runConfig) {
        platforms.clear();
        platforms.addAll(runConfig.getThirdPlatformList());
    }

    @Override
    public void release() {
        platforms.clear();
    }

    public List<ThirdPlatformConfig> getPlatforms() {
        // Returns the live list, not a copy, so it changes whenever init or release runs.
        return platforms;
    }
}
