package com.base.adbaseproject.http;

/**
 * Holds one income record: ad platform, ad type name, amount and a creation time, with plain
 * accessors and no validation. The amount is a float, so values beyond about seven significant
 * digits lose precision.
 */
public class IncomeBean {

    private String adPlatform;
    private String adTypeName;
    private float income;
    private long createTime;

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
