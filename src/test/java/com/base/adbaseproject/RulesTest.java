/*
 * Robolectric tests for two helpers. The first drives MusicManager's background player against a
 * shadow MediaPlayer whose clips last 2000 ms. It reads the private player field to check that
 * replaying the same file keeps the player, while switching files ends it. The second checks
 * Convert's JSON reading, writing and pretty-printing, including input that is not JSON.
 */
package com.base.adbaseproject;

import android.media.MediaPlayer;

import com.base.adbaseproject.http.Convert;
import com.base.adbaseproject.http.ResponseBean;
import com.base.adbaseproject.utils.MusicManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void musicPlaysLoopsPausesResumesAndSwitches() {
        TestSupport.setUp();
        // Every source reports 2000 ms, so idling 5 s runs past the end of a clip that does not
        // loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        MusicManager music = MusicManager.getInstance(RuntimeEnvironment.getApplication());
        // Ending first clears any player left in the shared manager by other tests.
        music.end();
        music.playBackgroundMusic("main_bg.mp3", true);
        MediaPlayer main = ReflectionHelpers.getField(music, "mBackgroundMediaPlayer");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(music.isBackgroundMusicPlaying());
        music.pauseBackgroundMusic();
        assertFalse(music.isBackgroundMusicPlaying());
        music.resumeBackgroundMusic();
        assertTrue(music.isBackgroundMusicPlaying());
        music.stopBackgroundMusic();
        // Resume after stop does not restart playback.
        music.resumeBackgroundMusic();
        assertFalse(music.isBackgroundMusicPlaying());
        music.playBackgroundMusic("main_bg.mp3", true);
        // Playing the same file again reuses the same MediaPlayer.
        assertSame(main, ReflectionHelpers.getField(music, "mBackgroundMediaPlayer"));
        assertTrue(music.isBackgroundMusicPlaying());

        music.playBackgroundMusic("detail_bg.mp3", false);
        // Switching to another file ends the old player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(main).getState());
        assertTrue(music.isBackgroundMusicPlaying());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The non-looping 2 s clip has finished after 5 s.
        assertFalse(music.isBackgroundMusicPlaying());

        // A missing asset leaves nothing playing, and a later valid file still plays.
        music.playBackgroundMusic("missing.mp3", true);
        assertFalse(music.isBackgroundMusicPlaying());
        music.playBackgroundMusic("main_bg.mp3", true);
        assertTrue(music.isBackgroundMusicPlaying());
        music.end();
    }

    @Test
    public void convertReadsWritesAndPrettyPrints() {
        ResponseBean bean = Convert.fromJson("{\"code\":601,\"msg\":\"上限\"}", ResponseBean.class);
        assertEquals(601, bean.getCode());
        assertEquals("{\"code\":601,\"msg\":\"上限\"}", Convert.toJson(bean));
        assertEquals("{\n  \"a\": 1,\n  \"b\": [\n    true\n  ]\n}", Convert.formatJson("{\"a\":1,\"b\":[true]}"));
        assertEquals("{\n  \"k\": 2\n}", Convert.formatJson((Object) Collections.singletonMap("k", 2)));
        // Text that does not parse as JSON is returned unchanged.
        assertEquals("{oops", Convert.formatJson("{oops"));
        assertEquals("a b", Convert.formatJson("a b"));
        assertTrue(Convert.formatJson((Object) Double.NaN).contains("NaN"));
    }
}
