/*
 * Integer codes shared by the ad classes: on/off states for config flags, ad type codes passed to
 * onShowAdClose, and platform ids returned by AdConfigManager.getCurrentAdPlatform.
 */
package com.base.adbaseproject.ad;

public class ConstantConfig {

    /**
     * openState is compared against each platform's open flag in getCurrentAdPlatform.
     */
    public static final int openState=1;
    public static final int closeState=0;
    public static final int webSystemOpen=1;
    public static final int webSystemClose=0;
    public static final int adFkStateClose=0;
    public static final int adFkStateOpen=1;
    public static final int adStateOpen=1;
    public static final int adStateClose=0;
    //广告类型 激励1 开屏2 banner3 插屏4 信息流5
    public static final int adTypeJiLi=1;
    public static final int adTypeKp=2;
    public static final int adTypeBanner=3;
    public static final int adTypeInsert=4;
    public static final int adTypeFeed=5;


    public static final int adAfterNoInsert=0;
    public static final int adAfterInsert=1;

    /**
     * Platform ids start at 1, so getCurrentAdPlatform reads a stored platform of 0 as no local
     * choice.
     */
    public static final int adPlatformGm=1;
    public static final int adPlatformGdt=2;
    public static final int adPlatformSig=3;
    public static final int adPlatformKs=4;
    public static final int adPlatformBaidu=5;
    public static final int adPlatformTopOn=6;

    public static final int adLoadSuccess=1;
    public static final int adLoadFailed=2;


}
