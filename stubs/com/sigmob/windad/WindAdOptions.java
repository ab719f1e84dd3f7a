package com.sigmob.windad;

/**
 * Stand-in for the Sigmob SDK start options: only the app id is kept.
 */
public class WindAdOptions {
    final String appId;

    /**
     * Drops appKey, which the SDK needs to start.
     */
    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
    }
}
