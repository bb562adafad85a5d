package com.cyroza.engine.thirdplatform;

import java.util.Map;

/**
 * An enabled child of the run configuration's ThirdPlatform element: its name and attributes.
 */
public class ThirdPlatformConfig {
    private final String name;
    private final Map<String, String> attributes;

    public ThirdPlatformConfig(String name, Map<String, String> attributes) {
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
