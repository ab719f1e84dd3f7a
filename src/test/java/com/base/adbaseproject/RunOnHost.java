/*
 * Starts a local ConfigServer, points the app's web data URL at it and fixes the device id. It
 * then launches a launcher activity as a user would, prints every visible text in its view tree
 * and in any showing dialog, and draws both into target/screen.png. Native graphics mode is what
 * lets drawing to the bitmap produce real pixels.
 */
package com.base.adbaseproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.base.adbaseproject.ad.AdConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

import configserver.ConfigServer;

/**
 * The start: runs the app on its host, Robolectric, as a phone would, and shows what the screen
 * holds, on a common phone's screen (1080×2340 px). Run with `mvn -q test -Dtest=RunOnHost`; the
 * plain test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunOnHost {

    @Test
    public void start() throws Exception {
        ConfigServer server = new ConfigServer().start();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Set before the activity starts, so its requests go to this server.
        AdConfigManager.getInstance().setWebDataSysUrl(server.url());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "host0001");
        // 600000 ms clips keep background music playing for the whole run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));

        // The manifest's launcher entry: StartActivity, or another entry given by -Dscreen=Name.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, app.getPackageName() + "." + System.getProperty("screen", "StartActivity"));
        // The class comes from the intent's name, so -Dscreen can name any activity in the
        // package; an unknown name throws ClassNotFoundException.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Read straight after setup, so only a dialog opened during launch is included.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        View top = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size from setup.
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        top.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            View view = dialog.getWindow().getDecorView();
            print(view);
            // Centres the dialog: with a 1080×2340 screen and a 900×600 dialog, the canvas moves
            // by (90, 870).
            canvas.translate((top.getWidth() - view.getWidth()) / 2f, (top.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
        server.stop();
    }

    private static void print(View view) {
        // Views that are invisible or gone are skipped, and so are all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Buttons are TextViews too, so they are printed with a [button] prefix.
            System.out.println((view instanceof android.widget.Button ? "[button] " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
