package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * Stand-in for the GDT (Tencent) SDK reward video: loading serves one ad at once (eCPM 0),
 * showing plays it to the end and closes it, all on the main thread.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(new AdError("no position id"));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            // Empty map, rewarded at once; the SDK plays the video first.
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }

    public int getECPM() {
        return 0;
    }
}
