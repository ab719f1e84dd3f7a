/*
 * Wraps the mediation ad SDK in a single process-wide instance. doInit reads ad-position config
 * and starts the SDK once. The splash, reward, insert, feed and banner entry points each build an
 * AdSlot from the configured position ids, request an ad, and hand the loaded, cached or rendered
 * ad to a private show method. Show listeners collect click state, eCPM and slot id into an
 * EventBean and report load success, failure messages or show/close events through one shared
 * AdCallBack. Slot builders read gmAdPos directly, so updateAdPos (run by doInit) must have filled
 * it before any load method is called.
 */
package com.base.adbaseproject.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.base.adbaseproject.BaseApplication;
import com.base.adbaseproject.R;
import com.base.adbaseproject.bean.AdPosBean;
import com.base.adbaseproject.bean.EventBean;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.base.adbaseproject.utils.UIUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

public class GroMoreManager {
    /**
     * Position ids for every ad format. Refreshed by updateAdPos and read by all slot builders and
     * by toStartFeedAd.
     */
    private AdPosBean gmAdPos;
    /**
     * Becomes true only after both TTAdSdk.init and start have been called. It stops later doInit
     * calls from initializing again.
     */
    private boolean sInit;
    /**
     * The splash ad from the latest successful render. Written by the load listener and read by
     * showSplashAd.
     */
    private CSJSplashAd mCsjSplashAd;
    /**
     * First ad of the most recent feed load. Each load overwrites it, and showFeedAd reads it.
     */
    private TTFeedAd ttFeedAd;
    /**
     * Single listener for every ad type. Most listeners read this field when an event fires, so
     * whichever callback was set last receives events, even for ads requested earlier.
     */
    private AdCallBack adCallBack;
    /**
     * Full config response that gmAdPos is taken from.
     */
    private ResponseDataBean adPosData;

    /**
     * When the config manager has no data yet, gmAdPos keeps its previous value rather than being
     * cleared.
     */
    public void updateAdPos() {
        adPosData = AdConfigManager.getInstance().getAdPosData();
        if (adPosData != null) {
            gmAdPos = adPosData.getGmAdPos();
        }
    }


    private GroMoreManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization makes that creation thread-safe.
     */
    private static class GroMoreManagerHolder {
        public static final GroMoreManager instance = new GroMoreManager();
    }

    public static GroMoreManager getInstance() {
        return GroMoreManagerHolder.instance;
    }

    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    /**
     * Safe to call repeatedly. After the first successful start it returns at once, and before
     * that it retries whenever config becomes available.
     */
    public void doInit(Context applicationContext, TTAdSdk.Callback callback) {
        if (sInit) {
            return;
        }
        updateAdPos();
        // Returning here leaves sInit false, so a later call can still initialize once an app id
        // has arrived.
        if (gmAdPos == null || gmAdPos.getAdAppId() == null) {
            return;
        }
        String appName = BaseApplication.getInstance().getResources().getString(R.string.app_name);
        TTAdSdk.init(applicationContext, new TTAdConfig.Builder()
                .appId(gmAdPos.getAdAppId()).appName(appName).useMediation(true)
                .debug(false).themeStatus(0).supportMultiProcess(false).build());
        TTAdSdk.start(callback);
        // Set only after the init and start calls have been made, so a run that returned early
        // above is not counted as initialized.
        sInit = true;
    }

    /**
     * 开屏广告的广告位 需要传入屏幕宽高
     */
    private AdSlot buildSplashAdSlot(Activity activity) {
        // The splash slot asks for an image as large as the full screen in pixels.
        int width = UIUtils.getScreenWidthInPx(activity);
        int height = UIUtils.getScreenHeightInPx(activity);
        return new AdSlot.Builder()
                .setCodeId(gmAdPos.getSplashAdPos())
                .setImageAcceptedSize(width, height)
                .build();
    }


    /**
     * 奖励视频的广告位 需要传入广告方向
     */
    private AdSlot buildRewardAdSlot() {
        // Returns null when the config has no reward position id, and toStartRewardVideo passes
        // that result straight to the load call.
        if (gmAdPos.getRewardAdPos() == null) {
            return null;
        }
        return new AdSlot.Builder()
                .setCodeId(gmAdPos.getRewardAdPos())
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .build())
                .build();
    }


    private AdSlot buildBannerAdSlot(Activity activity) {
        if (gmAdPos.getBannerAdPos() == null) {
            return null;
        }
        int width = UIUtils.getScreenWidthInPx(activity);
        // Banner size is the full screen width by UIUtils.dp2px(activity, 75).
        int dp2px = UIUtils.dp2px(activity, 75);
        return new AdSlot.Builder()
                .setCodeId(gmAdPos.getBannerAdPos()) //广告位id
                .setImageAcceptedSize(width, dp2px)
                .build();
    }


    /**
     * 插屏广告位 需要传入广告方向
     */
    private AdSlot buildInsertAdSlot() {
        // Returns null when no insert position id is configured. Otherwise the slot is muted, with
        // volume 0.7 and bid notification enabled.
        if (gmAdPos.getInsertAdPos() == null) {
            return null;
        }
        Log.d("xyc", "buildInsertAdSlot: gmAdPos.getInsertAdPos()=" + gmAdPos.getInsertAdPos());
        return new AdSlot.Builder()
                .setCodeId(gmAdPos.getInsertAdPos())
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setBidNotify(true)
                        .build())
                .build();
    }


    private void showToast(String msg) {
        ToastUtils.showLong(msg);
    }

    /**
     * Flow: load, then onRewardVideoAdLoad reports load success, then the cached callback shows
     * the ad. A load error and a playback error both report the same failure text.
     */
    public void toStartRewardVideo(Activity activity) {
        AdSlot adSlot = buildRewardAdSlot();
        TTAdNative adNative =
                TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed("视频加载失败");
                }
            }

            // Load success is reported here, but the ad is not shown until the cached callback
            // below.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                //广告加载成功并未缓存
                Log.d("xyc", "onRewardVideoAdLoad: 广告加载成功");
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.d("xyc", "onRewardVideoCached: 广告缓存成功");
                // Showing waits for the cached callback, so playback starts only once the video is
                // cached.
                showRewardAd(activity, ttRewardVideoAd);
            }
        });
    }

    private void showRewardAd(Activity activity, TTRewardVideoAd ttRewardVideoAd) {
        if (ttRewardVideoAd == null) {
            return;
        }
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            boolean isReward = false;

            @Override
            public void onAdShow() {
                // Without a mediation manager or show eCPM, no toast is shown.
                MediationBaseManager mediationManager = ttRewardVideoAd.getMediationManager();
                if (mediationManager == null || mediationManager.getShowEcpm() == null) {
                    return;
                }

                MediationAdEcpmInfo mediationAdEcpmInfo = mediationManager.getShowEcpm();
                // The toast is posted to the UI thread because SDK callbacks are not assumed to
                // arrive on it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String ecpm = mediationAdEcpmInfo.getEcpm();
                        float v = Float.parseFloat(ecpm);
                        // Example: an eCPM string "250000" parses to 250000.0, and dividing by
                        // 100000 gives 2.5, formatted as "2.50". String.format uses the default
                        // locale, so the decimal separator can vary.
                        String str = String.format("%.2f", v / 100000);
                        showToast(str);
                    }
                });
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("xyc", "onAdVideoBarClick: ");
            }

            // A close is reported only when the mediation manager has a show eCPM. Otherwise the
            // callback gets no close event for this ad.
            @Override
            public void onAdClose() {
                MediationBaseManager mediationManager = ttRewardVideoAd.getMediationManager();
                if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo mediationAdEcpmInfo = mediationManager.getShowEcpm();
                    EventBean eventBean = new EventBean();
                    // The eCPM comes as a string and is parsed to a float before being stored on
                    // the event.
                    eventBean.seteCpm(Float.parseFloat(mediationAdEcpmInfo.getEcpm()));
                    Log.d("xyc", "onAdClose: ecpm=" + eventBean.geteCpm());
                    eventBean.setAdPosId(mediationAdEcpmInfo.getSlotId());

                    if (adCallBack != null) {
                        adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeJiLi);
                    }
                }
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
            }

            @Override
            public void onVideoError() {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed("视频加载失败");
                }
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {
                this.isReward = b;
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }
        });

        // The interaction listener is attached before showing so that the show and close events
        // are caught.
        ttRewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * Insert ads use the full-screen video API. Like reward ads, they are shown from the cached
     * callback.
     */
    public void toStartInsertAd(Activity activity) {
        AdSlot adSlot = buildInsertAdSlot();
        TTAdNative adNative =
                TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("xyc", "InterstitialFull onError code = " + code + " msg = " + message);
                if (adCallBack == null) {
                    return;
                }
                adCallBack.onShowAdFailed(message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
            }

            // Load success is reported here as well as in onFullScreenVideoAdLoad, so a successful
            // insert ad signals onLoadAdSuccess twice.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
                showInsertAd(activity, ad);
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * Of the interaction events, only onAdClose reaches the callback.
     */
    private void showInsertAd(Activity activity, TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdVideoBarClick() {

            }

            // No callback, or no show eCPM, means no close event is sent.
            @Override
            public void onAdClose() {
                if (adCallBack == null) {
                    return;
                }
                MediationBaseManager mediationManager = ad.getMediationManager();
                if (mediationManager == null || mediationManager.getShowEcpm() == null) {
                    return;
                }

                MediationAdEcpmInfo mediationAdEcpmInfo = mediationManager.getShowEcpm();
                EventBean eventBean = new EventBean();
                eventBean.seteCpm(Float.parseFloat(mediationAdEcpmInfo.getEcpm()));
                eventBean.setAdPosId(mediationAdEcpmInfo.getSlotId());
                adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeInsert);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        ad.showFullScreenVideoAd(activity);

    }

    /**
     * The feed slot is built inline and requests one ad at screen width by UIUtils.dp2px(activity,
     * 340). It uses gmAdPos without a null check on the position.
     */
    public void toStartFeedAd(Activity activity, FrameLayout mFlFeed) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(gmAdPos.getFeedAdPos())
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity, 340))
                .setAdCount(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("xyc", "onError: s="+s);
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(s);
                }
            }

            // Load success is reported before the list is checked, so an empty result still counts
            // as loaded.
            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (adCallBack != null) {
                    adCallBack.onLoadAdSuccess();
                }
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first ad is kept. It is stored in the shared field that showFeedAd
                // reads.
                ttFeedAd = list.get(0);
                showFeedAd(activity, mFlFeed);
            }
        });
    }

    /**
     * 只展示模板渲染的信息流广告，渲染成功后将广告View放入容器；自渲染广告不处理
     */
    private void showFeedAd(Activity activity, FrameLayout mFlFeed) {
        // Nothing is shown when no feed ad is stored.
        if (ttFeedAd == null) {
            return;
        }

        MediationNativeManager mediationNativeManager = ttFeedAd.getMediationManager();
        if (mediationNativeManager == null) {
            return;
        }

        // Non-express feed ads are logged and dropped, and no failure reaches the callback.
        if (!mediationNativeManager.isExpress()) {
            //非模板信息流，开发者自行实现View渲染流程，不再赘述
            Log.d("xyc", "showFeedAd: 非模板广告");
            return;
        }

        // One event per render. Clicks set its click state, and the show event fills in eCPM and
        // slot id.
        EventBean eventBean = new EventBean();
        // Local copy so that onAdShow and onRenderSuccess use this ad even if a later load
        // replaces ttFeedAd.
        TTFeedAd feedAd = ttFeedAd;
        ttFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(msg);
                }
            }

            @Override
            public void onAdClick() {
                eventBean.setClickState(1);
            }

            // For feed ads the report goes through onShowAdClose when the ad is shown, not when it
            // closes. Its click state reflects only clicks recorded before that point.
            @Override
            public void onAdShow() {
                if (adCallBack == null) {
                    return;
                }
                MediationBaseManager mediationManager = feedAd.getMediationManager();
                if (mediationManager == null || mediationManager.getShowEcpm() == null) {
                    return;
                }

                MediationAdEcpmInfo mediationAdEcpmInfo = mediationManager.getShowEcpm();
                eventBean.seteCpm(Float.parseFloat(mediationAdEcpmInfo.getEcpm()));
                eventBean.setAdPosId(mediationAdEcpmInfo.getSlotId());
                adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeFeed);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1, boolean b) {
                // Places the view of the ad this render belongs to, even if another feed load
                // replaced ttFeedAd meanwhile.
                if (feedAd != null) {
                    View adView = feedAd.getAdView();
                    // The view is detached from any previous parent first, because Android throws
                    // when a view that already has a parent is added to another ViewGroup.
                    UIUtils.removeFromParent(adView);
                    mFlFeed.removeAllViews();
                    mFlFeed.addView(adView);
                }
            }
        });
        // Rendering triggers the listener above. The view enters the container only in
        // onRenderSuccess.
        ttFeedAd.render();
    }

    /**
     * Flow: banner express load, then the first ad is shown on the UI thread, where the listeners
     * are attached and the view is added.
     */
    public void toStartBannerAd(Activity activity, FrameLayout mFlBanner) {
        AdSlot adSlot = buildBannerAdSlot(activity);
        TTAdNative adNative =
                TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("xyc", "banner load fail: errCode: " + code + ", errMsg: " + message);
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed("广告请求出错");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used. A null or empty list is reported as a failed request.
                if (ads != null && ads.size() > 0) {
                    // The current adCallBack is captured here and passed along, so this banner
                    // reports to that callback even if the field changes later.
                    activity.runOnUiThread(() -> showBannerAd(ads.get(0), activity, mFlBanner, adCallBack));
                    return;
                }
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed("广告请求出错");
                }
            }

        });
    }

    /**
     * The adCallBack parameter shadows the field, so this banner's events go to the callback
     * captured at load time.
     */
    private void showBannerAd(TTNativeExpressAd mBannerAd, Activity activity, FrameLayout mFlBanner, AdCallBack adCallBack) {
        // Shared by the click and show listeners, so a click recorded before the show is carried
        // in the report.
        EventBean eventBean = new EventBean();
        mBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                eventBean.setClickState(1);
            }

            @Override
            public void onAdShow(View view, int type) {
                // The toast and eCPM capture happen whether or not a callback exists.
                MediationBaseManager mediationManager = mBannerAd.getMediationManager();
                if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                    MediationAdEcpmInfo mediationAdEcpmInfo = mediationManager.getShowEcpm();
                    String ecpm = mediationAdEcpmInfo.getEcpm();
                    float v = Float.parseFloat(ecpm);
                    String str = String.format("%.2f", v / 100000);
                    showToast(str);
                    eventBean.seteCpm(Float.parseFloat(mediationAdEcpmInfo.getEcpm()));
                    eventBean.setAdPosId(mediationAdEcpmInfo.getSlotId());
                }
                // The banner is reported through onShowAdClose at show time, whether or not eCPM
                // data was filled in.
                if (adCallBack == null) {
                    return;
                }
                adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeBanner);
            }

            @Override
            public void onRenderFail(View view, String msg, int errCode) {
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed("广告请求出错");
                }
            }

            @Override
            public void onRenderSuccess(View view, float rawWidth, float rawHeight) {

            }
        });
        // All three dislike handlers are empty, so a dislike choice triggers no action in this
        // class.
        mBannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });


        // The banner view is added right away rather than waiting for onRenderSuccess, which does
        // nothing. A null view or container leaves the layout unchanged.
        View bannerView = mBannerAd.getExpressAdView();
        if (bannerView != null && mFlBanner != null) {
            mFlBanner.removeAllViews();
            mFlBanner.addView(bannerView);
        }


    }

    /**
     * 开屏广告加载
     */
    public void toLoadSplashAd(Activity activity, FrameLayout mFlSplash) {
        // Flow: a successful render stores the ad and shows it in mFlSplash. A load or render
        // failure reports the SDK error message.
        AdSlot adSlot = buildSplashAdSlot(activity);
        TTAdNative adNative =
                TTAdSdk.getAdManager().createAdNative(activity);

        // Successful loads are ignored. Showing is driven only by onSplashRenderSuccess.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d("xyc", "onSplashLoadFail: csjAdError=" + csjAdError.getMsg());
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(csjAdError.getMsg());
                }

            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // Stored in the shared field so that showSplashAd, which is public, can show the
                // current splash ad again later.
                mCsjSplashAd = csjSplashAd;
                showSplashAd(activity, mFlSplash);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d("xyc", "onSplashRenderFail: csjAdError=" + csjAdError.getMsg());
                if (adCallBack != null) {
                    adCallBack.onShowAdFailed(csjAdError.getMsg());
                }
            }
        }, 4500);
    }

    /**
     * 展示开屏广告
     */
    public void showSplashAd(Activity activity, FrameLayout mFlSplash) {
        // Returns silently when no splash ad has rendered yet.
        if (mCsjSplashAd == null) {
            return;
        }
        // Shared by the click and close listeners, so a click before closing is carried in the
        // close report.
        EventBean eventBean = new EventBean();
        mCsjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                activity.runOnUiThread(() -> {
                    // As in the other show callbacks, no mediation manager or show ecpm means no
                    // toast.
                    MediationBaseManager mediationManager = csjSplashAd.getMediationManager();
                    if (mediationManager == null || mediationManager.getShowEcpm() == null) {
                        return;
                    }
                    String ecpm = mediationManager.getShowEcpm().getEcpm();
                    if (ecpm != null) {
                        String str = String.format("%.2f", Float.parseFloat(ecpm) / 100000);
                        showToast("当前广告预估收益：" + str);
                    }
                });
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                eventBean.setClickState(1);
            }

            // A close is reported only when a callback is set and a show eCPM exists.
            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                if (adCallBack == null) {
                    return;
                }
                MediationBaseManager mediationManager = csjSplashAd.getMediationManager();
                if (mediationManager == null || mediationManager.getShowEcpm() == null) {
                    return;
                }
                MediationAdEcpmInfo mediationAdEcpmInfo = mediationManager.getShowEcpm();
                eventBean.seteCpm(Float.parseFloat(mediationAdEcpmInfo.getEcpm()));
                eventBean.setAdPosId(mediationAdEcpmInfo.getSlotId());
                adCallBack.onShowAdClose(eventBean, ConstantConfig.adTypeKp);
            }

        });
        // The splash view is detached from any earlier parent and the container is cleared, so the
        // container ends up holding only this view.
        View view = mCsjSplashAd.getSplashView();
        UIUtils.removeFromParent(view);
        mFlSplash.removeAllViews();
        mFlSplash.addView(view);
    }
}
