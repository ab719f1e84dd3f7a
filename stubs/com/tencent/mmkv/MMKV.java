package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for Tencent's MMKV key-value store, whose served build carries only device native
 * libraries that do not load on the JVM host. Only the members MmKvManager calls; the values live
 * in the app's SharedPreferences file "mmkv.default", so they outlive the process.
 */
public class MMKV {

    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void initialize(Context context) {
        appContext = context;
    }

    public static MMKV defaultMMKV() {
        return new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    /**
     * Each write is committed synchronously and returns nothing; MMKV's encode returns success.
     */
    public void encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void encode(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void encode(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putString(String key, String value) {
        encode(key, value);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
