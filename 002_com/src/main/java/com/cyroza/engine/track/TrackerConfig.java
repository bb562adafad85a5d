package com.cyroza.engine.track;

import java.util.Map;

/**
 * An enabled child of the run configuration's Tracker element: its name and other attributes.
 */
public class TrackerConfig {
    private final String name;
    private final Map<String, String> attributes;

    public TrackerConfig(String name, Map<String, String> attributes) {
        this.name = name;
        // The map is kept as given, not copied, so the caller's later changes show here.
        this.attributes = attributes;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
