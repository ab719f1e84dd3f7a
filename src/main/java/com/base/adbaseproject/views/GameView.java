package com.base.adbaseproject.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.base.adbaseproject.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * description 连连看 board played by LianLianDetailActivity.
 * <p>
 * The square board is SIZE x SIZE cells of width / SIZE px each; map[row][col] holds a tile kind
 * 1..KINDS or 0 for empty. The outer ring stays empty, so paths may run along it; the inner
 * (SIZE - 2) x (SIZE - 2) cells are dealt as pairs, KINDS kinds in turn, then shuffled with random.
 * Two tiles of one kind vanish when a path of at most two turns through empty cells joins them.
 * <p>
 * Rules: level 1 lasts 100 s, each next level 10 s less, never below 40 s. Every deal gives
 * TOOL_NUM shuffles and tips; a reward ad (updateXxxTotalNum) fills a tool back to TOOL_NUM.
 * The level score (changeScore) is 10 per pair removed plus 1 per second left.
 */
public class GameView extends View {
    /**
     * With 8, the inner 6 x 6 = 36 cells hold 18 pairs. (SIZE - 2) squared must stay even so that
     * every tile has a partner.
     */
    static final int SIZE = 8;
    /**
     * Must equal TILES.length, since onDraw draws kind k with bitmaps[k - 1].
     */
    static final int KINDS = 6;
    private static final int TOOL_NUM = 3;
    private static final int[] TILES = {R.drawable.game_tile_1, R.drawable.game_tile_2, R.drawable.game_tile_3,
            R.drawable.game_tile_4, R.drawable.game_tile_5, R.drawable.game_tile_6};

    int[][] map = new int[SIZE][SIZE];
    /**
     * Rounded down, so up to SIZE - 1 px at the right and bottom stay outside the board;
     * onTouchEvent rejects touches there.
     */
    int cellSize;
    Random random = new Random();
    /**
     * Selected cell {row, col}, or null.
     */
    int[] selected;
    /**
     * Pair shown by help() {row1, col1, row2, col2}, or null.
     */
    int[] tip;
    /**
     * Tiles left on the board.
     */
    int left;
    int timeLeft;
    /**
     * True only while tick is posted; touches are ignored whenever it is false.
     */
    boolean running;
    /**
     * Seconds given to each deal. next() lowers it, replay() keeps it.
     */
    private int totalTime = 100;
    private int disruptNum;
    private int tipNum;
    /**
     * Set only when pause() actually stopped the music, so resume() restarts only music it
     * stopped.
     */
    private boolean musicPaused;

    /**
     * Written only by changeScore().
     */
    public int Score;
    /**
     * Tile sounds play while above 0.
     */
    public int control = 1;
    public MediaPlayer mpBGMusic;

    private final Bitmap[] bitmaps = new Bitmap[KINDS];
    private final Rect rect = new Rect();
    private final Paint paint = new Paint();
    private final SoundPool soundPool;
    private final int soundId;
    /**
     * tick runs on the main thread, as touches do, so map and the counters are only touched from
     * one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnStateChangeListener stateListener;
    private OnTimeChangeListener timeListener;
    private OnToolsChangeListener toolsListener;

    /**
     * The time and state listeners must be set before start(), because this calls them without a
     * null check.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decremented before it is reported, so a 100 s level first reports 99 one second
            // after start.
            timeLeft--;
            timeListener.OnTimeChange(timeLeft);
            if (timeLeft > 0) {
                handler.postDelayed(this, 1000);
            } else {
                pause();
                stateListener.OnStateChange(2);
            }
        }
    };

    /**
     * width is the board side in px. Music starts and tiles are dealt here; the clock waits for
     * start().
     */
    public GameView(Context context, int width) {
        super(context);
        cellSize = width / SIZE;
        for (int i = 0; i < KINDS; i++) {
            bitmaps[i] = BitmapFactory.decodeResource(getResources(), TILES[i]);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        soundPool = new SoundPool.Builder().build();
        // Loading runs in the background; a pair removed before it finishes plays no sound.
        soundId = soundPool.load(context, R.raw.game_click, 1);
        mpBGMusic = MediaPlayer.create(context, R.raw.game_bg);
        mpBGMusic.setLooping(true);
        mpBGMusic.start();
        deal();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        timeListener = listener;
    }

    public void setOnToolsChangeListener(OnToolsChangeListener listener) {
        toolsListener = listener;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getDisruptTotalNum() {
        return disruptNum;
    }

    public int getTipTotalNum() {
        return tipNum;
    }

    /**
     * Deals the inner cells as pairs and gives fresh tool counts and the full time.
     */
    private void deal() {
        for (int r = 1; r < SIZE - 1; r++) {
            for (int c = 1; c < SIZE - 1; c++) {
                // Cells are numbered 0..35 row by row, and each two in a row share a kind:
                // (1,1),(1,2) get kind 1 and (1,3),(1,4) kind 2. Index 12, that is (3,1), wraps
                // back to kind 1, so each kind gets 3 pairs.
                map[r][c] = ((r - 1) * (SIZE - 2) + c - 1) / 2 % KINDS + 1;
            }
        }
        // Counts tiles, not pairs: 36 at the start.
        left = (SIZE - 2) * (SIZE - 2);
        shuffle();
        timeLeft = totalTime;
        disruptNum = TOOL_NUM;
        tipNum = TOOL_NUM;
    }

    /**
     * Shuffles the tiles left among the cells they hold.
     */
    private void shuffle() {
        // Only non-empty cells take part, so removed cells stay empty and each kind keeps an even
        // count. The result may hold no linkable pair.
        List<Integer> kinds = new ArrayList<>();
        for (int[] row : map) {
            for (int kind : row) {
                if (kind != 0) {
                    kinds.add(kind);
                }
            }
        }
        Collections.shuffle(kinds, random);
        for (int[] row : map) {
            for (int c = 0; c < SIZE; c++) {
                if (row[c] != 0) {
                    // Taking from the end avoids shifting the list. The second pass meets exactly
                    // the cells the first pass counted, so the list runs out at the last one.
                    row[c] = kinds.remove(kinds.size() - 1);
                }
            }
        }
        // The old selection and tip may now sit on other kinds, so both are dropped.
        selected = null;
        tip = null;
        invalidate();
    }

    /**
     * Starts the level's clock from the time left; deal() gives each level its full time.
     */
    public void start() {
        // Removes any tick already posted so the clock never runs twice. The music pause() stops
        // is restarted by resume().
        pause();
        // Reported now, because the first tick comes one second later.
        timeListener.OnTimeChange(timeLeft);
        resume();
    }

    /**
     * Continues the clock (and the music pause() stopped) unless the level is over.
     */
    public void resume() {
        // Music resumes even when the level is over and the clock stays stopped.
        if (musicPaused) {
            mpBGMusic.start();
            musicPaused = false;
        }
        // running prevents a second post of tick; a won or lost level cannot be resumed.
        if (running || timeLeft <= 0 || left == 0) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
        // A second pause() while the music is already stopped leaves musicPaused as it was.
        if (mpBGMusic.isPlaying()) {
            mpBGMusic.pause();
            musicPaused = true;
        }
    }

    public void next() {
        // 100, 90, 80 and so on: level 7 and every later level get 40 s.
        totalTime = Math.max(40, totalTime - 10);
        replay();
    }

    public void replay() {
        // deal() refills both tools and the time before the clock starts.
        deal();
        start();
    }

    /**
     * Settles the level's time: the clock stops and the time left is reported once more.
     */
    public void changeTime() {
        pause();
        timeListener.OnTimeChange(timeLeft);
    }

    /**
     * Settles the level's score: 10 per pair removed plus 1 per second left.
     */
    public void changeScore() {
        // 36 minus the tiles left, halved, gives the pairs removed: with 10 left and 30 s left, 13
        // * 10 + 30 = 160. After a timeout timeLeft is 0.
        Score = ((SIZE - 2) * (SIZE - 2) - left) / 2 * 10 + timeLeft;
    }

    public void disrupt() {
        // None left: state 2 with count 0, and the board stays as it was.
        if (disruptNum == 0) {
            toolsListener.onDisruptChange(0, 2);
            return;
        }
        shuffle();
        disruptNum--;
        toolsListener.onDisruptChange(disruptNum, 1);
    }

    public void help() {
        // A use is spent only when a pair is found. With none left, or no linkable pair, state 2
        // reports the unchanged count.
        tip = tipNum > 0 ? findPair() : null;
        if (tip == null) {
            toolsListener.onTipChange(tipNum, 2);
            return;
        }
        tipNum--;
        toolsListener.onTipChange(tipNum, 1);
        invalidate();
    }

    /**
     * Sets the count to TOOL_NUM rather than adding to it. State 0 marks a refill.
     */
    public void updateDisruptTotalNum() {
        disruptNum = TOOL_NUM;
        toolsListener.onDisruptChange(disruptNum, 0);
    }

    public void updateTipTotalNum() {
        tipNum = TOOL_NUM;
        toolsListener.onTipChange(tipNum, 0);
    }

    /**
     * Mutes only the tile sound; the background music is left alone.
     */
    public void pauseSound() {
        control = 0;
    }

    public void resumeSound() {
        control = 1;
    }

    /**
     * Stops the clock and releases the players; the view is not used afterwards.
     */
    public void exit() {
        // Must come before release(), because pause() queries the player. After this, pause() and
        // resume() must not be called.
        pause();
        mpBGMusic.release();
        soundPool.release();
    }

    /**
     * Returns the first linkable pair in row-major order, so the same board always gets the same
     * tip. At most 64 * 63 / 2 = 2016 pairs are tried.
     */
    int[] findPair() {
        for (int i = 0; i < SIZE * SIZE; i++) {
            for (int j = i + 1; j < SIZE * SIZE; j++) {
                // Cell index to row and column: i = 10 is (1, 2).
                int r1 = i / SIZE, c1 = i % SIZE, r2 = j / SIZE, c2 = j % SIZE;
                if (map[r1][c1] != 0 && map[r1][c1] == map[r2][c2] && link(r1, c1, r2, c2)) {
                    return new int[]{r1, c1, r2, c2};
                }
            }
        }
        return null;
    }

    /**
     * A path of at most two turns is three straight parts, the middle one along column i
     * (r1,c1)-(r1,i)-(r2,i)-(r2,c2) or along row i (r1,c1)-(i,c1)-(i,c2)-(r2,c2); parts may be
     * empty, corners other than the two tiles must be empty.
     */
    boolean link(int r1, int c1, int r2, int c2) {
        // i includes the outer ring, 0 and SIZE - 1, which is why paths can run around the tiles
        // there.
        for (int i = 0; i < SIZE; i++) {
            // Corner cells must be empty unless they are one of the two tiles, since line() checks
            // only the cells between its ends. Two tiles in one row match with i = r1 in the
            // second test.
            if ((i == c1 || map[r1][i] == 0) && (i == c2 || map[r2][i] == 0)
                    && line(r1, c1, r1, i) && line(r1, i, r2, i) && line(r2, i, r2, c2)) {
                return true;
            }
            // Same test with the middle part along row i.
            if ((i == r1 || map[i][c1] == 0) && (i == r2 || map[i][c2] == 0)
                    && line(r1, c1, i, c1) && line(i, c1, i, c2) && line(i, c2, r2, c2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether every cell strictly between two cells of one row or one column is empty.
     */
    private boolean line(int r1, int c1, int r2, int c2) {
        // Callers pass only cells that share a row or a column; any other pair is checked along
        // column c1 alone. Equal cells give true.
        if (r1 == r2) {
            for (int c = Math.min(c1, c2) + 1; c < Math.max(c1, c2); c++) {
                if (map[r1][c] != 0) {
                    return false;
                }
            }
        } else {
            for (int r = Math.min(r1, r2) + 1; r < Math.max(r1, r2); r++) {
                if (map[r][c1] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A touch selects a tile; touching a second tile of its kind that link() joins removes both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down counts. true is returned even when the touch is ignored, so the rest
        // of the gesture still comes here.
        if (event.getAction() != MotionEvent.ACTION_DOWN || !running) {
            return true;
        }
        // A touch in the strip past SIZE * cellSize gives SIZE, which is rejected below.
        int r = (int) event.getY() / cellSize;
        int c = (int) event.getX() / cellSize;
        if (r >= SIZE || c >= SIZE || map[r][c] == 0) {
            return true;
        }
        // Touching the selected tile again keeps it selected. A tile that does not match, or
        // cannot be linked, becomes the new selection.
        if (selected != null && (selected[0] != r || selected[1] != c)
                && map[selected[0]][selected[1]] == map[r][c] && link(selected[0], selected[1], r, c)) {
            map[selected[0]][selected[1]] = 0;
            map[r][c] = 0;
            // Always 2 at a time, so left stays even and reaches exactly 0.
            left -= 2;
            selected = null;
            tip = null;
            if (control > 0) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
            // Won: the clock stops with timeLeft kept, so changeScore() counts the seconds left.
            if (left == 0) {
                pause();
                stateListener.OnStateChange(1);
            }
        } else {
            selected = new int[]{r, c};
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (map[r][c] != 0) {
                    // A 2 px inset leaves a gap between tiles; marks sit 5 px in, inside the tile.
                    rect.set(c * cellSize + 2, r * cellSize + 2, (c + 1) * cellSize - 2, (r + 1) * cellSize - 2);
                    canvas.drawBitmap(bitmaps[map[r][c] - 1], null, rect, null);
                }
            }
        }
        // Drawn before the selection, so a tipped cell that is also selected shows the black mark
        // on top.
        if (tip != null) {
            mark(canvas, tip[0], tip[1], Color.WHITE);
            mark(canvas, tip[2], tip[3], Color.WHITE);
        }
        if (selected != null) {
            mark(canvas, selected[0], selected[1], Color.BLACK);
        }
    }

    private void mark(Canvas canvas, int r, int c, int color) {
        paint.setColor(color);
        canvas.drawRect(c * cellSize + 5, r * cellSize + 5, (c + 1) * cellSize - 5, (r + 1) * cellSize - 5, paint);
    }
}
