package com.sigmob.windad.rewardVideo;

import java.util.Map;

/**
 * Stand-in for the Sigmob SDK reward video request: the placement (position) id.
 */
public class WindRewardAdRequest {
    final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
