/*
 * Plays one background track at a time from the app's assets through a single MediaPlayer, held by
 * a shared instance that keeps the first context it is given. playBackgroundMusic loads or reuses
 * the player and starts it. stop, pause, resume and rewind act on that player, and mIsPaused
 * records the pause so that resume only restarts a paused track. end releases the player and
 * resets every field, so the next play call loads the track again.
 */
package com.base.adbaseproject.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

public class MusicManager {
    private static final String TAG = "Bg_Music";
    private static MusicManager backgroundMusic = null;
    private Context mContext = null;
    private float mLeftVolume;
    private float mRightVolume;
    private MediaPlayer mBackgroundMediaPlayer;
    private boolean mIsPaused;
    private String mCurrentPath;


    private MusicManager(Context context) {
        mContext = context;
        initData();
    }

    /**
     * Not synchronized; once the instance exists, the context passed on later calls is ignored.
     */
    public static MusicManager getInstance(Context context) {
        if (null == backgroundMusic) {
            backgroundMusic = new MusicManager(context);
        }
        return backgroundMusic;
    }

    private void initData() {
        mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
        mBackgroundMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = null;
    }

    /**
     * Reuses the existing player when the same path is requested again, and releases it before
     * loading a different one. Either way the player is stopped and prepared again, since
     * MediaPlayer needs prepare after stop before it can start; failures are only logged.
     */
    public void playBackgroundMusic(String path, boolean isLoop) {
        if (null == mCurrentPath) {
            mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
            mCurrentPath = path;
        } else {
            if (!mCurrentPath.equals(path)) {
                if (null != mBackgroundMediaPlayer) {
                    mBackgroundMediaPlayer.release();
                }
                mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
                mCurrentPath = path;
            }
        }

        // Null when the asset could not be opened or prepared.
        if (null == mBackgroundMediaPlayer) {
            Log.e(TAG, "playBackgroundMusic: background media player is null");
        } else {
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer.setLooping(isLoop);
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                Log.e(TAG, "playBackgroundMusic: error state");
            }
        }
    }

    public void stopBackgroundMusic() {
        if (null != mBackgroundMediaPlayer) {
            mBackgroundMediaPlayer.stop();
            mIsPaused = false;
        }
    }

    public void pauseBackgroundMusic() {
        if (null != mBackgroundMediaPlayer) {
            // Only a playing track is paused, so mIsPaused stays false for a stopped player and
            // resume then does nothing.
            if (mBackgroundMediaPlayer.isPlaying()) {
                mBackgroundMediaPlayer.pause();
                mIsPaused = true;
            }
        }
    }

    public void resumeBackgroundMusic() {
        if (null != mBackgroundMediaPlayer && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    public void rewindBackgroundMusic() {
        if (null != mBackgroundMediaPlayer) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                Log.e(TAG, "rewindBackgroundMusic: error state");
            }
        }
    }

    public boolean isBackgroundMusicPlaying() {
        return null == mBackgroundMediaPlayer ? false : mBackgroundMediaPlayer.isPlaying();
    }

    public void end() {
        if (null != mBackgroundMediaPlayer) {
            mBackgroundMediaPlayer.release();
        }
        initData();
    }

    /**
     * Reports the average of the stored channel volumes, or 0 when no player exists, even if a
     * volume was set.
     */
    public float getBackgroundVolume() {
        if (null != mBackgroundMediaPlayer) {
            return (mLeftVolume + mRightVolume) / 2;
        }
        return 0;
    }

    /**
     * Stored even without a player, so the next player created from assets starts at this level.
     */
    public void setBackgroundVolume(float volume) {
        mLeftVolume = mRightVolume = volume;
        if (null != mBackgroundMediaPlayer) {
            mBackgroundMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Opens the asset's descriptor, passes its offset and length to a new player, and prepares it;
     * any exception yields null.
     */
    private MediaPlayer createMediaplayerFromAssets(String path) {
        MediaPlayer mediaPlayer = null;
        try {
            AssetManager assetManager = mContext.getAssets();
            AssetFileDescriptor fileDescriptor = assetManager.openFd(path);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        } catch (Exception e) {
            mediaPlayer = null;
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
        return mediaPlayer;
    }
}
