/*
 * Loading succeeds on the next main-thread turn for any non-empty id without fetching an ad, and
 * show ignores its options.
 */
package com.sigmob.windad.newInterstitial;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.Map;

/**
 * Stand-in for the Sigmob SDK interstitial: loading serves one ad at once, showing shows and
 * closes it, all on the main thread.
 */
public class WindNewInterstitialAd {
    private final WindNewInterstitialAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.placementId;
        handler.post(() -> {
            if (id == null || id.isEmpty()) {
                listener.onInterstitialAdLoadError(new WindAdError("no placement id"), id);
                return;
            }
            listener.onInterstitialAdLoadSuccess(id);
        });
    }

    public void show(Map<String, String> options) {
        String id = request.placementId;
        handler.post(() -> {
            listener.onInterstitialAdShow(id);
            listener.onInterstitialAdClosed(id);
        });
    }
}
