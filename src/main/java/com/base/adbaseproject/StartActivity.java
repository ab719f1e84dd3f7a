/*
 * Entry screen that decides whether to show the consent dialog. On a launch after consent has been
 * given, it initializes the ad SDK and moves straight to MainActivity. On the first launch it
 * shows the protocol dialog instead. Confirming records the consent and continues, cancelling
 * closes the screen, and the two links open the agreement and privacy pages.
 */
package com.base.adbaseproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.utils.DialogUtils;
import com.base.adbaseproject.utils.OnClickCallback;
import com.base.adbaseproject.utils.UIUtils;

public class StartActivity extends AppCompatActivity {

    private String TAG = "xyc";
    private String adType;
    private SharedPreferences preferences;
    private boolean isFirst;
    private AlertDialog alertDialog;
    private FrameLayout splashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        UIUtils.hideNavigationBar(this);
        splashContainer = findViewById(R.id.splashContainer);
        preferences = getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install, or cleared app data, shows the dialog again.
        isFirst = preferences.getBoolean("FIRST_START", true);
        if (!isFirst){
            initSdk();
            toNextStep();
        }else {
            alertDialog = DialogUtils.showProtocolDialog(this, new OnClickCallback() {
                @Override
                public void confirmClick() {
                    // The flag is written only on confirm, so a player who cancels sees the dialog
                    // again on the next launch. The write happens before the SDK starts.
                    preferences.edit().putBoolean("FIRST_START",false).apply();
                    initSdk();
                    toNextStep();
                }

                @Override
                public void cancelClick() {
                    finish();
                }

                @Override
                public void protocolClick() {
                    // Opening the agreement or privacy page leaves the dialog in place, so the
                    // player can still confirm or cancel after returning.
                    startActivity(new Intent(StartActivity.this, ProtocolActivity.class));
                }

                @Override
                public void privacyClick() {
                    startActivity(new Intent(StartActivity.this, PrivacyActivity.class));
                }
            });
        }
    }

    private void initSdk() {
        AdConfigManager.getInstance().initSdk(getApplicationContext());
    }

    /**
     * Finishes this screen after starting MainActivity, so pressing back from the home screen does
     * not return here.
     */
    private void toNextStep(){
        startActivity(new Intent(StartActivity.this, MainActivity.class));
        finish();
    }


}
