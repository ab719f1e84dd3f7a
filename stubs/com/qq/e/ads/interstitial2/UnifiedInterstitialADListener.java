package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent) SDK interstitial listener.
 */
public interface UnifiedInterstitialADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onVideoCached();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onADLeftApplication();

    void onADOpened();

    void onRenderSuccess();

    void onRenderFail();
}
