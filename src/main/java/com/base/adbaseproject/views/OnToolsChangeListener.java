package com.base.adbaseproject.views;

/**
 * Shuffle (disrupt) and tip counts reported by GameView: num is the uses left; state 0 the count
 * was refilled, 1 the tool was used, 2 the tool could not be used (none left, or no pair found).
 */
public interface OnToolsChangeListener {
    /**
     * A refill (state 0) always reports GameView's TOOL_NUM as num.
     */
    void onDisruptChange(int num, int state);

    void onTipChange(int num, int state);
}
