/*
 * Exercises the link game: the start screen LLMainActivity, and LianLianDetailActivity with its
 * GameView. The tests read and set GameView's fields directly (map, left, selected, timeLeft,
 * running, tip, cellSize). The board is an 8×8 map whose outer ring is empty and whose inner 6×6
 * holds 36 tiles. Dealing with Random(7) makes the board the same on every run, which the pair
 * search depends on. Ad outcomes posted on EventBus are recorded in order as
 * "fromType:adTypeValue:loadState", so tests can assert which ads ran.
 */
package com.base.adbaseproject.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.adbaseproject.LLMainActivity;
import com.base.adbaseproject.LianLianDetailActivity;
import com.base.adbaseproject.R;
import com.base.adbaseproject.SettingsActivity;
import com.base.adbaseproject.TestSupport;
import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.ad.AdLoadManager;
import com.base.adbaseproject.event.AdLoadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkGameTest {

    private final List<ActivityController<?>> built = new ArrayList<>();
    private final AdConfigManager cfg = AdConfigManager.getInstance();
    private LianLianDetailActivity a;
    private GameView g;
    /**
     * Filled by onAd while this instance is registered; tests clear it right before the step they
     * check.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.setUp();
        // The config and ad singletons outlive each test, so these are reset here; the reward test
        // raises the second one to 1 itself.
        cfg.setAdFkState(0);
        AdLoadManager.getInstance().setInsertAdAfterJiLi(0);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onAd(AdLoadEvent e) {
        events.add(e.getFromType() + ":" + e.getAdTypeValue() + ":" + e.getAdLoadState());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : built) c.destroy();
        EventBus.getDefault().unregister(this);
    }

    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        built.add(c);
        return c.get();
    }

    /** Opens the game, lets the entry interstitial close, and deals a seeded board through replay(). */
    private void game() {
        a = open(LianLianDetailActivity.class);
        ShadowLooper.idleMainLooper();
        g = find(a.getWindow().getDecorView());
        // The seed must be set before replay, because replay deals the board from this generator.
        g.random = new Random(7);
        g.replay();
    }

    private static GameView find(View v) {
        if (v instanceof GameView) return (GameView) v;
        // Depth-first search over the view tree; it returns null when no GameView exists.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GameView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void tap(int r, int c) {
        int s = g.cellSize;
        // Touches the centre of the cell: x comes from the column and y from the row. With s =
        // 100, row 1, column 2 gives (250, 150).
        g.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c * s + s / 2, r * s + s / 2, 0));
    }

    /** Clicks as if the activity's 1000 ms guard had passed (it reads the wall clock). */
    private void click(int id) {
        // Zeroing lastTime puts the last click far in the past, so the 1000 ms guard lets this
        // click through.
        ReflectionHelpers.setField(a, "lastTime", 0L);
        a.findViewById(id).performClick();
    }

    private static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Gives "" when the latest dialog is closed, so a dismissed dialog never matches.
        return d.isShowing() ? shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage() : "";
    }

    /** First pair of cells (same kind or not) both in row 1 (edge), or both walled in by tiles. */
    private int[] pair(boolean same, boolean edge) {
        // Indices 9..54 cover cells (1,1)..(6,6) via r = i/8, c = i%8; for example, 18 is (2,2).
        // An edge pair lies in row 1, beside the empty row 0. A walled pair lies in rows and
        // columns 2..5 and is not adjacent, so on a full board it has no free path.
        for (int i = 9; i < 55; i++) {
            for (int j = i + 1; j < 55; j++) {
                int r1 = i / 8, c1 = i % 8, r2 = j / 8, c2 = j % 8;
                boolean ok = edge ? r1 == 1 && r2 == 1 && c1 > 0 && c2 < 7
                        : r1 > 1 && r2 < 6 && c1 > 1 && c1 < 6 && c2 > 1 && c2 < 6
                        && Math.abs(r1 - r2) + Math.abs(c1 - c2) > 1;
                if (ok && (g.map[r1][c1] == g.map[r2][c2]) == same) return new int[]{r1, c1, r2, c2};
            }
        }
        throw new AssertionError("no such pair on this board");
    }

    @Test
    public void startScreenLoopsMusicAndOpensGame() {
        LLMainActivity m = open(LLMainActivity.class);
        // setUp left this at 0, so reaching 1 shows that the start screen's config request has
        // answered.
        TestSupport.waitFor(() -> cfg.getAdFkState() == 1);
        MediaPlayer mp = ReflectionHelpers.getField(m, "mpInitMusic");
        assertTrue(mp.isLooping() && mp.isPlaying());
        assertNotNull(m.findViewById(R.id.btn_main_play).getAnimation());
        m.findViewById(R.id.ivShowAge).performClick();
        assertTrue(dialog().startsWith("适龄提示|"));
        m.findViewById(R.id.llSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        m.findViewById(R.id.btn_main_play).performClick();
        assertEquals(LianLianDetailActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // the game brings its own music: the start screen's waits until it is back on top
        built.get(0).pause();
        assertFalse(mp.isPlaying());
        built.get(0).resume();
        assertTrue(mp.isPlaying());
    }

    @Test
    public void onlyJoinablePairsVanish() {
        game();
        assertTrue(g.running);
        for (int[] p : new int[][]{pair(true, false), pair(false, true)}) {
            // A leftover selection would pair with the first tap, so it is cleared before each
            // attempt.
            g.selected = null;
            tap(p[0], p[1]);
            tap(p[2], p[3]);
            // Neither a walled same-kind pair nor an edge pair of different kinds may be removed.
            assertTrue(g.map[p[0]][p[1]] != 0 && g.map[p[2]][p[3]] != 0);
        }
        int[] p = pair(true, true);
        g.selected = null;
        tap(p[0], p[1]);
        tap(p[2], p[3]);
        assertTrue(g.map[p[0]][p[1]] == 0 && g.map[p[2]][p[3]] == 0);
        // Removing one pair leaves 36 - 2 = 34 tiles.
        assertEquals(34, g.left);
    }

    @Test
    public void timeoutLosesThenLastPairWinsAndNextDealsNewBoard() {
        game();
        // Running 101 s outlasts the 100 s timer, so the loss dialog reports 100 s.
        ShadowLooper.idleMainLooper(101, SECONDS);
        assertEquals("挑战失败|得分：0\n用时：100秒", dialog());
        // A loss offers no positive button; the negative one restarts the round with a full 100 s.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).getVisibility());
        press(BUTTON_NEGATIVE);
        assertTrue(g.running);
        assertEquals(100, g.timeLeft);
        // The clock moves 5 s, then the test clears every pair findPair reports, and the win
        // dialog shows 5 s used.
        ShadowLooper.idleMainLooper(5, SECONDS);
        for (int[] p; (p = g.findPair()) != null; ) {
            tap(p[0], p[1]);
            tap(p[2], p[3]);
        }
        assertEquals(0, g.left);
        assertEquals("恭喜过关|得分：275\n用时：5秒", dialog());
        press(BUTTON_POSITIVE);
        // The next level deals all 36 tiles again but allows 90 s, 10 fewer than the first.
        assertEquals(36, g.left);
        for (int r = 1; r < 7; r++) for (int c = 1; c < 7; c++) assertNotEquals(0, g.map[r][c]);
        assertEquals(90, g.timeLeft);
        assertTrue(g.running);
    }

    @Test
    public void toolsCountDownThenRewardOfferRefills() {
        game();
        int[][] before = new int[8][];
        // The rows are copied so that later shuffles can be compared with this board.
        for (int r = 0; r < 8; r++) before[r] = g.map[r].clone();
        // Three uses of each tool count down 2, 1, 0, and each tip marks two cells of the same
        // kind.
        for (int n = 2; n >= 0; n--) {
            click(R.id.btn_main_disrupt);
            assertEquals(String.valueOf(n), text(R.id.tv_main_disruptNum));
            click(R.id.btn_main_tip);
            assertEquals(String.valueOf(n), text(R.id.tv_main_tipNum));
            assertEquals(g.map[g.tip[0]][g.tip[1]], g.map[g.tip[2]][g.tip[3]]);
        }
        // The shuffles moved tiles without removing any.
        assertFalse(Arrays.deepEquals(before, g.map));
        assertEquals(36, g.left);
        click(R.id.btn_main_disrupt);
        // A fourth use with ads on opens an offer dialog and stops the game.
        assertTrue(dialog().startsWith("道具不足|"));
        assertFalse(g.running);
        AdLoadManager.getInstance().setInsertAdAfterJiLi(1);
        events.clear();
        int left = g.timeLeft;
        press(BUTTON_POSITIVE);
        // Accepting refills only the disrupt tool to 3; the tip count stays at 0.
        assertEquals("3", text(R.id.tv_main_disruptNum));
        assertTrue(g.running);
        // the interstitial after the reward video goes on from the time left
        ShadowLooper.idleMainLooper(6, SECONDS);
        assertEquals(Arrays.asList("llDetail:1:1", "llDetail:4:1"), events);
        // The clock kept running through the 6 s of ads.
        assertEquals(left - 6, g.timeLeft);
        click(R.id.btn_main_tip);
        assertTrue(dialog().startsWith("道具不足|"));
        press(BUTTON_NEGATIVE);
        // Declining the offer only shows a toast and resumes the game.
        assertEquals("工具使用次数已用完!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(R.id.tv_main_tipNum));
        assertTrue(g.running);
    }

    @Test
    public void adsOffSpentToolsOnlyToast() {
        // With the ad switch off, spent tools give toasts and never an offer dialog.
        cfg.setAdSwitchState(0);
        game();
        assertTrue(g.running);
        for (int i = 0; i < 4; i++) click(R.id.btn_main_disrupt);
        assertEquals("工具使用次数已用完!", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) click(R.id.btn_main_tip);
        assertEquals("智能查找失败!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(g.running);
    }

    @Test
    public void pauseResumesAfterInterstitialAndMusicSoundToggle() {
        game();
        events.clear();
        click(R.id.ivPause);
        // Read after pausing, so an unchanged value later shows that the timer stood still.
        int left = g.timeLeft;
        assertFalse(g.running);
        // Idling runs the interstitial of type 4 and the resume without moving the clock.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("llDetail:4:1"), events);
        assertTrue(g.running);
        assertEquals(left, g.timeLeft);
        assertTrue(g.mpBGMusic.isPlaying());
        click(R.id.btn_main_bgmusic);
        assertFalse(g.mpBGMusic.isPlaying());
        // This click skips the lastTime reset and falls inside the 1000 ms guard, so it is ignored
        // and the music stays off.
        a.findViewById(R.id.btn_main_bgmusic).performClick();
        assertFalse(g.mpBGMusic.isPlaying());
        click(R.id.btn_main_bgmusic);
        assertTrue(g.mpBGMusic.isPlaying());
        click(R.id.btn_main_gamemusic);
        // The game-sound switch flips control between 1 and 0.
        assertEquals(0, g.control);
        click(R.id.btn_main_gamemusic);
        assertEquals(1, g.control);
    }
}
