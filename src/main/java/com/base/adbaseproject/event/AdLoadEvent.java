/*
 * Carries an ad's load state, open state, a message, a source label and an ad-type value as a
 * mutable bean. Every field is set and read through plain accessors with no checks, so ints stay 0
 * and strings stay null until set.
 */
package com.base.adbaseproject.event;

public class AdLoadEvent {
    private int adOpenState;

    private String msg;
    private int adLoadState;
    private String fromType;
    private int adTypeValue;

    public int getAdOpenState() {
        return adOpenState;
    }

    public void setAdOpenState(int adOpenState) {
        this.adOpenState = adOpenState;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAdLoadState() {
        return adLoadState;
    }

    public void setAdLoadState(int adLoadState) {
        this.adLoadState = adLoadState;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public int getAdTypeValue() {
        return adTypeValue;
    }

    public void setAdTypeValue(int adTypeValue) {
        this.adTypeValue = adTypeValue;
    }
}
