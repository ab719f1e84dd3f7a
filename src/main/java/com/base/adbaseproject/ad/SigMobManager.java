/*
 * Wraps the WindAds SDK as a lazily built singleton. init reads the Sigmob position from
 * AdConfigManager and starts the SDK, and three start methods load and show splash, reward video
 * and interstitial ads. Each start method builds a request from the cached sigAdPos and attaches a
 * listener. The ad is shown from inside the load callback, or for splash through loadAndShow, so
 * showing needs no second call. Outcomes reach the shared AdCallBack as load success, failure with
 * the SDK error message, or close with an EventBean whose position id is the id string the SDK
 * passes back.
 */
package com.base.adbaseproject.ad;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.base.adbaseproject.bean.AdPosBean;
import com.base.adbaseproject.bean.EventBean;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * sigmob广告管理
 */
public class SigMobManager {

    /**
     * Receiver for all events; it is read when each event fires, so it can be set after init.
     */
    private AdCallBack adCallBack;

    private ResponseDataBean adPosData;
    /**
     * Position config cached by updateAdPos; it keeps its previous value when AdConfigManager
     * returns no data.
     */
    private AdPosBean  sigAdPos;
    /**
     * App key paired with the configured app id in WindAdOptions on every init.
     */
    private static final String appKey = "YOUR_SIGMOB_APP_KEY";
    /**
     * Holder idiom: instance is built once, on the first getInstance call.
     */
    private static class SigMobManagerHolder{
        public  static  final SigMobManager instance = new SigMobManager();
    }

    private SigMobManager(){ }
    public static SigMobManager getInstance(){
        return SigMobManagerHolder.instance;
    }

    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    public void updateAdPos() {
        adPosData = AdConfigManager.getInstance().getAdPosData();
        if (adPosData != null) {
            sigAdPos = adPosData.getSigAdPos();
        }
    }

    /**
     * Starts the SDK only when an app id is configured; otherwise it returns without calling
     * onInitializationListener. There is no init guard here, so each call refreshes the positions
     * and starts the SDK again.
     */
    public void init(Context context, OnInitializationListener onInitializationListener) {
        updateAdPos();
        if (sigAdPos != null&&sigAdPos.getAdAppId()!=null) {
            WindAds.sharedAds().startWithOptions(context, new WindAdOptions(sigAdPos.getAdAppId(), appKey), onInitializationListener);
        }
    }

    public void startSplashAd(FrameLayout frameLayout) {
        // The two trailing request arguments are left null.
        WindSplashAdRequest request = new WindSplashAdRequest(sigAdPos.getSplashAdPos(), null, null);
        // The listener captures this bean, so a splash click is still recorded when
        // onSplashAdClose reports it.
        final EventBean bean = new EventBean();
        WindSplashAD windSplashAD = new WindSplashAD(request, new WindSplashADListener() {
            @Override
            public void onSplashAdLoadSuccess(String s) {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
            }

            @Override
            public void onSplashAdLoadFail(WindAdError windAdError, String s) {
                Log.d("xyc", "onSplashAdLoadFail: error="+windAdError.getMessage());
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(windAdError.getMessage());
                }
            }

            @Override
            public void onSplashAdShow(String s) {

            }

            @Override
            public void onSplashAdShowError(WindAdError windAdError, String s) {
                Log.d("xyc", "onSplashAdShowError: ");
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(windAdError.getMessage());
                }
            }

            @Override
            public void onSplashAdClick(String s) {
                bean.setClickState(1);
            }

            @Override
            public void onSplashAdSkip(String s) {

            }

            @Override
            public void onSplashAdClose(String s) {
                if (adCallBack != null) {
                    bean.seteCpm(0);
                    bean.setAdPosId(s);
                    adCallBack.onShowAdClose(bean, ConstantConfig.adTypeKp);
                }
            }
        });
        // Loads the ad and renders it into frameLayout in one call; results arrive through the
        // listener above.
        windSplashAD.loadAndShow(frameLayout);
    }


    /**
     * Loads a reward video for the reward position and shows it as soon as it loads.
     */
    public  void startRewardAd(){
        Map<String, Object> options = new HashMap<>();
        // The user id is the current time in milliseconds as text, so calls within the same
        // millisecond share an id.
        String userId = String.valueOf(System.currentTimeMillis());
        options.put("user_id", userId);
        WindRewardAdRequest request = new WindRewardAdRequest(sigAdPos.getRewardAdPos(), "12ad32131", options);

        // Final because the listener below calls show on this same object once loading succeeds.
        final WindRewardVideoAd windRewardedVideoAd = new WindRewardVideoAd(request);
        final EventBean bean = new EventBean();
        windRewardedVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
                // These show options are a separate map from the request options; scene_id is the
                // placement id the SDK reported.
                HashMap<String, String> options = new HashMap<>();
                options.put("scene_id", placementId);
                options.put("scene_desc", "广告福利");
                windRewardedVideoAd.show(options);
            }

            @Override
            public void onRewardAdClicked(String s) {
                bean.setClickState(1);
            }

            @Override
            public void onRewardAdClosed(String s) {
                if (adCallBack != null) {
                    bean.seteCpm(0);
                    bean.setAdPosId(s);
                    adCallBack.onShowAdClose(bean, ConstantConfig.adTypeJiLi);
                }
            }

            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String s) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(windAdError.getMessage());
                }
                Log.d("xyc", "onRewardAdLoadError: error="+windAdError);
            }

            @Override
            public void onRewardAdPlayStart(String s) {

            }

            @Override
            public void onRewardAdPlayEnd(String s) {

            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String s) {
                Log.d("xyc", "onRewardAdPlayError: error="+windAdError);
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(windAdError.getMessage());
                }

            }

            @Override
            public void onRewardAdPreLoadSuccess(String s) {

            }

            @Override
            public void onRewardAdPreLoadFail(String s) {

            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {

            }
        });
        windRewardedVideoAd.loadAd();

    }

    /**
     * Follows the same flow as startRewardAd for the interstitial position. The timestamp user id
     * goes both into the request and into its options.
     */
    public void startInsertAd() {
        Map<String, Object> options = new HashMap<>();
        String userId = String.valueOf(System.currentTimeMillis());
        options.put("user_id", userId);
        WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(sigAdPos.getInsertAdPos(), userId, options);
        WindNewInterstitialAd windInterstitialAd = new WindNewInterstitialAd(request);

        windInterstitialAd.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {
            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {

            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
                HashMap<String, String> options = new HashMap<>();
                options.put("scene_id", "121234");
                options.put("scene_desc", "广告福利");
                windInterstitialAd.show(options);
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(windAdError.getMessage());
                }
            }

            @Override
            public void onInterstitialAdShow(String s) {

            }

            @Override
            public void onInterstitialAdShowError(WindAdError windAdError, String s) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(windAdError.getMessage());
                }
            }

            @Override
            public void onInterstitialAdClicked(String s) {

            }

            @Override
            public void onInterstitialAdClosed(String s) {
                if (adCallBack != null) {
                    // A fresh bean is built at close, so its click state is EventBean's default;
                    // clicks are not tracked for this type.
                    EventBean bean = new EventBean();
                    bean.seteCpm(0);
                    bean.setAdPosId(s);
                    adCallBack.onShowAdClose(bean, ConstantConfig.adTypeInsert);
                }
            }
        });
        // Nothing shows until this load succeeds and its callback calls show.
        windInterstitialAd.loadAd();
    }

}
