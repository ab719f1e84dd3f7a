package com.base.adbaseproject.views;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A loading dialog per activity: show twice shows one, dismiss without a shown dialog does nothing.
 * Both must run on the main thread.
 */
public class ViewLoading {

    private static final Map<Activity, Dialog> DIALOGS = new WeakHashMap<>();

    public static void show(Activity activity) {
        if (DIALOGS.containsKey(activity)) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // Not cancelable, because a dialog closed by back would stay in the map and block later
        // show() calls.
        dialog.setCancelable(false);
        DIALOGS.put(activity, dialog);
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        // Removed before dismissing, so the next show() builds a new dialog.
        Dialog dialog = DIALOGS.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
