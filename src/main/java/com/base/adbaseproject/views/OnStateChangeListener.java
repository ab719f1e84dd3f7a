package com.base.adbaseproject.views;

/**
 * Game state reported by GameView: 1 won (board empty), 2 lost (time ran out), 3 pause.
 */
public interface OnStateChangeListener {
    /**
     * In GameView, 1 follows the last pair and 2 a timeout, both after the clock stops.
     */
    void OnStateChange(int state);
}
