package com.baidu.mobads.sdk.api;

/**
 * Stand-in for the Baidu ad SDK permission switches: accepted and ignored.
 */
public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean allowed) {
    }

    public static void setPermissionLocation(boolean allowed) {
    }

    public static void setPermissionStorage(boolean allowed) {
    }

    public static void setPermissionAppList(boolean allowed) {
    }
}
