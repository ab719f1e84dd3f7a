package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the Baidu ad SDK feed (express) ad: its view is a plain "AD" text.
 */
public class ExpressResponse {
    private final TextView adView;

    ExpressResponse(Context context) {
        adView = new TextView(context);
        adView.setText("AD");
        adView.setBackgroundColor(Color.LTGRAY);
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
    }
}
