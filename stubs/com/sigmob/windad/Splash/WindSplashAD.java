package com.sigmob.windad.Splash;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

/**
 * Stand-in for the Sigmob SDK splash: loadAndShow serves one ad at once on the main thread, puts a
 * plain "AD" text into the container, shows and closes it.
 */
public class WindSplashAD {
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        String id = request.placementId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || id.isEmpty()) {
                listener.onSplashAdLoadFail(new WindAdError("no placement id"), id);
                return;
            }
            listener.onSplashAdLoadSuccess(id);
            TextView view = new TextView(container.getContext());
            view.setText("AD");
            view.setBackgroundColor(Color.LTGRAY);
            container.removeAllViews();
            container.addView(view);
            listener.onSplashAdShow(id);
            // Closes right after showing; the SDK waits for skip or countdown.
            listener.onSplashAdClose(id);
        });
    }
}
