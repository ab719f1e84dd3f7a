/*
 * Robolectric tests that drive ad requests through real activities and the AdConfigManager and
 * AdLoadManager instances, recording every AdLoadEvent posted on the default EventBus. Each test
 * starts with ads switched on, the fk check off and the interstitial after a reward turned on,
 * then opens MostActivity. Tests click the tip button or call startCheckAd for each platform
 * number and assert on the last event's ad type, load state and source, on the dialogs and toasts
 * shown, and on which containers received an ad view. Settings a test changes on the shared
 * managers or the test server are put back in finally blocks.
 */
package com.base.adbaseproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.ad.AdLoadManager;
import com.base.adbaseproject.ad.GroMoreManager;
import com.base.adbaseproject.ad.KsManager;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.base.adbaseproject.event.AdLoadEvent;
import com.base.adbaseproject.utils.FileUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.sigmob.windad.WindAds;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdDispatchTest {

    private final AdConfigManager cfg = AdConfigManager.getInstance();
    /**
     * A copy-on-write list lets events be added on whichever thread posts them while waitFor polls
     * the list from the test thread.
     */
    private final List<AdLoadEvent> events = new CopyOnWriteArrayList<>();
    /**
     * Every controller opened is kept here so tearDown can destroy each activity, including the
     * extra one a test may open.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    private MostActivity most;

    @Before
    public void setUp() {
        TestSupport.setUp();
        ServerCallsTest.newDevice();
        cfg.setAdSwitchState(1);
        cfg.setAdFkState(0);
        AdLoadManager.getInstance().setInsertAdAfterJiLi(1);
        // Registering before the activity is opened lets events posted during its setup reach the
        // list as well.
        EventBus.getDefault().register(this);
        most = open(MostActivity.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : built) c.destroy();
    }

    @Subscribe
    public void onAdLoadEvent(AdLoadEvent event) {
        events.add(event);
    }

    private <T extends Activity> T open(Class<T> type) {
        // setup() drives the activity through create, start and resume, so its views are laid out
        // and clickable.
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        built.add(c);
        return c.get();
    }

    private AdLoadEvent last() {
        // Failing here gives a clear assertion instead of an index error on an empty list.
        assertFalse(events.isEmpty());
        return events.get(events.size() - 1);
    }

    private String tips() {
        // The expected tip text is the tips field of the first level in the asset, the level
        // MostActivity is expected to show after setup.
        return FileUtils.getAssetsFile(most, "chengyudiangu.json").get(0).getTips();
    }

    private String tipShown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The message is read from the shadow after dismissing, which keeps the next round's
        // dialog the only one on screen.
        d.dismiss();
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void rewardRevealsTipThenInterstitialFollowsOnEachPlatform() {
        // Platforms 1 to 5 in turn: each round expects the tip dialog and a reward event (type 1)
        // from "most", then an interstitial (type 4, load state 1).
        for (int p = 1; p <= 5; p++) {
            cfg.setCurrentAdPlatform(p);
            events.clear();
            most.findViewById(R.id.ivTipAnswer).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("platform " + p, tips(), tipShown());
            assertEquals(1, last().getAdTypeValue());
            assertEquals("most", last().getFromType());
            // Six seconds of main-looper time is past the longest wait getRandomNumber can give, 3
            // + 2 = 5 s.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            assertEquals("platform " + p, 2, events.size());
            assertEquals(4, last().getAdTypeValue());
            assertEquals(1, last().getAdLoadState());
            assertEquals("most", last().getFromType());
        }
        // Five rounds of two events each make the ten that the test server's daily count is
        // expected to reach.
        TestSupport.waitFor(() -> ServerCallsTest.amount().getTodayCount() == 10);

        AdLoadManager.getInstance().setInsertAdAfterJiLi(0);
        events.clear();
        most.findViewById(R.id.ivTipAnswer).performClick();
        // With the after-reward interstitial off, the same six seconds bring only the reward
        // event.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1, events.size());
    }

    @Test
    public void switchOffFailsAndFkChecksDeviceFirst() {
        cfg.setAdSwitchState(0);
        most.findViewById(R.id.ivTipAnswer).performClick();
        ShadowLooper.idleMainLooper();
        // With the switch off the request fails (state 2) and nothing opens, yet the tip is still
        // shown.
        assertEquals(2, last().getAdLoadState());
        assertEquals(0, last().getAdOpenState());
        assertEquals(tips(), tipShown());

        cfg.setAdSwitchState(1);
        cfg.setAdFkState(1);
        cfg.setCurrentAdPlatform(2);
        events.clear();
        // A daily limit of 0 makes the tip click end in the limit toast with no event; a banner
        // request through startCheckAd then fails with state 2.
        TestSupport.server.setDailyLimit(0);
        try {
            most.findViewById(R.id.ivTipAnswer).performClick();
            TestSupport.waitFor(() -> "今日广告次数已达上限".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(events.isEmpty());
            AdLoadManager.getInstance().startCheckAd(most, 3, new FrameLayout(most));
            TestSupport.waitFor(() -> !events.isEmpty());
            assertEquals(2, last().getAdLoadState());
        } finally {
            // Restoring the limit here keeps later tests from running into it even if an assertion
            // above fails.
            TestSupport.server.setDailyLimit(30);
        }
        events.clear();
        most.findViewById(R.id.ivTipAnswer).performClick();
        TestSupport.waitFor(() -> !events.isEmpty());
        // With the limit back and fk still on, the same click loads (state 1).
        assertEquals(1, last().getAdLoadState());
    }

    @Test
    public void bannerLandsInTheContainerOnPlatformsWithBanners() {
        for (int p = 1; p <= 5; p++) {
            cfg.setCurrentAdPlatform(p);
            FrameLayout container = new FrameLayout(most);
            events.clear();
            AdLoadManager.getInstance().setFrameLayout(container);
            AdLoadManager.getInstance().startCheckAd(most, 3);
            ShadowLooper.idleMainLooper();
            // Platforms 3 and 4 are expected to have no banner and to report that in the event's
            // message; the others put one view in the container.
            boolean served = p != 3 && p != 4;
            assertEquals("platform " + p, served ? 1 : 0, container.getChildCount());
            assertEquals(3, last().getAdTypeValue());
            assertEquals(served ? 1 : 2, last().getAdLoadState());
            if (!served) assertEquals("该广告平台没有横幅广告", last().getMsg());
            // Whether served or refused, the loading dialog must be gone afterwards.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        DengMiActivity dengMi = open(DengMiActivity.class);
        ShadowLooper.idleMainLooper();
        // The loop leaves platform 5 chosen, so DengMiActivity is expected to fill its own banner
        // slot at start.
        assertEquals(1, ((FrameLayout) dengMi.findViewById(R.id.flBanner)).getChildCount());
    }

    @Test
    public void feedLandsWhereServedAndEveryRefusalDismissesTheLoadingView() {
        for (int p = 1; p <= 6; p++) {
            cfg.setCurrentAdPlatform(p);
            for (int type : new int[]{2, 5}) {
                // Clearing the container set earlier leaves the two-argument call with nowhere to
                // place a feed, so both types fail on every platform.
                AdLoadManager.getInstance().setFrameLayout(null);
                events.clear();
                AdLoadManager.getInstance().startCheckAd(most, type);
                ShadowLooper.idleMainLooper();
                assertEquals("platform " + p + " type " + type, 2, last().getAdLoadState());
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
            FrameLayout container = new FrameLayout(most);
            events.clear();
            AdLoadManager.getInstance().startCheckAd(most, 5, container);
            ShadowLooper.idleMainLooper();
            // Given a container, only platforms 1, 4 and 5 are expected to place a feed view.
            boolean served = p == 1 || p == 4 || p == 5;
            assertEquals("platform " + p, served ? 1 : 0, container.getChildCount());
            assertEquals(5, last().getAdTypeValue());
            assertEquals(served ? 1 : 2, last().getAdLoadState());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void initSdkStartsEachPlatformWithAnAppId() {
        ResponseDataBean served = cfg.getAdPosData();
        ResponseDataBean noSig = cfg.getAdPosData();
        noSig.getSigAdPos().setAdAppId(null);
        cfg.setAdPosData(noSig);
        // Clearing the init flags and each SDK's app id field means any value read below was
        // written by this initSdk call.
        ReflectionHelpers.setField(GroMoreManager.getInstance(), "sInit", false);
        ReflectionHelpers.setStaticField(KsManager.class, "sHasInit", false);
        ReflectionHelpers.setStaticField(TTAdSdk.class, "appId", null);
        ReflectionHelpers.setStaticField(GDTAdSdk.class, "appId", null);
        ReflectionHelpers.setStaticField(KsAdSDK.class, "appId", null);
        ReflectionHelpers.setField(WindAds.sharedAds(), "appId", null);
        ReflectionHelpers.setStaticField(BDAdConfig.class, "appsid", null);
        try {
            cfg.initSdk(RuntimeEnvironment.getApplication());
            // The test waits on appsid before reading the other fields; the null stays where the
            // sig app id was removed.
            TestSupport.waitFor(() -> ReflectionHelpers.getStaticField(BDAdConfig.class, "appsid") != null);
            assertEquals("b5000501", ReflectionHelpers.getStaticField(BDAdConfig.class, "appsid"));
            assertEquals("5100001", ReflectionHelpers.getStaticField(TTAdSdk.class, "appId"));
            assertEquals("1200000201", ReflectionHelpers.getStaticField(GDTAdSdk.class, "appId"));
            assertEquals("530000301", ReflectionHelpers.getStaticField(KsAdSDK.class, "appId"));
            assertNull(ReflectionHelpers.getField(WindAds.sharedAds(), "appId"));
        } finally {
            // The served config is put back so later tests see the original app ids.
            cfg.setAdPosData(served);
        }
    }

    @Test
    public void chosenPlatformWinsElseOpenFlagsCsjFirst() {
        // Flags are added one at a time and each newly set one takes over: bd gives 5, then top 6,
        // sig 3, ks 4, gdt 2, csj 1, so the precedence runs csj, gdt, ks, sig, top, bd, and no
        // flag at all gives 1.
        ResponseDataBean flags = new ResponseDataBean();
        cfg.setAdPosData(flags);
        assertEquals(1, cfg.getCurrentAdPlatform());
        flags.setBdOpenState(1);
        cfg.setAdPosData(flags);
        assertEquals(5, cfg.getCurrentAdPlatform());
        flags.setTopOpenState(1);
        cfg.setAdPosData(flags);
        assertEquals(6, cfg.getCurrentAdPlatform());
        flags.setSigOpenState(1);
        cfg.setAdPosData(flags);
        assertEquals(3, cfg.getCurrentAdPlatform());
        flags.setKsOpenState(1);
        cfg.setAdPosData(flags);
        assertEquals(4, cfg.getCurrentAdPlatform());
        flags.setGdtOpenState(1);
        cfg.setAdPosData(flags);
        assertEquals(2, cfg.getCurrentAdPlatform());
        flags.setCsjOpenState(1);
        cfg.setAdPosData(flags);
        assertEquals(1, cfg.getCurrentAdPlatform());
        // An explicitly chosen platform outranks whatever the open flags select.
        cfg.setCurrentAdPlatform(4);
        assertEquals(4, cfg.getCurrentAdPlatform());
    }
}
