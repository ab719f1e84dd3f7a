/*
 * Home screen of the quiz app. It starts a config fetch with no callback as soon as it is created,
 * and its main button opens MostActivity. Other buttons show an age tip dialog or open
 * SettingsActivity. Background music starts on resume, pauses on pause and stops on destroy.
 */
package com.base.adbaseproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.utils.DialogUtils;
import com.base.adbaseproject.utils.MusicManager;
import com.base.adbaseproject.utils.UIUtils;
import com.base.adbaseproject.views.ViewLoading;

public class MainActivity extends AppCompatActivity {

    private AlertDialog alertDialog;
    private boolean isFirst;
    private SharedPreferences preferences;
    private View ivDmBtn;
    private ImageView ivShowAge;
    private LinearLayout llSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen, no title bar and the no-action-bar theme are all set before super.onCreate
        // and setContentView, because a window feature cannot be requested once content has been
        // added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        UIUtils.hideNavigationBar(this);
        ivDmBtn = findViewById(R.id.ivDmBtn);
        ivShowAge = findViewById(R.id.ivShowAge);
        llSettings = findViewById(R.id.llSettings);
        preferences = getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
        ivDmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加载配置后跳转答题页面
                loadAdConfig();
            }
        });

        ivShowAge.setOnClickListener(view -> {
            DialogUtils.showAgeTip(this);
        });

        llSettings.setOnClickListener(view -> {
            startActivity(new Intent(this, SettingsActivity.class));
        });

        //进来就加载配置表
        AdConfigManager.getInstance().getAppConfigData(null);

    }

    /**
     * When ad position data is already there, the quiz opens at once. Otherwise a loading view
     * stays up until the config callback runs. Only then are the loading view dismissed, the ad
     * SDK initialized and the quiz opened, so on this path the SDK starts only after the config
     * has arrived.
     */
    private void loadAdConfig() {
        if (AdConfigManager.getInstance().getAdPosData() != null){
            startActivity(new Intent(this, MostActivity.class));
            return;
        }
        ViewLoading.show(this);
        AdConfigManager.getInstance().getAppConfigData(() -> {
            ViewLoading.dismiss(this);
            AdConfigManager.getInstance().initSdk(getApplicationContext());
            startActivity(new Intent(this, MostActivity.class));
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The second argument asks for the track to loop. Because this runs on every resume, the
        // music comes back after each return from another screen.
        MusicManager.getInstance(this).playBackgroundMusic("main_bg.mp3",true);
        UIUtils.hideNavigationBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicManager.getInstance(this).stopBackgroundMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicManager.getInstance(this).pauseBackgroundMusic();
    }
}
