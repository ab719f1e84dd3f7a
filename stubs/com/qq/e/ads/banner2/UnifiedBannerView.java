package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent) SDK banner: the view itself is a plain "AD" text; loading
 * receives and exposes one ad at once (eCPM 0) on the main thread.
 */
public class UnifiedBannerView extends TextView {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setText("AD");
        setBackgroundColor(Color.LTGRAY);
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError("no position id"));
                return;
            }
            listener.onADReceive();
            // Exposed at once; the SDK waits until it is on screen.
            listener.onADExposure();
        });
    }

    public int getECPM() {
        return 0;
    }
}
