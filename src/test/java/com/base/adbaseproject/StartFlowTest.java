/*
 * Covers the launch flow under Robolectric. The tests check that the launcher entries open, and
 * the consent dialog StartActivity shows until FIRST_START in the NB_FIRST_START preferences is
 * stored as false. They also check the protocol and privacy pages it links to. Every activity a
 * test builds is recorded so that tearDown can destroy it.
 */
package com.base.adbaseproject;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;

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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private final List<ActivityController<?>> built = new ArrayList<>();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.setUp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
        // Clearing makes each test a first launch, since a missing FIRST_START reads as true.
        prefs.edit().clear().commit();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : built) c.destroy();
    }

    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        built.add(c);
        return c.get();
    }

    private static String next(Activity a) {
        // Robolectric removes the intent it returns, so successive calls see successive starts. If
        // nothing was started, the null intent makes this line throw.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherEntriesOpenTheirScreens() {
        // Restricted to this app's package, so only its own launcher entries are listed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            names.add(info.activityInfo.name);
        }
        // Each of these five must be a launcher entry and must stay open after setup, which means
        // it does not finish itself.
        for (Class<? extends Activity> type : java.util.Arrays.asList(StartActivity.class, LLMainActivity.class,
                DengMiActivity.class, PictureActivity.class, DetailActivity.class)) {
            assertTrue(type.getName(), names.contains(type.getName()));
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type,
                    new Intent(launcher).setClassName(RuntimeEnvironment.getApplication(), type.getName())).setup();
            built.add(c);
            assertFalse(c.get().isFinishing());
        }
        // Exactly five entries, so any added or removed launcher activity fails this test.
        assertEquals(5, names.size());
    }

    @Test
    public void agreeStoresConsentAndOpensMain() {
        StartActivity start = open(StartActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's follow-up work is posted to the main looper, so it is run before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.getBoolean("FIRST_START", true));
        assertEquals(MainActivity.class.getName(), next(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void linksOpenTextsAndDeclineCloses() {
        StartActivity start = open(StartActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup view = (ViewGroup) shadowOf(dialog).getView();
        // In the dialog's custom view, the child at index 1 opens the agreement and the child at
        // index 2 opens the privacy text; neither closes the dialog.
        view.getChildAt(1).performClick();
        assertEquals(ProtocolActivity.class.getName(), next(start));
        view.getChildAt(2).performClick();
        assertEquals(PrivacyActivity.class.getName(), next(start));
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(start.isFinishing());
        // Declining finishes StartActivity without starting anything and leaves consent unstored.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(prefs.getBoolean("FIRST_START", true));
    }

    @Test
    public void laterStartSkipsDialog() {
        prefs.edit().putBoolean("FIRST_START", false).commit();
        StartActivity start = open(StartActivity.class);
        // With consent stored, no dialog is built at all and MainActivity opens at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void agreementShowsBundledPage() throws Exception {
        ProtocolActivity a = open(ProtocolActivity.class);
        WebView web = a.findViewById(R.id.protocol);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = a.getAssets().open("user_agreement.html")) {
            // The \A delimiter makes the whole stream one token, so next() reads the full file.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        }
    }

    @Test
    public void privacyLoadsUrlWithJavaScript() {
        PrivacyActivity a = open(PrivacyActivity.class);
        WebView web = a.findViewById(R.id.protocol);
        assertEquals("https://docs.example/s/privacy", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
