package com.base.adbaseproject.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.base.adbaseproject.R;

public class UIUtils {

    /**
     * Hides the navigation and status bars; they come back for a while on a swipe from the edge.
     */
    public static void hideNavigationBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 px, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Detaches the view from its parent, if it has one.
     */
    public static void removeFromParent(View view) {
        // A root view's parent is a ViewParent that is not a ViewGroup, and a detached view has
        // none; both are left as they are.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Plays the shake animation on the view.
     */
    public static void playAnimation(View view) {
        // startAnimation replaces any running animation, so a repeated call restarts the shake.
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.shake));
    }
}
