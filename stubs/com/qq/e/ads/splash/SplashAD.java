package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent) SDK splash: fetching serves one ad at once (eCPM 0); showing puts
 * a plain "AD" text into the container, counts down to 0 and dismisses, on the main thread.
 */
public class SplashAD {
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * fetchDelay, the SDK's fetch timeout, is ignored.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchFullScreenAdOnly() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError("no position id"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
        });
    }

    public void showFullScreenAd(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("AD");
        view.setBackgroundColor(Color.LTGRAY);
        container.removeAllViews();
        container.addView(view);
        handler.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            // Only a 0 tick; the SDK counts down.
            listener.onADTick(0);
            listener.onADDismissed();
        });
    }

    public int getECPM() {
        return 0;
    }
}
