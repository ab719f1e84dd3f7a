package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the GDT (Tencent) SDK entry: init keeps the app id, start calls nothing back.
 */
public class GDTAdSdk {
    static String appId;

    public interface OnStartListener {
    }

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    /**
     * Never calls back, unlike the SDK.
     */
    public static void start(OnStartListener listener) {
    }
}
