package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu ad SDK banner listener.
 */
public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClose();
}
