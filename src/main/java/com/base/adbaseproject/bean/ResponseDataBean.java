/*
 * Serializable holder for the ad configuration and the per-device statistics delivered as a
 * response. It contains integer open-state switches for each platform, display and failure
 * counters, income and count totals, and one nested AdPosBean per ad platform. UnionManager
 * obtains it through AdConfigManager and reads only gdtAdPos. This class fixes no meaning for the
 * other fields. It only stores them, applies Java defaults when they are absent, and prints them
 * in toString.
 */
package com.base.adbaseproject.bean;

import java.io.Serializable;

public class ResponseDataBean implements Serializable {

    /**
     * Integer switches with no allowed range enforced here. An absent value reads as 0.
     */
    private int adOpenState;
    private int bdOpenState;
    private int csjOpenState;
    private int gdtOpenState;
    private int ksOpenState;
    private int sigOpenState;
    private int topOpenState;
    private int webOpenState;
    private int fkOpenState;
    private int showCount;
    private int failShow;
    private String dayTime;
    private String androidId;
    /**
     * Defaults to false when never set.
     */
    private boolean needLoad;

    /**
     * Money and income figures are floats, so a value such as 0.1 is held only approximately.
     */
    private float todayIncome;
    private float allIncome;

    private int todayCount;
    private int allCount;

    private int ipDeviceCount;
    private int deviceIpCount;
    private int deviceDayCount;
    private int deviceAdCount;
    private int deviceTimeCount;

    /**
     * The leading underscore carries into the accessor names get_id and set_id.
     */
    private String _id;
    private String webUrl;
    private float todayPerPrice;//设备每日每点钱
    private float totalAmout;//设备总金额
    /**
     * Each nested position set is null when absent. UnionManager.updateAdPos copies gdtAdPos as
     * is, and init then skips setup when that copy is null.
     */
    private AdPosBean gmAdPos;//GM广告
    /**
     * Every field type here is a primitive, a String or the Serializable AdPosBean, so default
     * Java serialization covers the whole object graph.
     */
    private AdPosBean gdtAdPos;//广点通广告
    private AdPosBean ksAdPos;//快手流量广告
    private AdPosBean sigAdPos;//sig广告
    private AdPosBean bdAdPos;//百度流量广告
    private AdPosBean topOnAdPos;//topOn广告


    public int getAdOpenState() {
        return adOpenState;
    }

    public void setAdOpenState(int adOpenState) {
        this.adOpenState = adOpenState;
    }

    public int getBdOpenState() {
        return bdOpenState;
    }

    public void setBdOpenState(int bdOpenState) {
        this.bdOpenState = bdOpenState;
    }

    public int getCsjOpenState() {
        return csjOpenState;
    }

    public void setCsjOpenState(int csjOpenState) {
        this.csjOpenState = csjOpenState;
    }

    public int getGdtOpenState() {
        return gdtOpenState;
    }

    public void setGdtOpenState(int gdtOpenState) {
        this.gdtOpenState = gdtOpenState;
    }

    public int getKsOpenState() {
        return ksOpenState;
    }

    public void setKsOpenState(int ksOpenState) {
        this.ksOpenState = ksOpenState;
    }

    public int getSigOpenState() {
        return sigOpenState;
    }

    public void setSigOpenState(int sigOpenState) {
        this.sigOpenState = sigOpenState;
    }

    public int getTopOpenState() {
        return topOpenState;
    }

    public void setTopOpenState(int topOpenState) {
        this.topOpenState = topOpenState;
    }

    public int getWebOpenState() {
        return webOpenState;
    }

    public void setWebOpenState(int webOpenState) {
        this.webOpenState = webOpenState;
    }

    public int getFkOpenState() {
        return fkOpenState;
    }

    public void setFkOpenState(int fkOpenState) {
        this.fkOpenState = fkOpenState;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public AdPosBean getGmAdPos() {
        return gmAdPos;
    }

    public void setGmAdPos(AdPosBean gmAdPos) {
        this.gmAdPos = gmAdPos;
    }

    /**
     * Returns the shared nested object itself, so changes made through it are visible to every
     * holder of this bean.
     */
    public AdPosBean getGdtAdPos() {
        return gdtAdPos;
    }

    public void setGdtAdPos(AdPosBean gdtAdPos) {
        this.gdtAdPos = gdtAdPos;
    }

    public AdPosBean getKsAdPos() {
        return ksAdPos;
    }

    public void setKsAdPos(AdPosBean ksAdPos) {
        this.ksAdPos = ksAdPos;
    }

    public AdPosBean getSigAdPos() {
        return sigAdPos;
    }

    public void setSigAdPos(AdPosBean sigAdPos) {
        this.sigAdPos = sigAdPos;
    }

    public AdPosBean getBdAdPos() {
        return bdAdPos;
    }

    public void setBdAdPos(AdPosBean bdAdPos) {
        this.bdAdPos = bdAdPos;
    }

    public AdPosBean getTopOnAdPos() {
        return topOnAdPos;
    }

    public void setTopOnAdPos(AdPosBean topOnAdPos) {
        this.topOnAdPos = topOnAdPos;
    }

    public int getIpDeviceCount() {
        return ipDeviceCount;
    }

    public void setIpDeviceCount(int ipDeviceCount) {
        this.ipDeviceCount = ipDeviceCount;
    }

    public int getDeviceIpCount() {
        return deviceIpCount;
    }

    public void setDeviceIpCount(int deviceIpCount) {
        this.deviceIpCount = deviceIpCount;
    }

    public int getDeviceDayCount() {
        return deviceDayCount;
    }

    public void setDeviceDayCount(int deviceDayCount) {
        this.deviceDayCount = deviceDayCount;
    }

    public int getDeviceAdCount() {
        return deviceAdCount;
    }

    public void setDeviceAdCount(int deviceAdCount) {
        this.deviceAdCount = deviceAdCount;
    }

    public int getDeviceTimeCount() {
        return deviceTimeCount;
    }

    public void setDeviceTimeCount(int deviceTimeCount) {
        this.deviceTimeCount = deviceTimeCount;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public float getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(float todayIncome) {
        this.todayIncome = todayIncome;
    }

    public float getAllIncome() {
        return allIncome;
    }

    public void setAllIncome(float allIncome) {
        this.allIncome = allIncome;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public float getTodayPerPrice() {
        return todayPerPrice;
    }

    public void setTodayPerPrice(float todayPerPrice) {
        this.todayPerPrice = todayPerPrice;
    }

    public float getTotalAmout() {
        return totalAmout;
    }

    public void setTotalAmout(float totalAmout) {
        this.totalAmout = totalAmout;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getFailShow() {
        return failShow;
    }

    public void setFailShow(int failShow) {
        this.failShow = failShow;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    /**
     * Lists fields in a different order from their declarations. Strings are quoted, so an absent
     * one prints as _id='null'. Nested AdPosBeans use their own toString, so an absent one prints
     * as gdtAdPos=null with no quotes.
     */
    @Override
    public String toString() {
        return "ResponseDataBean{" +
                "_id='" + _id + '\'' +
                ", todayPerPrice=" + todayPerPrice +
                ", totalAmout=" + totalAmout +
                ", showCount=" + showCount +
                ", failShow=" + failShow +
                ", dayTime='" + dayTime + '\'' +
                ", androidId='" + androidId + '\'' +
                ", needLoad=" + needLoad +
                ", todayIncome=" + todayIncome +
                ", allIncome=" + allIncome +
                ", todayCount=" + todayCount +
                ", allCount=" + allCount +
                ", ipDeviceCount=" + ipDeviceCount +
                ", deviceIpCount=" + deviceIpCount +
                ", deviceDayCount=" + deviceDayCount +
                ", deviceAdCount=" + deviceAdCount +
                ", deviceTimeCount=" + deviceTimeCount +
                ", adOpenState=" + adOpenState +
                ", bdOpenState=" + bdOpenState +
                ", csjOpenState=" + csjOpenState +
                ", gdtOpenState=" + gdtOpenState +
                ", ksOpenState=" + ksOpenState +
                ", sigOpenState=" + sigOpenState +
                ", topOpenState=" + topOpenState +
                ", webOpenState=" + webOpenState +
                ", fkOpenState=" + fkOpenState +
                ", webUrl='" + webUrl + '\'' +
                ", gmAdPos=" + gmAdPos +
                ", gdtAdPos=" + gdtAdPos +
                ", ksAdPos=" + ksAdPos +
                ", sigAdPos=" + sigAdPos +
                ", bdAdPos=" + bdAdPos +
                ", topOnAdPos=" + topOnAdPos +
                '}';
    }
}
