package com.cyroza.engine.manager;

import com.cyroza.engine.PTRunConfig;

/**
 * A part of the engine that PTController inits and releases with itself.
 */
public interface Manager {
    /**
     * Called with the run configuration that PTController starts with.
     */
    void init(PTRunConfig runConfig);

    void release();
}
