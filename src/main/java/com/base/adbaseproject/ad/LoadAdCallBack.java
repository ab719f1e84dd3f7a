/*
 * Contract for load outcomes: success carries the ad type, failure carries a message.
 */
package com.base.adbaseproject.ad;

/**
 * 广告加载回调，加载成功，通知显示
 */
public interface LoadAdCallBack {
    void onShowAdSuccess(int adType);
    void onShowAdFailed(String msg);
}
