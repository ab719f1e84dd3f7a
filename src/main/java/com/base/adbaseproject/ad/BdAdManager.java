/*
 * Drives the Baidu mobads SDK for splash, reward, interstitial, feed and banner ads, taking the
 * app id and ad unit ids from the Baidu block of the position data stored by AdConfigManager.
 * doInit calls updateAdPos to cache that block and then configures the SDK, so the start methods
 * depend on doInit or updateAdPos having run first. Each start method builds a fresh EventBean and
 * a listener that forwards SDK events to the one shared adCallBack: load success to
 * onLoadAdSuccess, errors to onShowAdFailed, and close to onShowAdClose with eCpm 0, the ad unit
 * id and the ad type constant.
 */
package com.base.adbaseproject.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.base.adbaseproject.BaseApplication;
import com.base.adbaseproject.R;
import com.base.adbaseproject.bean.AdPosBean;
import com.base.adbaseproject.bean.EventBean;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.base.adbaseproject.utils.UIUtils;

import java.util.List;

/**
 * 注意点：
 * 广告关闭时在onAdClose中回调完成操作
 */


public class BdAdManager {

    private static String TAG = "xyc";
    private static class BdAdManagerHolder {
        public static final BdAdManager instance = new BdAdManager();
    }

    /**
     * Shared by every ad type and read when each SDK event arrives, so the most recent
     * setAdCallBack receives events from any ad still running; when it is null, events are dropped
     * but ads still load and show.
     */
    private AdCallBack adCallBack;
    private BdAdManager() {
    }
    /**
     * Created anew by each startFeedAd call; showFeedAd does nothing until one exists.
     */
    private BaiduNativeManager mBaiduNativeManager;

    private ResponseDataBean adPosData;
    //当前广告的id 是updateAdPos 来更新的
    private AdPosBean bdAdPos;

    /**
     * Copies the stored position data and its Baidu block; when nothing is stored, bdAdPos keeps
     * its previous value.
     */
    public void updateAdPos() {
        adPosData=AdConfigManager.getInstance().getAdPosData();
        if(adPosData!=null){
            bdAdPos=adPosData.getBdAdPos();
        }
    }

    public static BdAdManager getInstance() {
        return BdAdManagerHolder.instance;
    }
    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }


    //初始化
    public void doInit(Context context, BDAdConfig.BDAdInitListener listener) {
        // Without position data, a Baidu block or its app id, the method returns before building
        // the config, so the SDK is never initialised and listener is never handed to it.
        updateAdPos();
        if(adPosData==null||bdAdPos==null||bdAdPos.getAdAppId()==null){
            //禁用此广告平台
            return;
        }
        String appName = BaseApplication.getInstance().getResources().getString(R.string.app_name);
        // The app name comes from the string resources and the app id from the Baidu block;
        // listener goes straight to the builder, so its callbacks come from the SDK.
        BDAdConfig mBDAdConfig = new BDAdConfig.Builder()
                .setAppName(appName)
                .setAppsid(bdAdPos.getAdAppId())
                .setDialogParams(new BDDialogParams.Builder() // 下载弹窗样式
                        .setDlDialogType(0)
                        .setDlDialogAnimStyle(0)
                        .build())
                .setDebug(false)
                .setBDAdInitListener(listener)
                .build(context);
        mBDAdConfig.init();
        //授权敏感信息
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(true);
    }

    //开屏广告
    private SplashAd splashAd;
    /**
     * Reads the Baidu block from adPosData again rather than using the bdAdPos field, and requests
     * a size equal to the screen's pixel width and height from UIUtils.
     */
    public void startSplashAd(Activity ac, FrameLayout adContainer){
        AdPosBean bdAdPos=adPosData.getBdAdPos();
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(UIUtils.getScreenHeightInPx(ac))
                .setWidth(UIUtils.getScreenWidthInPx(ac))
                .build();
        // One EventBean per request, captured by the listener: a click sets clickState to 1 before
        // dismissal, so the close report carries whether the user clicked.
        EventBean eventBean=new EventBean();
        splashAd = new SplashAd(ac, bdAdPos.getSplashAdPos(), requestParameters,new SplashInteractionListener() {
            public void onADLoaded() {
                //广告加载成功
                if(adCallBack!=null){
                    adCallBack.onLoadAdSuccess();
                }
            }

            public void onAdPresent() {

            }

            public void onAdClick() {
                eventBean.setClickState(1);
            }

            // Dismissal is the close path for splash and reports adTypeKp (2); eventBean fields
            // are filled only when a callback is set.
            public void onAdDismissed() {
                if(adCallBack!=null){
                    eventBean.seteCpm(0F);
                    eventBean.setAdPosId(bdAdPos.getSplashAdPos());
                    adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeKp);
                }
            }

            @Override
            public void onLpClosed() {
                Log.d(TAG, "onLpClosed: ");
            }

            public void onAdFailed(String reason) {
                if(adCallBack!=null){
                    adCallBack.onShowAdFailed(reason);
                }
            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }

        });
        // One call both loads and shows into adContainer, unlike the reward and interstitial
        // paths, which call show themselves.
        splashAd.loadAndShow(adContainer);
    }

    //激励广告
    private RewardVideoAd rewardVideoAd;
    /**
     * The field is assigned before load() so that onAdLoaded can call show() on it.
     */
    public void startRewardAd(Activity ac){
        EventBean eventBean=new EventBean();
        rewardVideoAd = new RewardVideoAd(ac, bdAdPos.getRewardAdPos(), new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                eventBean.setClickState(1);
            }

            @Override
            public void playCompletion() {

            }
            @Override
            public void onAdClose(float v) {
                if(adCallBack!=null){
                    eventBean.seteCpm(0F);
                    eventBean.setAdPosId(bdAdPos.getRewardAdPos());
                    adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeJiLi);
                }
            }

            @Override
            public void onAdFailed(String s) {
                if(adCallBack!=null){
                    adCallBack.onShowAdFailed(s);
                }
            }

            @Override
            public void onRewardVerify(boolean b) {

            }

            @Override
            public void onAdLoaded() {
                //广告加载成功
                if(adCallBack!=null){
                    adCallBack.onLoadAdSuccess();
                }
                //百度的这个要主动调用展示
                rewardVideoAd.show();
            }
            @Override
            public void onVideoDownloadSuccess() {

            }

            // A failed video download is reported as a failure with an empty message.
            @Override
            public void onVideoDownloadFailed() {
                if(adCallBack!=null){
                    adCallBack.onShowAdFailed("");
                }
            }

            @Override
            public void onAdSkip(float v) {

            }
        });

        rewardVideoAd.load();
    }

    //插屏广告
    private ExpressInterstitialAd expressInterstitialAd;
    /**
     * The ad is loaded, announced through onADLoaded, and shown only once onAdCacheSuccess
     * arrives. onNoAd, onAdFailed and onVideoDownloadFailed each report failure, while
     * onAdCacheFailed reports nothing.
     */
    public void startInsertAd(Activity ac){
        expressInterstitialAd = new ExpressInterstitialAd(ac, bdAdPos.getInsertAdPos());
        EventBean eventBean=new EventBean();
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onNoAd(int i, String s) {
                if(adCallBack!=null){
                    adCallBack.onShowAdFailed(s);
                }
            }

            @Override
            public void onADLoaded() {
                //广告加载成功
                if(adCallBack!=null){
                    adCallBack.onLoadAdSuccess();
                }
            }

            @Override
            public void onADExposed() {

            }

            @Override
            public void onADExposureFailed() {

            }

            @Override
            public void onAdClick() {
                eventBean.setClickState(1);
            }

            @Override
            public void onAdClose() {
                // Close reports adTypeInsert (4) with the interstitial ad unit id.
                if(adCallBack!=null){
                    eventBean.seteCpm(0F);
                    eventBean.setAdPosId(bdAdPos.getInsertAdPos());
                    adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeInsert);
                }
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onAdFailed(int i, String s) {
                Log.d(TAG, "onAdFailed: error="+s);
                if(adCallBack!=null){
                    adCallBack.onShowAdFailed(s);
                }
            }

            @Override
            public void onAdCacheSuccess() {
                //素材缓存成功后展示
                expressInterstitialAd.show(ac);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {
                if(adCallBack!=null){
                    adCallBack.onShowAdFailed("广告加载失败");
                }
            }

            @Override
            public void onAdCacheFailed() {

            }
        });
        //加载广告素材
        expressInterstitialAd.load();
    }

    //原生广告
    public void startFeedAd(Activity ac, FrameLayout adContainer){
        // Each call replaces mBaiduNativeManager and requests express ads with null request
        // parameters.
        mBaiduNativeManager = new BaiduNativeManager(ac, bdAdPos.getFeedAdPos());
        EventBean eventBean=new EventBean();
        mBaiduNativeManager.loadExpressAd(null, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                //广告加载成功
                if(adCallBack!=null){
                    // Success is reported before the list is checked, so a null or empty list
                    // yields onLoadAdSuccess with nothing shown and no failure report.
                    adCallBack.onLoadAdSuccess();
                }
                if(list==null||list.size()==0){
                    return;
                }
                // Only the first response is used; any others in the list are ignored.
                ExpressResponse ad = list.get(0);
                // As on the other platforms, the feed ad reports close with adTypeFeed once it is
                // shown, for image and video ads alike.
                ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    // Feed clicks are not recorded, so this eventBean's clickState is never set to
                    // 1.
                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdExposed() {
                        if(adCallBack!=null){
                            eventBean.seteCpm(0F);
                            eventBean.setAdPosId(bdAdPos.getFeedAdPos());
                            adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeFeed);
                        }
                    }

                    @Override
                    public void onAdRenderFail(View adView, String reason, int code) {

                    }

                    @Override
                    public void onAdRenderSuccess(View adView, float width, float height) {

                    }

                    @Override
                    public void onAdUnionClick() {

                    }
                });
                // The interaction listener is set before showFeedAd renders the ad, so the
                // exposure callback is already in place.
                showFeedAd(ad,adContainer);
            }

            @Override
            public void onNativeFail(int code, String message) {
                if(adCallBack!=null){
                    adCallBack.onShowAdFailed(message);
                }
            }

            @Override
            public void onNoAd(int i, String s) {

                if(adCallBack!=null){
                    adCallBack.onShowAdFailed(s);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });

    }

    //原生广告
    private void showFeedAd(ExpressResponse ad,FrameLayout adContainer) {
        // Returns silently when no native manager exists or the container is null, leaving
        // adCallBack with only the earlier load-success report.
        if(mBaiduNativeManager==null||adContainer==null){
            return;
        }
        View expressAdView = ad.getExpressAdView();
        // Clears any previous ad so the container holds one at a time, attaches the express view,
        // then calls render() on the response.
        adContainer.removeAllViews();
        adContainer.addView(expressAdView);
        ad.render();
    }

    //banner广告
    public void startBannerAd(Activity ac, FrameLayout adContainer){
        // This eventBean never gets a click recorded because the banner listener has no click
        // handler; close reports adTypeBanner (3).
        EventBean eventBean=new EventBean();
        AdView adView = new AdView(ac, bdAdPos.getBannerAdPos());
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                //广告加载成功
                if(adCallBack!=null){
                    adCallBack.onLoadAdSuccess();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                if(adCallBack!=null){
                    adCallBack.onShowAdFailed(reason);
                }
            }

            @Override
            public void onAdClose() {
                if(adCallBack!=null){
                    eventBean.seteCpm(0F);
                    eventBean.setAdPosId(bdAdPos.getBannerAdPos());
                    adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeBanner);
                }
            }
        });
        // The AdView is attached to the container, replacing any earlier view, before load()
        // starts the request.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.load();
    }

}
