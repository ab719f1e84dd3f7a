package com.base.adbaseproject.views;

/**
 * Reported by GameView once a second while the timer runs: the seconds left in the level.
 */
public interface OnTimeChangeListener {
    /**
     * Also sent once by start() and changeTime(); 0 means time ran out.
     */
    void OnTimeChange(int time);
}
