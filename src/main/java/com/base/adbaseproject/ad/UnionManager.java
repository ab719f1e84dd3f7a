/*
 * Wraps the GDT ad SDK in a lazily created singleton that loads and shows rewarded video, splash,
 * interstitial and banner ads, using position IDs read from the shared ad configuration. Call
 * updateAdPos, directly or through init, before any start method: startRewardAd, startSplash and
 * startInsertAd read gdtAdPos with no null check, and startBannerAd does so once its container
 * check passes. Each start method creates a fresh EventBean that its listener captures. The
 * listener marks clicks on it, fills in eCPM and position id, and passes it with an ad-type
 * constant to the single registered AdCallBack. Load success and failures go to that same
 * callback.
 */
package com.base.adbaseproject.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.base.adbaseproject.R;
import com.base.adbaseproject.bean.AdPosBean;
import com.base.adbaseproject.bean.EventBean;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.base.adbaseproject.utils.UIUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnionManager {
    private String TAG = "UnionManager";
    /**
     * Cached configuration. If the config manager returns null, updateAdPos leaves both fields
     * unchanged, so gdtAdPos keeps whatever an earlier call stored.
     */
    private ResponseDataBean adPosData;
    private AdPosBean gdtAdPos;

    /**
     * Listeners read these fields rather than a local, so they see whatever instance the most
     * recent start call of that kind stored.
     */
    private UnifiedBannerView mBannerView;
    private UnifiedInterstitialAD insertAd;
    private NativeExpressAD nativeExpressAD;
    private RewardVideoAD rewardVideoAD;
    private SplashAD splashAD;

    /**
     * Private, so the holder below owns the only instance.
     */
    private UnionManager() {

    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the instance, only on the
     * first getInstance call, and class initialisation runs once even across threads.
     */
    private static class UnionManagerHolder {
        private static final UnionManager unionManager = new UnionManager();
    }

    public static UnionManager getInstance() {
        return UnionManagerHolder.unionManager;
    }

    /**
     * Pulls the current GDT positions from AdConfigManager. Call this again after the
     * configuration changes, because the start methods use the cached copy.
     */
    public void updateAdPos() {
        adPosData = AdConfigManager.getInstance().getAdPosData();
        if (adPosData != null) {
            gdtAdPos = adPosData.getGdtAdPos();
        }
    }

    /**
     * One callback shared by every ad type. setAdCallBack replaces it, and each use checks for
     * null, so with no callback set, load, close and failure events are dropped.
     */
    private AdCallBack adCallBack;

    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    /**
     * When there is no GDT position or app id, the SDK is neither initialised nor started, and
     * initListener is never invoked.
     */
    public void init(Context context, GDTAdSdk.OnStartListener initListener) {
        updateAdPos();
        if (gdtAdPos != null && gdtAdPos.getAdAppId() != null) {
            GDTAdSdk.initWithoutStart(context, gdtAdPos.getAdAppId());
            GDTAdSdk.start(initListener);
        }
    }

    /**
     * Loads a rewarded video and shows it automatically from onADLoad. The outcome reaches the
     * caller only through adCallBack.
     */
    public void startRewardAd(Activity activity) {
        EventBean eventBean = new EventBean();
        rewardVideoAD = new RewardVideoAD(activity, gdtAdPos.getRewardAdPos(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
                rewardVideoAD.showAD();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                // The SDK's integer eCPM becomes a float and is divided by 100000 before display.
                // For example, 12345 gives 0.12345, formatted as "0.12". String.format uses the
                // default locale, so the decimal separator may be a comma.
                activity.runOnUiThread(() -> {
                    float ecpm = rewardVideoAD.getECPM();
                    String formatEcpm = String.format("%.2f", ecpm / 100000);
                    showToast(formatEcpm);
                });

            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward payload is only logged. Nothing is passed to adCallBack here.
                Log.d(TAG, "onReward: map=" + map);
            }

            @Override
            public void onADClick() {
                // The click flag is kept on the captured EventBean and sent to adCallBack only
                // when the ad closes.
                eventBean.setClickState(1);

            }

            @Override
            public void onVideoComplete() {

            }

            // The report is built at close time, so clickState reflects any click made during the
            // ad.
            @Override
            public void onADClose() {
                if (adCallBack != null) {
                    int ecpm = rewardVideoAD.getECPM();
                    // An ECPM of -1 (no bidding price) is reported as 0.
                    if (ecpm == -1) {
                        ecpm = 0;
                    }
                    eventBean.seteCpm(ecpm);
                    eventBean.setAdPosId(gdtAdPos.getRewardAdPos());
                    adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeJiLi);
                }
            }

            @Override
            public void onError(AdError adError) {
                Log.d(TAG, "onError: adError=" + adError.getErrorMsg());
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(adError.getErrorMsg());
                }
            }
        });
        rewardVideoAD.loadAD();
    }

    private void showToast(String formatEcpm) {
        ToastUtils.showLong(formatEcpm);
    }

    /**
     * Fetches a full-screen splash ad and shows it in container from onADLoaded. Until then the
     * container's visibility is left unchanged.
     */
    public void startSplash(Activity activity, FrameLayout container) {
        EventBean eventBean = new EventBean();
        splashAD = new SplashAD(activity, gdtAdPos.getSplashAdPos(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (adCallBack != null) {
                    int eCPM = splashAD.getECPM();
                    // As with rewarded video, -1 is reported as 0.
                    if (eCPM == -1) {
                        eCPM = 0;
                    }
                    eventBean.seteCpm(eCPM);
                    eventBean.setAdPosId(gdtAdPos.getSplashAdPos());
                    adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeKp);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, "onNoAD: adError=" + adError.getErrorMsg());
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                eventBean.setClickState(1);
            }

            @Override
            public void onADTick(long l) {
                // When the tick value reaches 0, the hosting activity is finished, whether or not
                // the dismiss callback has run.
                if (l == 0) {
                    activity.finish();
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
                // Does not attach the ad to a destroyed activity. In that case onLoadAdSuccess has
                // still fired, but nothing is shown.
                if (activity != null && !activity.isDestroyed()) {
                    container.setVisibility(View.VISIBLE);
                    splashAD.showFullScreenAd(container);
                }
            }
        }, 0);
        splashAD.fetchFullScreenAdOnly();
    }

    /**
     * Loads an interstitial ad and shows it only from onRenderSuccess, not on receipt. A render
     * failure is reported through onShowAdFailed.
     */
    public void startInsertAd(Activity activity) {
        EventBean eventBean = new EventBean();
        insertAd = new UnifiedInterstitialAD(activity, gdtAdPos.getInsertAdPos(), new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, "onNoAD: adError=" + adError.getErrorMsg());
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(adError.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADExposure() {
                // Same toast as in the rewarded flow: the eCPM divided by 100000 with two
                // decimals, so 250000 shows as "2.50".
                activity.runOnUiThread(() -> {
                    float ecpm = insertAd.getECPM();
                    String formatEcpm = String.format("%.2f", ecpm / 100000);
                    showToast(formatEcpm);
                });
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADClosed() {
                if (adCallBack != null) {
                    int ecpm = insertAd.getECPM();
                    // Unlike the rewarded and splash paths, -1 is skipped rather than replaced.
                    // eCpm then keeps its default 0.0f, so the reported value is 0 either way.
                    if (ecpm != -1)
                        eventBean.seteCpm(ecpm);
                    eventBean.setAdPosId(gdtAdPos.getInsertAdPos());
                    adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeInsert);
                }

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onRenderSuccess() {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
                insertAd.show();
            }

            @Override
            public void onRenderFail() {
                if (adCallBack != null) {
                    // Render failure has no AdError, so a fixed message string is sent instead.
                    adCallBack.onShowAdFailed("广告渲染失败");
                }
            }
        });
        insertAd.loadAD();
    }

    /**
     * Loads a banner into bannerContainer. A null container is reported as a failure with an empty
     * message and the method returns before gdtAdPos is read.
     */
    public void startBannerAd(Activity activity, FrameLayout bannerContainer) {
        if (bannerContainer == null) {
            if (adCallBack != null) {
                adCallBack.onShowAdFailed("");
            }
            return;
        }
        // The banner spans the full screen width in pixels, is 75dp tall converted to pixels, and
        // is centred horizontally.
        int screenWidthInPx = UIUtils.getScreenWidthInPx(activity);
        int screenHeightInPx = UIUtils.dp2px(activity, 75);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidthInPx, screenHeightInPx, Gravity.CENTER_HORIZONTAL);

        // Clears any earlier banner so repeated calls do not stack views in the container.
        bannerContainer.removeAllViews();
        bannerContainer.setBackgroundColor(activity.getResources().getColor(R.color.color_f2f2f2));
        EventBean eventBean = new EventBean();

        mBannerView = new UnifiedBannerView(activity, gdtAdPos.getBannerAdPos(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(adError.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
            }

            // The banner reports at exposure, not at close, and passes the raw eCPM, including -1.
            // Any later exposure on this view reuses the same EventBean, so a click flag set
            // earlier stays 1.
            @Override
            public void onADExposure() {
                if (adCallBack == null) {
                    return;
                }
                int ecpm = mBannerView.getECPM();
                eventBean.seteCpm(ecpm);
                eventBean.setAdPosId(gdtAdPos.getBannerAdPos());
                adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeBanner);
            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {
                eventBean.setClickState(1);
            }

            @Override
            public void onADLeftApplication() {
                Log.d(TAG, "onADLeftApplication: ");
            }
        });
        // The view is added with its layout params before setRefresh and loadAD are called on it.
        bannerContainer.addView(mBannerView, params);
        mBannerView.setRefresh(120);
        mBannerView.loadAD();
    }


}
