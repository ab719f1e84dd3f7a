package com.qq.e.comm.util;

/**
 * Stand-in for the GDT (Tencent) SDK error.
 */
public class AdError {
    /**
     * No error code here, unlike the SDK.
     */
    private final String errorMsg;

    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
