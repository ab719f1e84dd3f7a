/*
 * Wraps a single MMKV store, created on the first getInstance call and initialized with the
 * application instance, behind typed get and set helpers. It also stores a ResponseDataBean as
 * Gson JSON under one key.
 */
package com.base.adbaseproject.utils;

import com.base.adbaseproject.BaseApplication;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

public class MmKvManager {
    /**
     * Runs once, when SingleTonHolder is first loaded; MMKV is initialized before defaultMMKV is
     * requested, and that order is required.
     */
    private MmKvManager() {
        MMKV.initialize(BaseApplication.getInstance());
        kv = MMKV.defaultMMKV();
        gson = new Gson();
    }

    private final Gson gson;

    public static MmKvManager getInstance() {
        return MmKvManager.SingleTonHolder.mInstance;
    }

    public void setGmCount(int count) {
        getInstance().setInt("gk_count", count);
    }

    /**
     * Returns 0 when no count has been stored, through getIntData's default.
     */
    public int getGmCount() {
        return getInstance().getIntData("gk_count");
    }


    private static class SingleTonHolder {
        private static MmKvManager mInstance = new MmKvManager();
    }

    MMKV kv;

    public void setBoolean(String key, boolean value) {
        kv.encode(key, value);
    }

    public void setInt(String key, int value) {
        kv.encode(key, value);
    }

    public void setString(String key, String value) {
        kv.encode(key, value);
    }

    public String getStringData(String key) {
        return kv.decodeString(key);
    }

    public int getIntData(String key) {
        return kv.decodeInt(key, 0);
    }

    /**
     * A null bean is ignored, so it never clears a value already stored.
     */
    public void setAdPos(ResponseDataBean adPosBean) {
        if (adPosBean == null) {
            return;
        }
        kv.putString("ad-pos", gson.toJson(adPosBean));
    }

    /**
     * Returns null when nothing has been stored under the key.
     */
    public ResponseDataBean getAdPos() {
        String adPos = kv.getString("ad-pos", null);
        if (adPos != null) {
            return gson.fromJson(adPos, ResponseDataBean.class);
        }
        return null;
    }

}
