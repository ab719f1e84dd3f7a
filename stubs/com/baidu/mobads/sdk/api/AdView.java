package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Stand-in for the Baidu ad SDK banner: the view itself is a plain "AD" text; load serves one ad
 * at once on the main thread, ready and then closed as if seen to the end (the view stays).
 */
public class AdView extends TextView {
    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        setText("AD");
        setBackgroundColor(Color.LTGRAY);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adPlaceId == null || adPlaceId.isEmpty()) {
                listener.onAdFailed("no ad place id");
                return;
            }
            listener.onAdReady(this);
            listener.onAdClose();
        });
    }
}
