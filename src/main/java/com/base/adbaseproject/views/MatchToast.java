/*
 * Shows a message as a short-duration toast in a single call.
 */
package com.base.adbaseproject.views;

import android.content.Context;
import android.widget.Toast;

public class MatchToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
