/*
 * The start screen: it loops background music from a raw resource, pulses the play button and
 * opens the age-tip dialog or the settings screen. Ad config is fetched at launch. Play opens
 * LianLianDetailActivity at once if ad position data is already present. Otherwise it shows a
 * loading view, fetches the config, initialises the ad SDK and then opens the game. The
 * MediaPlayer is created in initView, paused in onPause, restarted in onResume and released in
 * onDestroy.
 */
package com.base.adbaseproject;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.utils.DialogUtils;
import com.base.adbaseproject.utils.UIUtils;
import com.base.adbaseproject.views.ViewLoading;

public class LLMainActivity extends AppCompatActivity {
    private ImageView btnPlay;//游戏开始
    private ImageView ivTitle;//游戏标题
    private ImageView ivShowAge;//显示年龄框
    private LinearLayout llSettings;//设置

    /**
     * Created in initView and released in stopInitMusic. Calling start or pause after release
     * throws IllegalStateException, so stopInitMusic must be the last use.
     */
    private MediaPlayer mpInitMusic;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_AppCompat_NoActionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ll_start);

        initView();


        // Prefetch with no callback, so a later play tap can find the config ready and skip the
        // loading view.
        AdConfigManager.getInstance().getAppConfigData(null);
    }

    private void initView() {
        btnPlay = findViewById(R.id.btn_main_play);
        ivTitle = findViewById(R.id.iv_main_title);
        ivShowAge = findViewById(R.id.ivShowAge);
        llSettings = findViewById(R.id.llSettings);

        // 开始播放背景音乐
        mpInitMusic = MediaPlayer.create(LLMainActivity.this, R.raw.init_bg);
        mpInitMusic.setLooping(true);// 设置循环播放音乐
        mpInitMusic.start();

        btnPlay.setOnClickListener(view -> {
            // 跳转
            loadAdConfig();
        });

        ivShowAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showAgeTip(LLMainActivity.this);
            }
        });

        llSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LLMainActivity.this, SettingsActivity.class));
            }
        });

        // 缩放按钮
        Animation btnAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
        btnPlay.startAnimation(btnAnimation);
    }

    private void loadAdConfig() {
        // Config already cached: the game opens directly, with no loading view and no SDK
        // initialisation step.
        if(AdConfigManager.getInstance().getAdPosData()!=null){
            Intent intent = new Intent(this, LianLianDetailActivity.class);
            startActivity(intent);
            return;
        }
        ViewLoading.show(this);
        // In the callback, the loading view is dismissed and the ad SDK initialised before the
        // game screen starts, which puts that screen's ad requests after initialisation.
        AdConfigManager.getInstance().getAppConfigData(() -> {
            ViewLoading.dismiss(LLMainActivity.this);
            //初始化广告
            AdConfigManager.getInstance().initSdk(getApplicationContext());
            Intent intent = new Intent(this, LianLianDetailActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //隐藏虚拟导航栏
        UIUtils.hideNavigationBar(this);
        // onResume also runs right after onCreate, when the player is already playing. In that
        // case start has no effect. After a pause, it continues from the paused position.
        mpInitMusic.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused while another screen, such as the game with its own music, is on top.
        mpInitMusic.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopInitMusic();
    }

    /**
     * stop then release frees the player. mpInitMusic is not cleared, so the player must not be
     * used again after this call.
     */
    public void stopInitMusic() {
        // 释放音乐资源
        mpInitMusic.stop();
        mpInitMusic.release();
    }
}
