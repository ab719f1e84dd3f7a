/*
 * Decides whether an ad of one requested type may load, starts it on the chosen ad platform, and
 * reports the result. startCheckAd reads the global ad switch and the current platform, and may
 * ask the server for a device check through HttpManager. It then calls toStartLoadAd, which shows
 * a loading view, checks that platform's slot settings and the display container, installs an
 * AdCallBack on the platform's manager and starts the ad. Every outcome goes out as an AdLoadEvent
 * on EventBus through sendEvent. Shown or failed ads are also uploaded through toUploadAdEvent.
 * The singleton's fields (platform, container, chaining flag) are shared by every request and read
 * later by asynchronous callbacks.
 */
package com.base.adbaseproject.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.base.adbaseproject.DengMiActivity;
import com.base.adbaseproject.DetailActivity;
import com.base.adbaseproject.LianLianDetailActivity;
import com.base.adbaseproject.MostActivity;
import com.base.adbaseproject.PictureActivity;
import com.base.adbaseproject.bean.AdPosBean;
import com.base.adbaseproject.bean.EventBean;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.base.adbaseproject.event.AdLoadEvent;
import com.base.adbaseproject.http.HttpCallBack;
import com.base.adbaseproject.http.HttpManager;
import com.base.adbaseproject.utils.DataUtils;
import com.base.adbaseproject.views.ViewLoading;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton front end over the platform managers (GroMoreManager, UnionManager, KsManager,
 * SigMobManager, BdAdManager). Callers get results only as EventBus posts, never as return values,
 * so a screen must subscribe for AdLoadEvent before it starts a request.
 */
public class AdLoadManager {
    /**
     * Log tag used for every debug line in this class.
     */
    private String TAG = "xyc";

    /**
     * Starts as adPlatformGm and changes only in startCheckAd, after the switch check passes. A
     * direct call to toStartLoadAd, including the chained interstitial, uses whatever value the
     * last startCheckAd left here.
     */
    private int currentAdPlatform = ConstantConfig.adPlatformGm;
    /**
     * One container shared by all requests. Banner, splash and feed branches need it non-null;
     * otherwise they post a failure. The three-argument startCheckAd overwrites it on every call,
     * null included.
     */
    private FrameLayout flContainer;



    /**
     * Read when an ad of type adTypeJiLi closes, not when it is requested. Only the value
     * adAfterNoInsert stops a follow-up interstitial.
     */
    private int afterLoadInsert = ConstantConfig.adAfterInsert;  //激励广告加载之后是否跟插屏

    /**
     * Private, so the only instance is the one made by the holder class below.
     */
    private AdLoadManager() {
    }

    /**
     * Takes effect for any ad of type adTypeJiLi that closes after this call, including one
     * already showing, because the flag is read in the close callback.
     */
    public void setInsertAdAfterJiLi(int adAfterJiLi) {
        afterLoadInsert = adAfterJiLi;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only once,
     * on the first getInstance call.
     */
    private static class AdLoadManagerHolder {
        public static final AdLoadManager instance = new AdLoadManager();
    }

    public static AdLoadManager getInstance() {
        return AdLoadManager.AdLoadManagerHolder.instance;
    }


    /**
     * Sets the container that the two-argument startCheckAd passes on. A later three-argument call
     * replaces it.
     */
    public void setFrameLayout(FrameLayout frameLayout) {
        this.flContainer = frameLayout;
    }

    //广告类型  1 激励视频   2 开屏     3banner广告  4插屏  5信息流广告

    public void startCheckAd(final Activity activity, final int adTypeValue) {
        // Reuses the stored container. If setFrameLayout was never called, flContainer is null,
        // and banner, splash and feed requests then fail at their container check.
        startCheckAd(activity, adTypeValue, flContainer);
    }


    //检查广告开关和设备状态，不满足时直接发送广告加载失败消息
    public void startCheckAd(final Activity activity, final int adTypeValue, FrameLayout frameLayout) {
        // The two-argument overload hands in the container already set, so one given through
        // setFrameLayout stays for banner, splash and feed requests.
        this.flContainer = frameLayout;

        // The global switch is checked before anything else. When it is closed, a failure is
        // posted at once: no platform is read, no loading view is shown, no upload is made.
        int adSwitchState = AdConfigManager.getInstance().getAdSwitchState();
        // This event object is filled and posted only on this method's failure paths.
        // toStartLoadAd creates its own event for the load itself.
        AdLoadEvent event = new AdLoadEvent();
        if (adSwitchState == ConstantConfig.adStateClose) {
            sendEvent(event, activity, adTypeValue, null, ConstantConfig.adLoadFailed);
            return;
        }

        // The platform is read only after the switch check passes, so a closed switch leaves the
        // previous platform in the field.
        currentAdPlatform = AdConfigManager.getInstance().getCurrentAdPlatform();

        // When the device-check state is adFkStateClose, the server call is skipped and loading
        // starts at once, on the calling thread.
        int adFkState = AdConfigManager.getInstance().getAdFkState();
        if (adFkState == ConstantConfig.adFkStateClose) {
            toStartLoadAd(activity, adTypeValue);
            return;
        }
        // Asynchronous device check. Both callbacks move their work onto the activity's UI thread
        // with runOnUiThread before they post events or start the load.
        HttpManager.getInstance().checkDevice(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseDataBean responseDataBean, String msg) {
                // Logs the server's isNeedLoad answer before the thread switch.
                Log.d(TAG, "onSuccess: " + responseDataBean.isNeedLoad());
                activity.runOnUiThread(() -> {
                    // A false isNeedLoad is treated like a closed switch: a failure is posted with
                    // the default message and no ad loads.
                    if (!responseDataBean.isNeedLoad()) {
                        sendEvent(event, activity, adTypeValue, null, ConstantConfig.adLoadFailed);

                        return;
                    }
                    toStartLoadAd(activity, adTypeValue);
                });
            }

            @Override
            public void failed(int code, String msg) {
                activity.runOnUiThread(() -> {
                    // Code 601 on any non-banner request only shows the server message as a toast
                    // and posts no AdLoadEvent, so a subscriber gets no result for that request.
                    // Banner requests with 601, and any other code, post a failure.
                    if (code == 601 && adTypeValue != ConstantConfig.adTypeBanner) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendEvent(event, activity, adTypeValue, null, ConstantConfig.adLoadFailed);
                });
            }

        });
    }


    /**
     * Fills one event and posts it. state is adLoadSuccess or adLoadFailed, and adTypeValue is the
     * type the caller passes. On the close callbacks of most platforms this is the close code the
     * manager hands in, not the requested type.
     */
    private void sendEvent(AdLoadEvent event, Activity activity, int adTypeValue, String msg, int state) {
        event.setAdLoadState(state);
        event.setAdTypeValue(adTypeValue);

        // fromType lets each screen's subscriber ignore events meant for other screens. The checks
        // are separate ifs, so a later match overwrites an earlier one, and an activity of any
        // other class leaves fromType unset.
        if (activity instanceof LianLianDetailActivity) {
            event.setFromType("llDetail");
        }
        if (activity instanceof DetailActivity) {
            event.setFromType("detail");
        }
        if (activity instanceof MostActivity) {
            event.setFromType("most");
        }
        if (activity instanceof DengMiActivity) {
            event.setFromType("dengMe");
        }
        if (activity instanceof PictureActivity) {
            event.setFromType("picture");
        }


        // The switch state is read again at post time, so the event carries the value current when
        // it is sent, not when the request began.
        int adSwitchState = AdConfigManager.getInstance().getAdSwitchState();
        event.setAdOpenState(adSwitchState);
        // A null or empty msg becomes the fixed default text. This also applies to adLoadSuccess
        // calls that pass an empty string.
        if (msg == null || msg.isEmpty()) {
            msg = "广告加载失败，请重试";
        }
        event.setMsg(msg);
        // Posted on the default bus from whatever thread called sendEvent. Depending on the
        // branch, that is the UI thread or the thread the platform callback runs on.
        EventBus.getDefault().post(event);
    }


    //判断当前加载的是什么广告
    public void toStartLoadAd(final Activity activity, final int adTypeValue) {
        // Upload record for this request. The platform name, the slot id and, on close or failure,
        // the code, eCpm and error text are added below and in the callbacks.
        EventBean bean = new EventBean();
        bean.setAdTypeValue(adTypeValue);
        // With no slot configuration, the request fails before the loading view is shown, so there
        // is nothing to dismiss.
        ResponseDataBean adPosData = AdConfigManager.getInstance().getAdPosData();
        AdLoadEvent event = new AdLoadEvent();
        Log.d(TAG, "toStartLoadAd:adPosData=" + adPosData);
        if (adPosData == null) {
            sendEvent(event, activity, adTypeValue, null, ConstantConfig.adLoadFailed);
            return;
        }
        Log.d(TAG, "toStartLoadAd: currentAdPlatform=" + currentAdPlatform);

        // The loading view is shown from here on. Every failure path below dismisses it before or
        // while posting, and each callback's success, failure or close path dismisses it as well.
        activity.runOnUiThread(() -> {
            ViewLoading.show(activity);
        });


        // The platform blocks are separate ifs. Only the one equal to currentAdPlatform runs,
        // because the field does not change during this synchronous pass.
        if (currentAdPlatform == ConstantConfig.adPlatformGm) {
            // If the platform's open state is closeState, the request fails before the manager is
            // touched.
            int csjOpenState = adPosData.getCsjOpenState();
            if (csjOpenState == ConstantConfig.closeState) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "csj广告未开启", ConstantConfig.adLoadFailed);
                return;
            }
            // A missing slot object or a null app id ends the request here. Nothing is configured
            // or started.
            AdPosBean gmAdPos = adPosData.getGmAdPos();
            if (gmAdPos == null || gmAdPos.getAdAppId() == null) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "appId为空", ConstantConfig.adLoadFailed);
                return;
            }
            // The manager's slot settings are refreshed first, then the callback is installed, and
            // only after that is a start method called, so the start call below already reports to
            // this callback.
            GroMoreManager.getInstance().updateAdPos();
            // Only this platform marks the upload record with setJuHeState(true). The other
            // branches set false.
            bean.setJuHeState(true);
            bean.setAdPlatform("穿山甲GroMore");
            // The callback captures this call's activity, event, requested type and bean, so
            // results are reported against this request even though they arrive later.
            GroMoreManager.getInstance().setAdCallBack(new AdCallBack() {
                @Override
                public void onShowAdClose(EventBean showBean, int adType) {
                    // On close, the loading view is dismissed and success is posted with the
                    // requested type. The bean then takes the slot id and eCpm from showBean, with
                    // code 0, and is uploaded.
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "", ConstantConfig.adLoadSuccess);


                    bean.setCode(0);
                    bean.setAdLoadState(ConstantConfig.adLoadSuccess);
                    bean.setAdPosId(showBean.getAdPosId());
                    bean.seteCpm(showBean.geteCpm());
                    toUploadAdEvent(bean);

                    // Chaining happens only when the closed ad was requested as adTypeJiLi. The
                    // follow-up goes straight to toStartLoadAd with adTypeInsert, so it skips the
                    // switch and device checks in startCheckAd.
                    if (adTypeValue == ConstantConfig.adTypeJiLi) {
                        if (afterLoadInsert == ConstantConfig.adAfterNoInsert) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            // Creating the Handler inside runOnUiThread binds it to the main
                            // looper. The delay is in seconds, for example 3 gives 3000 ms. The
                            // long literal keeps the multiplication in long arithmetic.
                            // A screen closed before the delay ends gets no interstitial.
                            int randomNumber = DataUtils.getRandomNumber();
                            Log.d(TAG, "onShowAdClose: 激励之后，跟插屏number=" + randomNumber);
                            new Handler().postDelayed(() -> {
                                if (!activity.isFinishing()) {
                                    toStartLoadAd(activity, ConstantConfig.adTypeInsert);
                                }
                            }, randomNumber * 1000L);
                        });

                    }
                }

                @Override
                public void onShowAdFailed(String error) {
                    // The error text is not put in the event. An empty msg is passed, so
                    // subscribers see the default text, while the error goes only into the upload
                    // record.
                    Log.d(TAG, "gm=onShowAdFailed: error=" + error);
                    sendEvent(event, activity, adTypeValue, "", ConstantConfig.adLoadFailed);
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    // Code 500 marks the failure in the upload. Close uploads use 0.
                    bean.setCode(500);
                    bean.setErrorMsg(error);
                    bean.setAdLoadState(ConstantConfig.adLoadFailed);
                    toUploadAdEvent(bean);
                }

                @Override
                public void onLoadAdSuccess() {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                }
            });
            // The type blocks are separate ifs, and each one first checks that platform's slot id
            // for that type. A type matching none of them starts nothing and posts no event on
            // this platform.
            if (adTypeValue == ConstantConfig.adTypeJiLi) {
                if (gmAdPos.getRewardAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "激励视频广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }

                // On this platform the configured slot goes into setJuHeAdPosId. setAdPosId is
                // filled only on close, from showBean.
                bean.setJuHeAdPosId(gmAdPos.getRewardAdPos());


                // Started with the activity only. The result arrives through the callback
                // installed above.
                GroMoreManager.getInstance().toStartRewardVideo(activity);
            }



            // A null interstitial slot posts a failure. Otherwise the slot id is recorded and the
            // interstitial starts.
            if (adTypeValue == ConstantConfig.adTypeInsert) {
                if (gmAdPos.getInsertAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "插屏广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }

                bean.setJuHeAdPosId(gmAdPos.getInsertAdPos());

                GroMoreManager.getInstance().toStartInsertAd(activity);
            }
            // Banner, splash and feed need both a slot id and the shared container. Both are
            // checked, slot first, before the manager is called.
            if (adTypeValue == ConstantConfig.adTypeBanner) {
                if (gmAdPos.getBannerAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "横幅广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }

                bean.setJuHeAdPosId(gmAdPos.getBannerAdPos());
                // Checked after the slot id is recorded, so a missing container fails after
                // setJuHeAdPosId has already run on the bean.
                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "横幅广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }
                GroMoreManager.getInstance().toStartBannerAd(activity, flContainer);
            }
            // Splash follows the same checks as banner: slot id, then container, then start into
            // flContainer.
            if (adTypeValue == ConstantConfig.adTypeKp) {
                if (gmAdPos.getSplashAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告为空", ConstantConfig.adLoadFailed);
                    return;
                }

                bean.setJuHeAdPosId(gmAdPos.getSplashAdPos());

                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }
                GroMoreManager.getInstance().toLoadSplashAd(activity, flContainer);
            }



            // Feed also renders into flContainer and fails without it.
            if (adTypeValue == ConstantConfig.adTypeFeed) {
                if (gmAdPos.getFeedAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告为空", ConstantConfig.adLoadFailed);
                    return;
                }

                bean.setJuHeAdPosId(gmAdPos.getFeedAdPos());

                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }

                GroMoreManager.getInstance().toStartFeedAd(activity, flContainer);
            }
        }

        // On this platform the configured slot goes into setAdPosId at request time. On close it
        // is replaced by showBean's id.
        if (currentAdPlatform == ConstantConfig.adPlatformGdt) {
            int gdtOpenState = adPosData.getGdtOpenState();
            // A closed open state fails the request with the same message as the missing app id
            // case below.
            if (gdtOpenState == ConstantConfig.closeState) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "appId为空", ConstantConfig.adLoadFailed);
                return;
            }
            AdPosBean gdtAdPos = adPosData.getGdtAdPos();
            if (gdtAdPos == null || gdtAdPos.getAdAppId() == null) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "appId为空", ConstantConfig.adLoadFailed);
                return;
            }
            // As above, the slot settings are refreshed and the callback installed before any
            // start call.
            UnionManager.getInstance().updateAdPos();
            bean.setAdPlatform("优量汇");
            bean.setJuHeState(false);
            Log.d(TAG, "toStartLoadAd: 优量汇");
            // The callback mirrors the GroMore one, except that the failure event passes on the
            // SDK's message.
            UnionManager.getInstance().setAdCallBack(new AdCallBack() {
                @Override
                public void onShowAdClose(EventBean showBean, int adType) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    // The type reported on close is the close code the manager hands in. The
                    // chaining check below still uses the requested type.
                    sendEvent(event, activity, adType, "appId为空", ConstantConfig.adLoadSuccess);

                    // The upload uses the requested request's bean with code 0 and the shown ad's
                    // slot and eCpm.
                    bean.setCode(0);
                    bean.setAdLoadState(ConstantConfig.adLoadSuccess);
                    bean.setAdPosId(showBean.getAdPosId());
                    bean.seteCpm(showBean.geteCpm());
                    toUploadAdEvent(bean);

                    // Same chaining rule as the GroMore branch: only adTypeJiLi requests, and only
                    // when afterLoadInsert is not adAfterNoInsert.
                    if (adTypeValue == ConstantConfig.adTypeJiLi) {
                        if (afterLoadInsert == ConstantConfig.adAfterNoInsert) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            int randomNumber = DataUtils.getRandomNumber();
                            // Here the log runs inside the delayed task, so it prints when the
                            // delay ends, whether or not the activity has finished.
                            new Handler().postDelayed(() -> {
                                Log.d(TAG, "onShowAdClose: 激励之后，跟插屏");
                                if (!activity.isFinishing()) {
                                    toStartLoadAd(activity, ConstantConfig.adTypeInsert);
                                }
                            }, randomNumber * 1000L);
                        });
                    }
                }

                @Override
                public void onShowAdFailed(String msg) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    // The SDK message goes into the event. A null or empty message falls back to
                    // the default text in sendEvent.
                    sendEvent(event, activity, adTypeValue, msg, ConstantConfig.adLoadFailed);
                    bean.setCode(500);
                    bean.setErrorMsg(msg);
                    bean.setAdLoadState(ConstantConfig.adLoadFailed);
                    toUploadAdEvent(bean);
                }

                @Override
                public void onLoadAdSuccess() {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                }
            });
            if (adTypeValue == ConstantConfig.adTypeJiLi) {
                if (gdtAdPos.getRewardAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "激励广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }
                // The reward slot is recorded before the start call, so a failure upload carries
                // it.
                bean.setAdPosId(gdtAdPos.getRewardAdPos());
                UnionManager.getInstance().startRewardAd(activity);
            }

            // Banner needs a slot id and the container. The slot is recorded before the container
            // check.
            if (adTypeValue == ConstantConfig.adTypeBanner) {
                if (gdtAdPos.getBannerAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "横幅广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }
                bean.setAdPosId(gdtAdPos.getBannerAdPos());
                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "横幅广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }
                UnionManager.getInstance().startBannerAd(activity, flContainer);
            }

            // Splash is checked the same way as banner: slot, record, container, start.
            if (adTypeValue == ConstantConfig.adTypeKp) {
                if (gdtAdPos.getSplashAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }
                bean.setAdPosId(gdtAdPos.getSplashAdPos());
                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }
                UnionManager.getInstance().startSplash(activity, flContainer);
            }
            // Interstitial needs only a slot id, no container.
            if (adTypeValue == ConstantConfig.adTypeInsert) {
                if (gdtAdPos.getInsertAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "插屏广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }
                bean.setAdPosId(gdtAdPos.getInsertAdPos());
                UnionManager.getInstance().startInsertAd(activity);
            }
            if (adTypeValue == ConstantConfig.adTypeFeed) {
                // This platform has no feed ad here. The loading view shown above is dismissed and
                // the failure posted.
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "该广告平台没有信息流广告", ConstantConfig.adLoadFailed);
            }
        }
        // This platform and the two after it post close and failure events from inside
        // runOnUiThread, together with the dismiss. The GroMore and Union branches post on the
        // callback's own thread.
        if (currentAdPlatform == ConstantConfig.adPlatformKs) {
            int ksOpenState = adPosData.getKsOpenState();
            if (ksOpenState == ConstantConfig.closeState) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "该广告平台没有开启广告", ConstantConfig.adLoadFailed);
                return;
            }
            AdPosBean ksAdPos = adPosData.getKsAdPos();
            if (ksAdPos == null || ksAdPos.getAdAppId() == null) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "appId为空", ConstantConfig.adLoadFailed);
                return;
            }
            // Slot refresh and callback setup come before any start call, as on the other
            // platforms.
            KsManager.getInstance().updateAdPos();
            bean.setJuHeState(false);
            bean.setAdPlatform("快手");
            KsManager.getInstance().setAdCallBack(new AdCallBack() {
                @Override
                public void onShowAdClose(EventBean showBean, int adType) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                        // Posted with the adType the manager passes, not the requested type.
                        sendEvent(event, activity, adType, "appId为空", ConstantConfig.adLoadSuccess);
                    });
                    // The bean is filled and uploaded on the callback's thread, outside the
                    // runOnUiThread block above.
                    bean.setCode(0);
                    bean.setAdLoadState(ConstantConfig.adLoadSuccess);
                    bean.setAdPosId(showBean.getAdPosId());
                    bean.seteCpm(showBean.geteCpm());
                    toUploadAdEvent(bean);
                    // Chaining follows the same rule as the other platforms, with the activity's
                    // finishing state checked when the delay ends.
                    if (adTypeValue == ConstantConfig.adTypeJiLi) {
                        if (afterLoadInsert == ConstantConfig.adAfterNoInsert) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            int randomNumber = DataUtils.getRandomNumber();
                            Log.d(TAG, "onShowAdClose: 激励之后，跟插屏number=" + randomNumber);
                            new Handler().postDelayed(() -> {
                                if (!activity.isFinishing()) {
                                    toStartLoadAd(activity, ConstantConfig.adTypeInsert);
                                }
                            }, randomNumber * 1000L);
                        });
                    }
                }

                @Override
                public void onShowAdFailed(String error) {
                    Log.d(TAG, "union=onShowAdFailed: error=" + error);
                    activity.runOnUiThread(() -> {
                        // The SDK error reaches subscribers. It is also stored in the upload
                        // record below.
                        sendEvent(event, activity, adTypeValue, error, ConstantConfig.adLoadFailed);
                        ViewLoading.dismiss(activity);
                    });

                    bean.setCode(500);
                    bean.setErrorMsg(error);
                    bean.setAdLoadState(ConstantConfig.adLoadFailed);
                    toUploadAdEvent(bean);
                }

                @Override
                public void onLoadAdSuccess() {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                }
            });
            // No slot id is put on the bean at request time in this branch, so the upload gets a
            // slot only on close, from showBean.
            if (adTypeValue == ConstantConfig.adTypeJiLi) {
                if (ksAdPos.getRewardAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "激励视频广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }
                // Rewarded and interstitial starts here take the activity but no container.
                KsManager.getInstance().startRewardAd(activity);
            }
            if (adTypeValue == ConstantConfig.adTypeInsert) {
                if (ksAdPos.getInsertAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "插屏广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }
                KsManager.getInstance().startInsertAd(activity);
            }
            if (adTypeValue == ConstantConfig.adTypeBanner) {
                // Type 3 is refused on this platform. The spinner shown above is dismissed first.
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "该广告平台没有横幅广告", ConstantConfig.adLoadFailed);
            }
            // Splash requires a slot id and the container. Feed, below, requires the same.
            if (adTypeValue == ConstantConfig.adTypeKp) {
                if (ksAdPos.getSplashAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告为空", ConstantConfig.adLoadFailed);
                    return;
                }

                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }
                KsManager.getInstance().startSplashAd(activity, flContainer);
            }
            if (adTypeValue == ConstantConfig.adTypeFeed) {
                if (ksAdPos.getFeedAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告为空", ConstantConfig.adLoadFailed);
                    return;
                }

                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }

                // Feed renders into the shared container, like splash.
                KsManager.getInstance().startFeedAd(activity, flContainer);
            }
        }
        // This platform's reward and interstitial starts take no arguments, and its splash start
        // takes only the container.
        if (currentAdPlatform == ConstantConfig.adPlatformSig) {
            int sigOpenState = adPosData.getSigOpenState();
            if (sigOpenState == ConstantConfig.closeState) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "appId为空", ConstantConfig.adLoadFailed);
                return;
            }
            AdPosBean sigAdPos = adPosData.getSigAdPos();
            if (sigAdPos == null || sigAdPos.getAdAppId() == null) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "appId为空", ConstantConfig.adLoadFailed);
                return;
            }
            // The slot refresh and callback setup come first, as on the other branches.
            SigMobManager.getInstance().updateAdPos();
            bean.setJuHeState(false);
            bean.setAdPlatform("sigmob");
            SigMobManager.getInstance().setAdCallBack(new AdCallBack() {
                @Override
                public void onShowAdClose(EventBean showBean, int adType) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                        // Posted on the UI thread with the manager's adType, together with the
                        // dismiss.
                        sendEvent(event, activity, adType, "appId为空", ConstantConfig.adLoadSuccess);
                    });

                    bean.setCode(0);
                    bean.setAdLoadState(ConstantConfig.adLoadSuccess);
                    bean.setAdPosId(showBean.getAdPosId());
                    bean.seteCpm(showBean.geteCpm());
                    toUploadAdEvent(bean);
                    // The chained interstitial uses the same delay and finishing check as the
                    // other platforms.
                    if (adTypeValue == ConstantConfig.adTypeJiLi) {
                        if (afterLoadInsert == ConstantConfig.adAfterNoInsert) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            int randomNumber = DataUtils.getRandomNumber();
                            Log.d(TAG, "onShowAdClose: 激励之后，跟插屏number=" + randomNumber);
                            new Handler().postDelayed(() -> {
                                if (!activity.isFinishing()) {
                                    toStartLoadAd(activity, ConstantConfig.adTypeInsert);
                                }
                            }, randomNumber * 1000L);
                        });
                    }
                }

                @Override
                public void onShowAdFailed(String error) {
                    Log.d(TAG, "union=onShowAdFailed: error=" + error);
                    activity.runOnUiThread(() -> {
                        // The SDK error is passed on to subscribers, with the default text for an
                        // empty message.
                        sendEvent(event, activity, adTypeValue, error, ConstantConfig.adLoadFailed);
                        ViewLoading.dismiss(activity);
                    });
                    bean.setCode(500);
                    bean.setErrorMsg(error);
                    bean.setAdLoadState(ConstantConfig.adLoadFailed);
                    toUploadAdEvent(bean);
                }

                @Override
                public void onLoadAdSuccess() {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                }
            });
            // A reward slot is required. The start call gets no activity.
            if (adTypeValue == ConstantConfig.adTypeJiLi) {
                if (sigAdPos.getRewardAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "激励视频广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }
                // No arguments: this manager is given neither the activity nor the container.
                SigMobManager.getInstance().startRewardAd();
            }
            // Interstitial needs only its slot id.
            if (adTypeValue == ConstantConfig.adTypeInsert) {
                if (sigAdPos.getInsertAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "插屏广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }
                SigMobManager.getInstance().startInsertAd();
            }
            // Banner requests are refused on this platform after the loading view is dismissed.
            if (adTypeValue == ConstantConfig.adTypeBanner) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "该广告平台没有横幅广告", ConstantConfig.adLoadFailed);
            }
            // Splash needs a slot id and the container, which is the only argument passed.
            if (adTypeValue == ConstantConfig.adTypeKp) {
                if (sigAdPos.getSplashAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告为空", ConstantConfig.adLoadFailed);
                    return;
                }

                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }
                SigMobManager.getInstance().startSplashAd(flContainer);
            }

            // Feed requests are refused on this platform, with the same dismiss-then-post pattern.
            if (adTypeValue == ConstantConfig.adTypeFeed) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "该广告平台没有信息流广告", ConstantConfig.adLoadFailed);
            }
        }

        // A platform code outside 1 to 5, such as TopOn (6) chosen in the ad report, has no
        // manager here and fails below.
        if (currentAdPlatform == ConstantConfig.adPlatformBaidu) {
            // If the open state is closeState, the request fails before the app id check.
            int bdOpenState = adPosData.getBdOpenState();
            if (bdOpenState == ConstantConfig.closeState) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "该广告平台未开启广告", ConstantConfig.adLoadFailed);
                return;
            }
            AdPosBean bdAdPos = adPosData.getBdAdPos();
            if (bdAdPos == null || bdAdPos.getAdAppId() == null) {
                activity.runOnUiThread(() -> {
                    ViewLoading.dismiss(activity);
                });
                sendEvent(event, activity, adTypeValue, "appId为空", ConstantConfig.adLoadFailed);
                return;
            }
            // The slot refresh and callback setup come before any start call.
            BdAdManager.getInstance().updateAdPos();
            bean.setJuHeState(false);
            bean.setAdPlatform("百青藤");
            // Close and failure are handled as on the other platforms. Close posts with the
            // manager's adType and an empty message, so the default text applies.
            BdAdManager.getInstance().setAdCallBack(new AdCallBack() {
                @Override
                public void onShowAdClose(EventBean showBean, int adType) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                        sendEvent(event, activity, adType, "", ConstantConfig.adLoadSuccess);
                    });
                    bean.setCode(0);
                    bean.setAdLoadState(ConstantConfig.adLoadSuccess);
                    bean.setAdPosId(showBean.getAdPosId());
                    bean.seteCpm(showBean.geteCpm());
                    toUploadAdEvent(bean);

                    // The follow-up interstitial is governed by afterLoadInsert, read at close
                    // time.
                    if (adTypeValue == ConstantConfig.adTypeJiLi) {
                        if (afterLoadInsert == ConstantConfig.adAfterNoInsert) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            int randomNumber = DataUtils.getRandomNumber();
                            Log.d(TAG, "onShowAdClose: 激励之后，跟插屏number=" + randomNumber);
                            new Handler().postDelayed(() -> {
                                if (!activity.isFinishing()) {
                                    toStartLoadAd(activity, ConstantConfig.adTypeInsert);
                                }
                            }, randomNumber * 1000L);
                        });
                    }
                }

                @Override
                public void onShowAdFailed(String error) {
                    Log.d(TAG, "gm=onShowAdFailed: error=" + error);
                    activity.runOnUiThread(() -> {
                        // The event carries the SDK error. The bean stores it with code 500.
                        sendEvent(event, activity, adTypeValue, error, ConstantConfig.adLoadFailed);
                        ViewLoading.dismiss(activity);
                    });
                    bean.setCode(500);
                    bean.setErrorMsg(error);
                    bean.setAdLoadState(ConstantConfig.adLoadFailed);
                    toUploadAdEvent(bean);
                }

                @Override
                public void onLoadAdSuccess() {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                }
            });

            // Each type checks its slot id, and container types also check flContainer, before
            // this manager's start method is called.
            if (adTypeValue == ConstantConfig.adTypeJiLi) {
                if (bdAdPos.getRewardAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "激励视频广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }

                BdAdManager.getInstance().startRewardAd(activity);
            }


            if (adTypeValue == ConstantConfig.adTypeInsert) {
                if (bdAdPos.getInsertAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "插屏广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }

                BdAdManager.getInstance().startInsertAd(activity);
            }


            // This platform supports banners, unlike the two before it. The slot id is checked,
            // then the container.
            if (adTypeValue == ConstantConfig.adTypeBanner) {
                if (bdAdPos.getBannerAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "横幅广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }

                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "横幅广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }
                BdAdManager.getInstance().startBannerAd(activity, flContainer);
            }

            // Splash: slot id, then container, then start into flContainer.
            if (adTypeValue == ConstantConfig.adTypeKp) {
                if (bdAdPos.getSplashAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告为空", ConstantConfig.adLoadFailed);
                    return;
                }

                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "开屏广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }
                BdAdManager.getInstance().startSplashAd(activity, flContainer);
            }


            // Feed has its own failure messages here for a missing slot and a missing container.
            if (adTypeValue == ConstantConfig.adTypeFeed) {
                if (bdAdPos.getFeedAdPos() == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "信息流广告位为空", ConstantConfig.adLoadFailed);
                    return;
                }

                if (flContainer == null) {
                    activity.runOnUiThread(() -> {
                        ViewLoading.dismiss(activity);
                    });
                    sendEvent(event, activity, adTypeValue, "信息流广告组件为空", ConstantConfig.adLoadFailed);
                    return;
                }

                BdAdManager.getInstance().startFeedAd(activity, flContainer);
            }
        }
        // Catches platform codes below adPlatformGm or above adPlatformBaidu. The loading view
        // shown earlier is dismissed and a failure is posted.
        if (currentAdPlatform < ConstantConfig.adPlatformGm || currentAdPlatform > ConstantConfig.adPlatformBaidu) {
            activity.runOnUiThread(() -> {
                ViewLoading.dismiss(activity);
            });
            sendEvent(event, activity, adTypeValue, "该广告平台没有开启广告", ConstantConfig.adLoadFailed);
        }


    }


    /**
     * Uploads one record unless the web system state is webSystemClose. It is read at upload time,
     * so closing it silently drops later close and failure reports.
     */
    private void toUploadAdEvent(EventBean bean) {
        int webSystemState = AdConfigManager.getInstance().getWebSystemState();
        if (webSystemState == ConstantConfig.webSystemClose) {
            return;
        }
        // Sends the bean as filled by the caller's callback. The same bean instance is reused for
        // every callback of one request.
        HttpManager.getInstance().toUploadEventInfo(bean);
    }
}
