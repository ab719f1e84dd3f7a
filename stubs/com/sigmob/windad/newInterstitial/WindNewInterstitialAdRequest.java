package com.sigmob.windad.newInterstitial;

import java.util.Map;

/**
 * Stand-in for the Sigmob SDK interstitial request: the placement (position) id.
 */
public class WindNewInterstitialAdRequest {
    final String placementId;

    public WindNewInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
