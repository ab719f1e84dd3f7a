package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu ad SDK interstitial: loading serves and caches one ad at once, showing
 * exposes and closes it, all on the main thread.
 */
public class ExpressInterstitialAd {
    private final String adPlaceId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (adPlaceId == null || adPlaceId.isEmpty()) {
                listener.onNoAd(-1, "no ad place id");
                return;
            }
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(Activity activity) {
        handler.post(() -> {
            listener.onADExposed();
            listener.onAdClose();
        });
    }
}
