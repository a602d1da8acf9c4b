package com.amazonaws.regions;

/**
 * Stand-in for the AWS SDK's Region (aws-android-sdk-core is not served here).
 */
public final class Region {

    private final String name;

    private Region(String name) {
        this.name = name;
    }

    public static Region getRegion(Regions region) {
        return new Region(region.getName());
    }

    public String getName() {
        return name;
    }
}
