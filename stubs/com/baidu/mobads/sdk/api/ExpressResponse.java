package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the Baidu ad SDK feed (express) ad: its view is a plain "AD" text (an image ad, no
 * video); rendering reports it rendered and shown.
 */
public class ExpressResponse {
    private final TextView adView;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context) {
        adView = new TextView(context);
        adView.setText("AD");
        adView.setBackgroundColor(Color.LTGRAY);
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View adView, String reason, int code);

        void onAdRenderSuccess(View adView, float width, float height);

        void onAdUnionClick();
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        if (listener != null) {
            listener.onAdRenderSuccess(adView, adView.getWidth(), adView.getHeight());
            listener.onAdExposed();
        }
    }
}
