/*
 * The tile-matching game screen. It hosts a GameView built in code as a square that fits the
 * screen width, plus controls for music, shuffle, hint and pause. GameView reports tool counts,
 * game state and remaining time through listener callbacks. Interstitial ads are shown on entry
 * and on pause. The game is paused first, and the "llDetail" EventBus result, even a failure,
 * starts it (entry) or resumes it (pause). When shuffles or hints run out, showToolDialog pauses
 * the game and offers a reward ad. A successful ad refills the tool chosen by clickType.
 */
package com.base.adbaseproject;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.ad.AdLoadManager;
import com.base.adbaseproject.ad.ConstantConfig;
import com.base.adbaseproject.event.AdLoadEvent;
import com.base.adbaseproject.utils.DialogCallBack;
import com.base.adbaseproject.utils.DialogUtils;
import com.base.adbaseproject.utils.UIUtils;
import com.base.adbaseproject.views.GameView;
import com.base.adbaseproject.views.MatchToast;
import com.base.adbaseproject.views.OnStateChangeListener;
import com.base.adbaseproject.views.OnTimeChangeListener;
import com.base.adbaseproject.views.OnToolsChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description 连连看
 */
public class LianLianDetailActivity extends AppCompatActivity implements View.OnClickListener, OnToolsChangeListener, OnStateChangeListener, OnTimeChangeListener {
    private RelativeLayout rlTop;
    private ImageButton btnBgMusic;//控制背景音乐
    private ImageButton btnGameMusic;//控制游戏音乐按钮
    private ImageButton btnDisrupt;//打乱按钮
    private ImageButton btnTip;//提示按钮

    private TextView tvDisruptNum;//打乱次数
    private TextView tvTipNum;//提示次数
    private ProgressBar proBarLeftTime;//剩余时间

    private LinearLayout llBottom;
    private GameView gameView;
    private ImageButton ivPause;

    /**
     * Set by showToolDialog and read when the reward ad (type 1) finishes: 1 refills disrupts,
     * otherwise tips.
     */
    private int clickType;//1 打乱 2提示

    /**
     * Set by exit so that onPause skips gameView.pause after gameView.exit has run.
     */
    boolean isStopped = false;
    /**
     * Records where the current interstitial came from: true for the pause button (resume
     * afterwards), false for entry (start the game).
     */
    private boolean isPause;

    /**
     * Time of the last handled click, used by onClick's one-second debounce.
     */
    private long lastTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        // The layout is built around gameView here, before initView, because initView calls
        // findViewById and attaches listeners to gameView.
        setContentView(addGameView());
        UIUtils.hideNavigationBar(this);
        EventBus.getDefault().register(this);

        initView();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        btnBgMusic = findViewById(R.id.btn_main_bgmusic);
        btnGameMusic = findViewById(R.id.btn_main_gamemusic);
        btnDisrupt = findViewById(R.id.btn_main_disrupt);
        btnTip = findViewById(R.id.btn_main_tip);
        tvDisruptNum = findViewById(R.id.tv_main_disruptNum);
        tvTipNum = findViewById(R.id.tv_main_tipNum);
        proBarLeftTime = findViewById(R.id.proBar_main_leftTime);
        rlTop = findViewById(R.id.rl_main_top);
        llBottom = findViewById(R.id.ll_main_bottom);
        ivPause = findViewById(R.id.ivPause);

        setTotalNum();

        btnBgMusic.setOnClickListener(this);
        btnGameMusic.setOnClickListener(this);
        btnDisrupt.setOnClickListener(this);
        btnTip.setOnClickListener(this);
        ivPause.setOnClickListener(this);

        // The bar starts at the game's total time; OnTimeChange then lowers it as time runs.
        proBarLeftTime.setProgress(gameView.getTotalTime());
        gameView.setOnToolsChangeListener(this);
        gameView.setOnStateChangeListener(this);
        gameView.setOnTimeChangeListener(this);

        //进入页面展示插屏广告
        showInsertAd(false);
    }

    /**
     * 动态添加gameView
     */
    private RelativeLayout addGameView() {
        //根据屏幕宽度动态设置游戏View的大小
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ll_detail_activity_main, null);
        // 获得屏幕的宽度
        int screenWidth = UIUtils.getScreenWidthInPx(this);
        // 10 px of margin on each side; for example, a 1080 px screen gives a 1060 × 1060 board,
        // matching the 10 px side margins set below.
        int gameViewWidth = screenWidth - 20;//总宽度
        // 实例化游戏View
        gameView = new GameView(this, gameViewWidth);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(gameViewWidth, gameViewWidth);// 正方形
        rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);// 水平居中
        rllp.addRule(RelativeLayout.BELOW, R.id.rl_main_top);// 在top下方
        rllp.setMargins(10, 150, 10, 0);
        gameView.setLayoutParams(rllp);
        rl.addView(gameView);
        return rl;
    }

    /**
     * Rereads both tool counters from GameView; it is called after next and replay, when the game
     * view has moved on.
     */
    public void setTotalNum() {
        tvDisruptNum.setText(String.valueOf(gameView.getDisruptTotalNum()));
        tvTipNum.setText(String.valueOf(gameView.getTipTotalNum()));
    }

    @Override
    public void onClick(View v) {
        // One debounce covers all buttons. With a tap at 0 ms, a tap at 600 ms is ignored and a
        // tap at 1100 ms is handled. Ignored taps don't move lastTime.
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - lastTime < 1000){
            return;
        }
        lastTime = currentTimeMillis;
        switch (v.getId()) {
            case R.id.btn_main_bgmusic:// 切换背景音乐
                btnBgMusic.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                if (!gameView.mpBGMusic.isPlaying()) {
                    gameView.mpBGMusic.start();
                } else {
                    gameView.mpBGMusic.pause();
                }
                break;
            case R.id.btn_main_gamemusic:// 暂停游戏音乐
                btnGameMusic.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                // A positive control value means game sounds are on, so the tap pauses them;
                // otherwise it resumes them.
                if (gameView.control > 0) {
                    gameView.pauseSound();
                } else {
                    gameView.resumeSound();
                }
                break;
            case R.id.btn_main_disrupt:
                btnDisrupt.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                // The new count and any empty state come back through onDisruptChange.
                gameView.disrupt();
                break;
            case R.id.btn_main_tip://提示
                btnTip.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                gameView.help();
                break;
            case R.id.ivPause:
                //暂停
                showInsertAd(true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent event) {
        String fromType = event.getFromType();
        Log.d("xyc", "onAdLoadEvent: fromType="+event.getFromType());
        // Only results requested from this screen are handled; other screens' ad events pass
        // through.
        if(!"llDetail".equals(fromType)){
            return;
        }
        // A failure is treated like a closed interstitial: the game resumes after a pause tap or
        // starts after entry. This also covers a failed reward ad, with isPause left by the last
        // interstitial.
        if(event.getAdLoadState() == ConstantConfig.adLoadFailed){
            //广告加载失败 或展示失败
            if(isPause){
                gameView.resume();
            }else{
                gameView.start();
            }
            return;
        }
        int adTypeValue = event.getAdTypeValue();
        // For reward ads, success refills the tool picked in showToolDialog. Any other non-failed
        // state shows the matching toast. Either way the game resumes.
        if(adTypeValue == ConstantConfig.adTypeJiLi){
            if(event.getAdLoadState() == ConstantConfig.adLoadSuccess){
                if(this.clickType == 1){
                    gameView.updateDisruptTotalNum();
                }else{
                    gameView.updateTipTotalNum();
                }
            }else{
                if(this.clickType == 1){
                    MatchToast.showToast(LianLianDetailActivity.this, "工具使用次数已用完!");
                }else if(this.clickType == 2){
                    MatchToast.showToast(LianLianDetailActivity.this, "智能查找失败!");
                }
            }
            gameView.resume();
        }
        // The interstitial closed: resume if it came from the pause button, start if it came from
        // entry.
        if(adTypeValue == ConstantConfig.adTypeInsert){
            Log.d("xyc", "onAdLoadEvent: isPause="+isPause);
            if(isPause){
                gameView.resume();
            }else{
                gameView.start();
            }
        }
    }

    /**
     * The game is paused before the request so that the timer doesn't run while the ad is loading
     * or showing.
     */
    public void showInsertAd(boolean isPause){
        this.isPause = isPause;
        gameView.pause();
        //加载并展示广告
        AdLoadManager.getInstance().startCheckAd(this, ConstantConfig.adTypeInsert);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After exit the game view has already been shut down, so pausing it is skipped.
        if (!isStopped) {
            gameView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //隐藏虚拟导航栏
        UIUtils.hideNavigationBar(this);
        gameView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void OnStateChange(int state) {
        switch (state) {
            case 1:
                runOnUiThread(() -> {
                    switchState(1);
                });
                break;
            case 2:
                runOnUiThread(() -> {
                    switchState(2);
                });
                break;
            case 3:
                gameView.pause();
                break;
        }
    }

    private void switchState(int state) {
        Log.d("xyc", "switchState: "+Thread.currentThread().getName());
        boolean isWin = state == 1;
        // Time and score are finalised before gameView.Score and the progress bar are read for the
        // dialog.
        gameView.changeTime();
        gameView.changeScore();

        //剩余时间
        int progress = proBarLeftTime.getProgress();
        int totalTime = gameView.getTotalTime();
        // Time used is the total minus the remaining progress; for example, total 100 and progress
        // 35 give 65.
        int useTime = totalTime - progress;
        DialogUtils.showDialogTip(this, isWin, gameView.Score, useTime, new DialogCallBack() {
            @Override
            public void confirmClick() {
                //下一关
                gameView.next();
                setTotalNum();
            }

            @Override
            public void cancelClick() {
                //再来一次
                gameView.replay();
                setTotalNum();
            }
        });
    }

    @Override
    public void onDisruptChange(int num, int state) {
        //打乱
        tvDisruptNum.setText(String.valueOf(num));
        // Only a shuffle attempt (state 2) with zero uses left offers the reward ad, unless ads
        // are switched off, which gives just a toast.
        if (state == 2 && num == 0) {
            //次数用完 提示看广告增加次数
            if(AdConfigManager.getInstance().getAdSwitchState() == ConstantConfig.adStateClose) {
                MatchToast.showToast(LianLianDetailActivity.this, "工具使用次数已用完!");
                return;
            }
            showToolDialog(1);
        }
    }

    /**
     * Pauses the game and records which tool (1 shuffle, 2 hint) a successful reward ad should
     * refill. Cancel resumes play without an ad.
     */
    private void showToolDialog(int clickType){
        //暂停
        gameView.pause();
        this.clickType = clickType;
        DialogUtils.showToolTip(LianLianDetailActivity.this, new DialogCallBack() {
            @Override
            public void confirmClick() {
                //播放广告 增加道具次数
                AdLoadManager.getInstance().startCheckAd(LianLianDetailActivity.this, ConstantConfig.adTypeJiLi);
            }

            @Override
            public void cancelClick() {
                MatchToast.showToast(LianLianDetailActivity.this, "工具使用次数已用完!");
                //继续游戏
                gameView.resume();
            }
        });
    }

    @Override
    public void onTipChange(int num, int state) {
        // 提示
        tvTipNum.setText(String.valueOf(num));
        // For a hint attempt (state 2): with ads off, or with uses left, it shows the failure
        // toast; with none left, it offers the reward ad. Other states only update the counter.
        switch (state) {
            case 2:
                if(AdConfigManager.getInstance().getAdSwitchState() == ConstantConfig.adStateClose) {
                    MatchToast.showToast(LianLianDetailActivity.this, "智能查找失败!");
                    return;
                }
                if (num == 0) {
                    //打开广告 增加次数并提示
                    showToolDialog(2);
                }else{
                    MatchToast.showToast(LianLianDetailActivity.this, "智能查找失败!");
                }
                break;
        }
    }

    @Override
    public void OnTimeChange(int time) {
        //设置时间
        proBarLeftTime.setProgress(time);
    }

    /**
     * isStopped is set before finish so that the onPause triggered by finishing doesn't touch the
     * exited game view.
     */
    public void exit() {
        gameView.exit();
        this.isStopped = true;
        finish();
    }
}
