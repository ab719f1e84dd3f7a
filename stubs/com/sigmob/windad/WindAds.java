package com.sigmob.windad;

import android.content.Context;

/**
 * Stand-in for the Sigmob SDK entry: start keeps the app id and calls nothing back.
 */
public class WindAds {
    private static final WindAds sharedAds = new WindAds();
    private String appId;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    /**
     * Never calls the listener, unlike the SDK.
     */
    public void startWithOptions(Context context, WindAdOptions options, OnInitializationListener listener) {
        appId = options.appId;
    }
}
