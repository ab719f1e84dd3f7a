/*
 * Plain mutable record of one ad event, with no validation or defaults beyond Java's. UnionManager
 * sets only clickState, eCpm and adPosId, and passes the object to AdCallBack.onShowAdClose. Every
 * other field stays null, 0 or false unless other code sets it. Unlike the two beans beside it,
 * this class does not implement Serializable.
 */
package com.base.adbaseproject.bean;

public class EventBean {
    private String userChannel;//用户输入的渠道
    private String adPlatform;//广告平台
    private String appId;//appId
    private String appName;//appname
    private String pckName;//包名
    private String adAppId;//平台appid
    private String channel;//上报渠道
    /**
     * Stays 0 until set. No unit or clock source is fixed by this class.
     */
    private long createTime;//上报时间
    private String osPlatform;//系统平台
    private String uniqueDeviceId;//设备id
    private String oAid;//移动安全联盟获取一个标识符，用于计算统计量。请注意,此字段仅适用于Android系统
    private String androidId;//AndroidID为设备首次启动时，系统会随机生成一串64位的十六进制数字,该数字保存在设备本地
    private String phoneModel;//手机型号
    private String phoneBrand;//手机品牌
    /**
     * Free-form string; nothing here checks its format.
     */
    private String dayTime;
    private String ipAddress;//ip地址

    private String juHeAdPosId;//聚合广告id
    private String adPosId;//平台广告id
    /**
     * Holds the raw SDK eCPM, not the value divided by 100000 that UnionManager shows in its
     * toast. An int from getECPM widens to float when stored.
     */
    private float eCpm;
    private String adTypeName;//聚合广告名称
    private int adTypeValue;//聚合广告类型
    private boolean juHeState;//是否聚合广告
    /**
     * Defaults to 0, which cannot be told apart from an explicitly set 0.
     */
    private int adLoadState;//广告加载状态
    private int code;//错误码
    private String errorMsg;//错误信息
    /**
     * Starts at 0. UnionManager's click listeners only ever set it to 1 and never reset it, so a
     * bean clicked once stays clicked.
     */
    private int clickState;//0=未点击 1=点击

    public int getClickState() {
        return clickState;
    }

    public void setClickState(int clickState) {
        this.clickState = clickState;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    public void setUniqueDeviceId(String uniqueDeviceId) {
        this.uniqueDeviceId = uniqueDeviceId;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(String userChannel) {
        this.userChannel = userChannel;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPckName() {
        return pckName;
    }

    public void setPckName(String pckName) {
        this.pckName = pckName;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public String getOsPlatform() {
        return osPlatform;
    }

    public void setOsPlatform(String osPlatform) {
        this.osPlatform = osPlatform;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getoAid() {
        return oAid;
    }

    public void setoAid(String oAid) {
        this.oAid = oAid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getJuHeAdPosId() {
        return juHeAdPosId;
    }

    public void setJuHeAdPosId(String juHeAdPosId) {
        this.juHeAdPosId = juHeAdPosId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public float geteCpm() {
        return eCpm;
    }

    /**
     * Takes a float, so the int eCPM values passed from UnionManager convert implicitly with no
     * cast.
     */
    public void seteCpm(float eCpm) {
        this.eCpm = eCpm;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    public int getAdTypeValue() {
        return adTypeValue;
    }

    public void setAdTypeValue(int adTypeValue) {
        this.adTypeValue = adTypeValue;
    }

    public boolean isJuHeState() {
        return juHeState;
    }

    public void setJuHeState(boolean juHeState) {
        this.juHeState = juHeState;
    }

    public int getAdLoadState() {
        return adLoadState;
    }

    public void setAdLoadState(int adLoadState) {
        this.adLoadState = adLoadState;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }
}
