package com.base.adbaseproject;

import android.provider.Settings;

import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.http.HttpManager;
import com.base.adbaseproject.utils.MmKvManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

import static org.junit.Assert.assertTrue;

/**
 * What the host gives a phone (a media decoder, an ANDROID_ID) and the config-server replacement
 * the app is pointed at. The app's singletons live across tests, so each test starts from the
 * served config with no chosen platform.
 */
public final class TestSupport {

    /**
     * Static, so one server serves every test in the run; a test that changes its state has to put
     * it back.
     */
    public static ConfigServer server;

    private TestSupport() {
    }

    /** Starts the server once, points the app at it and stores the served config. */
    public static void setUp() {
        try {
            if (server == null) {
                // Started only on the first call; later calls reuse it.
                server = new ConfigServer().start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device0001");
        // Every media source reports 600000 ms (ten minutes) and no preparation delay;
        // Robolectric's player fails on a source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Set before init and the fetch, so both go to this server.
        AdConfigManager.getInstance().setWebDataSysUrl(server.url());
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Clears the chosen platform and the count left by earlier tests.
        MmKvManager.getInstance().setInt("adPlatform", 0);
        MmKvManager.getInstance().setGmCount(0);
        CountDownLatch latch = new CountDownLatch(1);
        AdConfigManager.getInstance().getAppConfigData(latch::countDown);
        try {
            // The fetch answers on another thread; five seconds without an answer fails setUp.
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Counted, not timed: the sandbox's clock stands still unless a test moves it.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // 500 rounds of 10 ms bound the wait to about five seconds.
            assertTrue("timed out", i < 500);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more pass runs what the last answer posted.
        ShadowLooper.idleMainLooper();
    }
}
