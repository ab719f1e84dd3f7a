/*
 * Serializable holder for one ad platform's app id and its ad position ids for each ad format.
 * UnionManager uses the GDT instance's app id and the reward, splash, interstitial and banner
 * positions. feedAdPos is not read in UnionManager.
 */
package com.base.adbaseproject.bean;

import java.io.Serializable;

public class AdPosBean implements Serializable {
    /**
     * A null adAppId makes UnionManager.init skip SDK setup entirely.
     */
    private String adAppId;//app id
    private String rewardAdPos;//激励视频
    private String insertAdPos;//插屏
    private String splashAdPos;//开屏
    private String bannerAdPos;//banner
    private String feedAdPos;//信息流

    public String getAdAppId() {
        return adAppId;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public String getRewardAdPos() {
        return rewardAdPos;
    }

    public void setRewardAdPos(String rewardAdPos) {
        this.rewardAdPos = rewardAdPos;
    }

    public String getInsertAdPos() {
        return insertAdPos;
    }

    public void setInsertAdPos(String insertAdPos) {
        this.insertAdPos = insertAdPos;
    }

    public String getSplashAdPos() {
        return splashAdPos;
    }

    public void setSplashAdPos(String splashAdPos) {
        this.splashAdPos = splashAdPos;
    }

    public String getBannerAdPos() {
        return bannerAdPos;
    }

    public void setBannerAdPos(String bannerAdPos) {
        this.bannerAdPos = bannerAdPos;
    }

    public String getFeedAdPos() {
        return feedAdPos;
    }

    public void setFeedAdPos(String feedAdPos) {
        this.feedAdPos = feedAdPos;
    }

    /**
     * Prints every field, wrapping each value in quotes, so a missing value appears as
     * adAppId='null'.
     */
    @Override
    public String toString() {
        return "AdPosBean{" +
                "adAppId='" + adAppId + '\'' +
                ", rewardAdPos='" + rewardAdPos + '\'' +
                ", insertAdPos='" + insertAdPos + '\'' +
                ", splashAdPos='" + splashAdPos + '\'' +
                ", bannerAdPos='" + bannerAdPos + '\'' +
                ", feedAdPos='" + feedAdPos + '\'' +
                '}';
    }
}
