package com.amazonaws.regions;

/**
 * Stand-in for the AWS SDK's Regions (aws-android-sdk-core is not served here): the region names
 * the app uses.
 */
public enum Regions {
    AP_SOUTHEAST_1("ap-southeast-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
