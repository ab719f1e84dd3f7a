package com.sigmob.windad.rewardVideo;

/**
 * Stand-in for the Sigmob SDK reward details: none.
 */
public class WindRewardInfo {
}
