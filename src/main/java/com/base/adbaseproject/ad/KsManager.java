/*
 * Wraps the KsAdSDK as a lazily built singleton that sets up the SDK from the configured ad
 * positions, then loads and shows splash, reward video, interstitial and feed ads. All outcomes go
 * to one shared AdCallBack. Each start method builds a KsScene from a position id parsed as a long
 * and asks KsAdSDK's load manager for the ad. On load, it passes the first result to a private
 * show method that attaches listeners and displays it. Call doSDKInit, which also reads the
 * positions, before any start method. Each close is reported with an EventBean carrying zero eCpm
 * and the position id, plus click state where the listener records it.
 */
package com.base.adbaseproject.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.base.adbaseproject.BaseApplication;
import com.base.adbaseproject.R;
import com.base.adbaseproject.bean.AdPosBean;
import com.base.adbaseproject.bean.EventBean;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.SplashAdExtraData;

import java.util.List;

public class KsManager {

    /**
     * Log tag used by every message in this class.
     */
    private static String TAG = "xyc";


    /**
     * Process-wide guard for doSDKInit; volatile, so a value written on one thread is seen by the
     * others.
     */
    private static volatile boolean sHasInit;

    /**
     * Position config read by every start method; it is null until updateAdPos runs, which
     * doSDKInit does before its first real init.
     */
    private AdPosBean  ksAdPos;
    /**
     * The whole response the positions came from, as returned by AdConfigManager.
     */
    private ResponseDataBean adPosData;
    /**
     * Single receiver for load, failure and close events from all four ad types. Each listener
     * reads this field when its event fires, so a later setAdCallBack redirects events from ads
     * already loading.
     */
    private AdCallBack adCallBack;


    private KsManager() {
    }


    /**
     * Refreshes the cached positions from AdConfigManager. The start methods only read the cached
     * ksAdPos, so this must run again before new config takes effect.
     */
    public void updateAdPos() {
        adPosData = AdConfigManager.getInstance().getAdPosData();
        ksAdPos = adPosData.getKsAdPos();
    }

    /**
     * Holder idiom: the JVM builds instance once, the first time getInstance touches this class,
     * and class initialisation locking keeps concurrent first calls from creating two.
     */
    private static class KsManagerHolder {
        public static final KsManager instance = new KsManager();
    }

    public static KsManager getInstance() {
        return KsManagerHolder.instance;
    }

    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    /**
     * Initialises the SDK in two stages. The init callback's onSuccess calls KsAdSDK.start(), and
     * only the start callback's onSuccess reaches the caller's callback; a failure at either stage
     * goes to callback.onFail. If the positions or the app id are missing, nothing is called back
     * and sHasInit stays false, so a later call can try again.
     */
    public void doSDKInit(Context context, final KsInitCallback callback) {
        if (sHasInit) {
            return;
        }
        updateAdPos();
        if (ksAdPos != null) {
            if (ksAdPos.getAdAppId() != null) {
                // Set before the SDK answers, so every later call returns at once whatever the
                // init or start outcome.
                sHasInit = true;
                // Captured for the elapsed-time log in onSuccess.
                final long startTime = System.currentTimeMillis();
                // The app's display name from resources goes into the SDK config.
                String appName = BaseApplication.getInstance().getResources().getString(R.string.app_name);
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(ksAdPos.getAdAppId())
                        .appName(appName)
                        .showNotification(true) // 显示下载通知栏
                        .debug(false)
                        .setInitCallback(new KsInitCallback() {
                            @Override
                            public void onSuccess() {
                                Log.i(TAG, "init success time: " + (System.currentTimeMillis() - startTime));
                                // Start must follow a successful init; the caller hears of success
                                // only from the start callback below.
                                KsAdSDK.start();
                            }

                            @Override
                            public void onFail(int i, String s) {
                                Log.i(TAG, "init fail code:" + i + "--msg:" + s);
                                callback.onFail(i, s);
                            }
                        })
                        .setStartCallback(new KsInitCallback() {
                            @Override
                            public void onSuccess() {
                                Log.i(TAG, "start success");
                                callback.onSuccess();
                            }

                            @Override
                            public void onFail(int i, String s) {
                                Log.i(TAG, "start fail msg: " + s);
                                callback.onFail(i, s);
                            }
                        })
                        .build());
            }
        }
    }

    /**
     * Loads a splash ad for the configured splash position and, once loaded, shows it inside
     * frameLayout. A null container fails at once through onShowAdFailed. A missing load manager
     * returns with no callback. The scene is built before that check, so a non-numeric splash
     * position throws NumberFormatException from Long.parseLong even when the SDK is not ready.
     */
    public void startSplashAd(Activity activity, FrameLayout frameLayout) {
        if (frameLayout == null) {
            if (adCallBack != null) {
                adCallBack.onShowAdFailed("frameLayout==null");
            }
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(ksAdPos.getSplashAdPos()));
        final SplashAdExtraData splashAdExtraData = new SplashAdExtraData();
        // Turns the shake status off for this splash request through its extra data.
        splashAdExtraData.setDisableShakeStatus(true);
        builder.setSplashExtraData(splashAdExtraData);
        KsScene scene = builder.build();
        if (KsAdSDK.getLoadManager() == null) {
            return;
        }
        Log.d(TAG, "startSplashAd: ");
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError: s=" + s);
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(s);
                }
            }

            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                Log.d(TAG, "onSplashScreenAdLoad: ");
                if (adCallBack != null) {
                    // Load success is reported before showing; a null ad then fails inside
                    // showSplashAd.
                    adCallBack.onLoadAdSuccess();
                }
                showSplashAd(activity, ksSplashScreenAd, frameLayout);
            }
        });

    }

    /**
     * Renders the loaded splash into frameLayout and routes its events to adCallBack. The bean
     * records a click and is reported with zero eCpm and the splash position when the splash ends,
     * whether by the end of its countdown or by a skip.
     */
    private void showSplashAd(Activity activity, final KsSplashScreenAd splashScreenAd, FrameLayout frameLayout) {
        if (splashScreenAd == null) {
            if (adCallBack != null) {
                adCallBack.onShowAdFailed("splashScreenAd==null");
            }
            return;
        }
        // One bean per shown ad. The listener captures it, so a click recorded earlier is still
        // set when onAdShowEnd reports it.
        final EventBean bean = new EventBean();
        View view = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                bean.setClickState(1);
            }


            @Override
            public void onAdShowError(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(s);
                }
            }

            @Override
            public void onAdShowEnd() {
                if (adCallBack != null) {
                    bean.seteCpm(0);
                    bean.setAdPosId(ksAdPos.getSplashAdPos());
                    adCallBack.onShowAdClose(bean, ConstantConfig.adTypeKp);
                }

            }

            @Override
            public void onAdShowStart() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }


            @Override
            public void onSkippedAd() {
                // A skip ends the splash as the countdown's end does.
                onAdShowEnd();
            }
        });
        // Clears the container first so the splash replaces anything shown there, then sizes it
        // MATCH_PARENT in both directions to fill the container.
        frameLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        frameLayout.addView(view);
    }


    /**
     * Loads a reward video for the reward position and plays the first ad returned. Load success
     * is reported before the list is checked, so a null or empty list ends there with no close or
     * failure callback.
     */
    public void startRewardAd(final Activity activity) {
        final KsScene scene = new KsScene.Builder(Long.parseLong(ksAdPos.getRewardAdPos())).build();
        if (KsAdSDK.getLoadManager() == null) {
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError: s=" + s);
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(s);
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
                if (list == null || list.isEmpty()) {
                    return;
                }
                KsRewardVideoAd ksRewardVideoAd = list.get(0);
                showRewardAd(activity, ksRewardVideoAd);
            }
        });
    }

    /**
     * Shows the reward video in portrait, as showLandscape is false. Reward verification is only
     * logged; callers learn that the ad is over from the onShowAdClose sent at onPageDismiss,
     * tagged adTypeJiLi.
     */
    private void showRewardAd(Activity activity, KsRewardVideoAd ksRewardVideoAd) {
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        final EventBean bean = new EventBean();
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                bean.setClickState(1);
            }

            @Override
            public void onPageDismiss() {
                Log.d(TAG, "onPageDismiss: ");
                // Close is reported once the ad page is gone, whether or not the video ended.
                if (adCallBack != null) {
                    bean.seteCpm(0);
                    bean.setAdPosId(String.valueOf(ksAdPos.getRewardAdPos()));
                    adCallBack.onShowAdClose(bean, ConstantConfig.adTypeJiLi);
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed("视频播放出错");
                }
            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoSkipToEnd(long l) {
                Log.d(TAG, "onVideoSkipToEnd: ");
            }

            @Override
            public void onRewardVerify() {
                Log.d(TAG, "onRewardVerify: ");
            }

            @Override
            public void onExtraRewardVerify(int i) {

            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

            }
        });
        ksRewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
    }


    /**
     * Follows the same load pattern as startRewardAd for the interstitial position: parse the id,
     * check the load manager, report load success, then show the first ad of a non-empty list.
     */
    public void startInsertAd(final Activity activity) {
        KsScene scene = new KsScene.Builder(Long.parseLong(ksAdPos.getInsertAdPos())).build();
        if (KsAdSDK.getLoadManager() == null) {
            return;
        }
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError: error=" + s);
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(s);
                }
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
                if (list == null || list.isEmpty()) {
                    return;
                }
                KsInterstitialAd interstitialAd = list.get(0);
                showInsertAd(activity, interstitialAd);
            }
        });

    }

    /**
     * Shows the interstitial with video sound on. Its listener records no clicks, so the close
     * bean keeps EventBean's default click state. The close is sent from onAdClosed, not
     * onPageDismiss.
     */
    private void showInsertAd(Activity activity, KsInterstitialAd interstitialAd) {
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .build();
        final EventBean bean = new EventBean();
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClosed() {
                if (adCallBack != null) {
                    bean.seteCpm(0);
                    bean.setAdPosId(String.valueOf(ksAdPos.getInsertAdPos()));
                    adCallBack.onShowAdClose(bean, ConstantConfig.adTypeInsert);
                }
            }

            @Override
            public void onPageDismiss() {
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed("视频播放错误");
                }
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onSkippedAd() {
            }
        });
        interstitialAd.showInterstitialAd(activity, config);
    }



    /**
     * Loads a config feed ad and places the first one into frameLayout. As with the other types,
     * load success is reported before the empty-list check.
     */
    public void startFeedAd(final Activity activity, final FrameLayout frameLayout) {
        KsScene scene = new KsScene.Builder(Long.parseLong(ksAdPos.getFeedAdPos())).build();
        if (KsAdSDK.getLoadManager() == null) {
            return;
        }
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(s);
                }
                Log.d(TAG, "onError: s=" + s);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
                if (list == null || list.size() == 0) {
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                showFeedAd(activity, ksFeedAd, frameLayout);
            }
        });

    }

    /**
     * Sets the video autoplay type, attaches the listeners, then swaps the feed view into
     * frameLayout.
     */
    private void showFeedAd(Activity activity, KsFeedAd ksFeedAd, FrameLayout frameLayout) {

        ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                .videoAutoPlayType(1)
                .build());
        final EventBean bean = new EventBean();
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                bean.setClickState(1);
            }

            // For feeds, onShowAdClose with adTypeFeed is sent when the ad is shown rather than on
            // dismissal. A click that comes later changes the bean only after it has been
            // reported.
            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow: ");
                if (adCallBack != null) {
                    bean.seteCpm(0);
                    bean.setAdPosId(String.valueOf(ksAdPos.getFeedAdPos()));
                    adCallBack.onShowAdClose(bean, ConstantConfig.adTypeFeed);
                }
            }

            @Override
            public void onDislikeClicked() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }
        });
        View view = ksFeedAd.getFeedView(activity);
        // Removes earlier children so only this feed view remains in the container.
        frameLayout.removeAllViews();
        frameLayout.addView(view);

    }

}
