package com.sigmob.windad.Splash;

import java.util.Map;

/**
 * Stand-in for the Sigmob SDK splash request: the placement (position) id.
 */
public class WindSplashAdRequest {
    final String placementId;

    /**
     * Drops userId and options, which the SDK's request keeps.
     */
    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
