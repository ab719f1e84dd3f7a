package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu ad SDK interstitial listener.
 */
public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onADExposed();

    void onADExposureFailed();

    void onAdClick();

    void onAdClose();

    void onLpClosed();

    void onNoAd(int code, String message);

    void onAdFailed(int code, String message);
}
