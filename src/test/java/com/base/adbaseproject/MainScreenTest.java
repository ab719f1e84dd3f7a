/*
 * Robolectric tests for the main, settings and ad-report screens. Each test sets flags on the
 * shared AdConfigManager, builds a screen through open, clicks views, and checks the next started
 * activity, dialogs and toasts. Every controller that open creates is kept in built, and tearDown
 * destroys it. TestSupport.setUp runs before each test. Values that arrive from network work are
 * polled with TestSupport.waitFor rather than read straight after a click. The report test posts
 * events through HttpManager and polls the server's daily count until both are counted before it
 * opens the screen.
 */
package com.base.adbaseproject;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.bean.EventBean;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.base.adbaseproject.http.HttpCallBack;
import com.base.adbaseproject.http.HttpManager;
import com.base.adbaseproject.utils.MmKvManager;
import com.base.adbaseproject.utils.MusicManager;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.blankj.utilcode.util.Utils;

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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Text of the toast that warned() looks for; it is matched against the message view of
     * custom-view toasts only.
     */
    private static final String OFF = "该平台未开启广告";
    /**
     * Controllers created during one test; tearDown destroys each, so no activity from one test
     * stays alive into the next.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    /**
     * The same AdConfigManager instance the screens read, so flags set here are what the screens
     * see when they are built.
     */
    private final AdConfigManager cfg = AdConfigManager.getInstance();

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : built) c.destroy();
    }

    /**
     * setup() drives the activity through create, start and resume, so its views exist and its
     * start-up work has run when this returns. A null intent lets Robolectric supply a default
     * one.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        built.add(c);
        return c;
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(type, null).get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees one launch. If the
     * click started nothing it returns null, and getComponent throws, failing the test.
     */
    private static String clickOpens(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, which fails the test.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mainFetchesConfigPlaysMusicAndNavigates() {
        // Empty position data and all three flags at 0, so the later waits and asserts can only
        // pass if MainActivity's own fetch sets them.
        cfg.setAdPosData(new ResponseDataBean());
        cfg.setAdSwitchState(0);
        cfg.setWebSystemState(0);
        cfg.setAdFkState(0);
        ActivityController<MainActivity> c = open(MainActivity.class, null);
        MainActivity main = c.get();
        // Once the fk state reads 1, the fetch is taken as done, and the following lines expect
        // the other two flags and the app id to be set as well.
        TestSupport.waitFor(() -> cfg.getAdFkState() == 1);
        assertEquals(1, cfg.getAdSwitchState());
        assertEquals(1, cfg.getWebSystemState());
        assertEquals("1200000201", cfg.getAdPosData().getGdtAdPos().getAdAppId());
        // Background music follows the activity lifecycle: it is playing after setup, stops on
        // pause and plays again on resume.
        MusicManager music = MusicManager.getInstance(main);
        assertTrue(music.isBackgroundMusicPlaying());
        c.pause();
        assertFalse(music.isBackgroundMusicPlaying());
        c.resume();
        assertTrue(music.isBackgroundMusicPlaying());
        main.findViewById(R.id.ivShowAge).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(SettingsActivity.class.getName(), clickOpens(main, R.id.llSettings));
        assertEquals(MostActivity.class.getName(), clickOpens(main, R.id.ivDmBtn));
        // nothing stored: the quiz button shows the loading view, fetches, starts the SDKs, then opens
        MmKvManager.getInstance().setString("ad-pos", null);
        ReflectionHelpers.setStaticField(BDAdConfig.class, "appsid", null);
        // The dialog captured before the click lets assertNotSame prove the click opened a new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.ivDmBtn).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(before, loading);
        assertTrue(loading.isShowing());
        // A one-slot array lets the lambda keep the intent it consumed, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(MostActivity.class.getName(), next[0].getComponent().getClassName());
        // The loading view is closed by the time the quiz screen is launched.
        assertFalse(loading.isShowing());
        assertEquals("1200000201", cfg.getAdPosData().getGdtAdPos().getAdAppId());
        // Polled because the SDK set-up may finish after the launch.
        TestSupport.waitFor(() -> "b5000501".equals(ReflectionHelpers.getStaticField(BDAdConfig.class, "appsid")));
    }

    @Test
    public void settingsRowsOpenScreens() {
        // With the ad switch off, the version row is hidden and the data-report row opens the
        // report screen.
        cfg.setAdSwitchState(0);
        SettingsActivity s = open(SettingsActivity.class);
        assertEquals("v1.0", text(s, R.id.tvVersion));
        assertEquals(View.GONE, s.findViewById(R.id.rlVersion).getVisibility());
        assertEquals(PrivacyActivity.class.getName(), clickOpens(s, R.id.rlPrivate));
        assertEquals(ProtocolActivity.class.getName(), clickOpens(s, R.id.rlUser));
        assertEquals(AdReportActivity.class.getName(), clickOpens(s, R.id.rlDataReport));
    }

    @Test
    public void adSwitchOnSwapsReportForVersionRowAskingPermissions() throws Exception {
        // With the switch on, the rows swap: the report row hides and the version row asks for
        // permissions.
        cfg.setAdSwitchState(1);
        // utilcodex keeps the first test's Application; a phone has only one
        Utils.init(RuntimeEnvironment.getApplication());
        SettingsActivity s = open(SettingsActivity.class);
        assertEquals(View.GONE, s.findViewById(R.id.rlDataReport).getVisibility());
        // The click starts another activity. It is built from that intent so its own start-up can
        // request permissions, and the last request is then read from its shadow.
        s.findViewById(R.id.rlVersion).performClick();
        Intent ask = shadowOf(s).getNextStartedActivity();
        Activity trans = open(Class.forName(ask.getComponent().getClassName()).asSubclass(Activity.class), ask).get();
        List<String> asked = Arrays.asList(shadowOf(trans).getLastRequestedPermission().requestedPermissions);
        // The asked list is the failure message, so a mismatch shows what was actually requested.
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)));
    }

    @Test
    public void reportTabsStoreAndHighlightPlatform() {
        // Platform 5 is stored before opening, so the Baidu tab, whose code is 5, starts selected.
        cfg.setCurrentAdPlatform(5);
        AdReportActivity r = open(AdReportActivity.class);
        int[] tabs = {R.id.tvCsj, R.id.tvGdt, R.id.tvKs, R.id.tvSig, R.id.tvBaidu, R.id.tvTopOn};
        // Codes pair with tabs by index and are not in tab order: tvKs (index 2) stores 4 and
        // tvSig (index 3) stores 3.
        int[] codes = {1, 2, 4, 3, 5, 6};
        assertTrue(r.findViewById(R.id.tvBaidu).isSelected());
        for (int i = 0; i < tabs.length; i++) {
            r.findViewById(tabs[i]).performClick();
            // Runs posted work, such as the toast, before the asserts.
            ShadowLooper.idleMainLooper();
            assertEquals(codes[i], cfg.getCurrentAdPlatform());
            // Exactly one tab is selected: the one just clicked.
            for (int t : tabs) assertEquals(t == tabs[i], r.findViewById(t).isSelected());
            assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
            // only TopOn is off in the served config
            assertEquals(i == 5, warned());
        }
    }

    @Test
    public void reportPanelsFollowFkAndWebStates() {
        // With both states at 0, both panels are gone and the device id is empty.
        cfg.setAdFkState(0);
        cfg.setWebSystemState(0);
        AdReportActivity r = open(AdReportActivity.class);
        assertEquals(View.GONE, r.findViewById(R.id.llFkConfig).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.llWebData).getVisibility());
        assertEquals("", text(r, R.id.tvDeviceId));
        cfg.setAdFkState(1);
        // A second screen is opened after the flag change; the first stays in built and is
        // destroyed in tearDown.
        r = open(AdReportActivity.class);
        assertEquals(View.VISIBLE, r.findViewById(R.id.llFkConfig).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.llWebData).getVisibility());
    }

    @Test
    public void reportShowsCountsAndIncomeFromServer() throws Exception {
        // A fresh ANDROID_ID per run gives the device an id the server has not seen, so its counts
        // hold only the two events posted below.
        String id = "report" + System.nanoTime();
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, id);
        // HttpManager is initialised after the id is written.
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Two loaded events with eCPM 12345 and 23456, a sum of 35801; the screen is expected to
        // show 0.36元 for them.
        for (float ecpm : new float[]{12345f, 23456f}) {
            EventBean e = new EventBean();
            e.setAdLoadState(1);
            e.seteCpm(ecpm);
            HttpManager.getInstance().toUploadEventInfo(e);
        }
        // Polls up to 200 times with 10 ms sleeps. shows() returns -1 when the call fails, which
        // keeps the loop going; it throws if no answer arrives within 5 s.
        for (int i = 0; shows() < 2; i++) {
            assertTrue(i < 200);
            Thread.sleep(10);
        }
        AdReportActivity r = open(AdReportActivity.class);
        // The screen fills its texts asynchronously, so the test waits for both totals before
        // reading the rest.
        TestSupport.waitFor(() -> text(r, R.id.tvAllIncome).equals("0.36元") && text(r, R.id.deviceAdCount).equals("2条"));
        assertEquals(id, text(r, R.id.tvDeviceId));
        assertEquals("2条", text(r, R.id.tvTodayShowCount));
        assertEquals("0.36元", text(r, R.id.tvTodayIncome));
        assertEquals("2条", text(r, R.id.tvAllShowCount));
        // One device from one address on one day gives 1个 IP and 1天.
        assertEquals("1个", text(r, R.id.deviceIpCount));
        assertEquals("1天", text(r, R.id.deviceDayCount));
    }

    /**
     * Text-only toasts have no view and are skipped; only a custom view's message text is compared
     * with OFF.
     */
    private static boolean warned() {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View v = t.getView();
            if (v != null && ((TextView) v.findViewById(android.R.id.message)).getText().toString().equals(OFF)) return true;
        }
        return false;
    }

    /**
     * Turns the callback into a blocking call through a CompletableFuture. get throws
     * TimeoutException after 5 s if neither callback runs.
     */
    private static int shows() throws Exception {
        CompletableFuture<Integer> count = new CompletableFuture<>();
        HttpManager.getInstance().getAmountByDevice(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseDataBean bean, String msg) {
                count.complete(bean.getTodayCount());
            }

            @Override
            public void failed(int code, String msg) {
                count.complete(-1);
            }
        });
        return count.get(5, TimeUnit.SECONDS);
    }
}
