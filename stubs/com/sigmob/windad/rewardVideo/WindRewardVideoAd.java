package com.sigmob.windad.rewardVideo;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.Map;

/**
 * Stand-in for the Sigmob SDK reward video: loading serves one ad at once, showing plays it to the
 * end, rewards and closes it, all on the main thread.
 */
public class WindRewardVideoAd {
    private final WindRewardAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.placementId;
        handler.post(() -> {
            if (id == null || id.isEmpty()) {
                listener.onRewardAdLoadError(new WindAdError("no placement id"), id);
                return;
            }
            listener.onRewardAdLoadSuccess(id);
        });
    }

    public void show(Map<String, String> options) {
        String id = request.placementId;
        handler.post(() -> {
            listener.onRewardAdPlayStart(id);
            listener.onRewardAdPlayEnd(id);
            // Rewarded at once with empty info; the SDK rewards after real playback.
            listener.onRewardAdRewarded(new WindRewardInfo(), id);
            listener.onRewardAdClosed(id);
        });
    }
}
