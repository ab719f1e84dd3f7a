/*
 * Runs a riddle game: riddles come from the asset dengmi.json, the 1-based level is saved through
 * MmKvManager, and the typed answer is checked against the current riddle. onCreate must call
 * initView, initData and initListener in that order, because loading writes into the bound views
 * and the listeners read the loaded answer. A banner ad loads into flBanner at start, and the
 * answer and tip buttons request a JiLi ad whose result arrives as an AdLoadEvent on the main
 * thread. The scene stored by showAd decides whether the answer or the tip is then revealed.
 */
package com.base.adbaseproject;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.base.adbaseproject.ad.AdLoadManager;
import com.base.adbaseproject.ad.ConstantConfig;
import com.base.adbaseproject.bean.LocalBean;
import com.base.adbaseproject.event.AdLoadEvent;
import com.base.adbaseproject.utils.DialogCallBack;
import com.base.adbaseproject.utils.DialogUtils;
import com.base.adbaseproject.utils.FileUtils;
import com.base.adbaseproject.utils.MmKvManager;
import com.base.adbaseproject.utils.MusicManager;
import com.base.adbaseproject.utils.UIUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DengMiActivity extends AppCompatActivity {
    /**
     * 1-based level number; the matching riddle is dataList.get(currentIndex - 1).
     */
    private int currentIndex = 0;
    private List<LocalBean> dataList;
    private TextView tvGuanKa;
    private TextView tvMiTi;
    private EditText edtAnswer;
    private ImageView ivAnswer;

    private ImageView ivBackHome;

    private ImageView ivTipAnswer;
    private ImageView ivShowAnswer;
    private ImageView ivNext;
    private FrameLayout flBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and requestFeature must come before any content is set, or Android throws;
        // setTheme precedes super.onCreate so that the theme applies to this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        UIUtils.hideNavigationBar(this);
        setContentView(R.layout.activity_deng_mi);
        // Registered before loadAd so that load events from the banner request can reach
        // onAdLoadEvent.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
        loadAd();
    }

    private void loadAd() {
        AdLoadManager.getInstance().setFrameLayout(flBanner);
        AdLoadManager.getInstance().toStartLoadAd(this, ConstantConfig.adTypeBanner);
    }


    @Override
    protected void onResume() {
        super.onResume();
        UIUtils.hideNavigationBar(this);
        MusicManager.getInstance(this).playBackgroundMusic("detail_bg.mp3", true);
    }

    /**
     * Answer and tip of the riddle on screen, replaced by initData and updateUI and read by
     * checkAnswer and onAdLoadEvent.
     */
    private String correctStr;
    private String answerTips;

    private void initData() {
        dataList = FileUtils.getAssetsFile(getApplicationContext(), "dengmi.json");
        int countIndex = MmKvManager.getInstance().getGmCount();
        // A saved 0 means no progress yet. A value past the list size restarts at level 1.
        // With 100 riddles, a saved 100 therefore reopens at level 100.
        if (countIndex == 0 || countIndex > dataList.size()) {
            MmKvManager.getInstance().setGmCount(1);
            countIndex = 1;
        }
        currentIndex = countIndex;
        // A saved level of 5 shows dataList.get(4), the fifth riddle.
        LocalBean dengMi = dataList.get(countIndex - 1);
        String subject = dengMi.getSubject();
        correctStr = dengMi.getCorrectStr();
        answerTips = dengMi.getTips();
        tvMiTi.setText(subject);
        edtAnswer.setText("");
        tvGuanKa.setText(currentIndex + "");
        Log.d("xyc", "initData: countIndex=" + countIndex);

    }

    private void updateUI() {
        // With 100 riddles, currentIndex 100 shows the success dialog and the level stays at 100,
        // so reopening shows the last riddle again.
        if (currentIndex >= dataList.size()) {
            DialogUtils.showSuccessDialog(this);
            return;
        }
        currentIndex += 1;
        // Saved before the new riddle is shown, so leaving the screen now resumes at the new
        // level.
        MmKvManager.getInstance().setGmCount(currentIndex);
        LocalBean dengMi = dataList.get(currentIndex -1);
        String subject = dengMi.getSubject();
        correctStr = dengMi.getCorrectStr();
        answerTips = dengMi.getTips();
        tvMiTi.setText(subject);
        edtAnswer.setText("");
        tvGuanKa.setText(currentIndex + "");
    }

    private void initListener() {
        ivAnswer.setOnClickListener(v -> checkAnswer());
        ivBackHome.setOnClickListener(v -> {
            finish();
        });
        // The next button also goes through checkAnswer, so the level advances only after a
        // correct answer is confirmed.
        ivNext.setOnClickListener(v -> {
            checkAnswer();
        });
        ivShowAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd(1);
            }
        });
        ivTipAnswer.setOnClickListener(v -> {
            showAd(2);
        });
    }

    /**
     * -1 until showAd first runs; 1 means reveal the answer and 2 means show the tip. It is not
     * reset after a reward, so it keeps the last scene.
     */
    private int loadAdScene = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent loadEvent) {
        // Events raised for other screens carry a different fromType and are ignored here.
        if (!"dengMe".equals(loadEvent.getFromType())) {
            return;
        }
        if (loadEvent.getAdLoadState() == ConstantConfig.adLoadFailed) {
            ToastUtils.showLong(loadEvent.getMsg());
            return;
        }
        // Banner and insert results need no action here; only a JiLi result reveals anything.
        if (loadEvent.getAdTypeValue() == ConstantConfig.adTypeInsert ||loadEvent.getAdTypeValue() == ConstantConfig.adTypeBanner ) {
            return;
        }

        if (loadEvent.getAdTypeValue() == ConstantConfig.adTypeJiLi) {
            // Scene 1 also writes the answer into the field, so the next checkAnswer matches; any
            // other scene only shows the tip.
            if (loadAdScene == 1) {
                DialogUtils.showAnswerTipDialog(DengMiActivity.this, correctStr);
                edtAnswer.setText(correctStr);
                return;
            }
            DialogUtils.showAnswerTipDialog(DengMiActivity.this, answerTips);
        }
    }


    private void showAd(int scene) {
        loadAdScene = scene;
        AdLoadManager.getInstance().startCheckAd(this, ConstantConfig.adTypeJiLi);
    }

    private void playAnimation(EditText tvAnswer) {
        tvAnswer.setTextColor(getResources().getColor(R.color.red));
        UIUtils.playAnimation(tvAnswer);
        // The Handler is built on the main thread during a click, so the colour is restored on
        // that thread 600 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvAnswer.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }, 600);
    }

    private void checkAnswer() {
        String answer = edtAnswer.getText().toString().trim();
        if (answer.isEmpty()) {
            playAnimation(edtAnswer);
            Toast.makeText(DengMiActivity.this, "请输入您的答案", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed input must equal correctStr exactly, including case; confirming the dialog
        // advances the level, while cancelling keeps the same riddle.
        if (answer.equals(correctStr)) {
            DialogUtils.showTipDialog(DengMiActivity.this, new DialogCallBack() {
                @Override
                public void confirmClick() {
                    updateUI();
                }

                @Override
                public void cancelClick() {
                }
            });
        } else {
            playAnimation(edtAnswer);
        }
    }

    private void initView() {
        tvGuanKa = findViewById(R.id.tvGuanKa);
        tvMiTi = findViewById(R.id.tvMiTi);
        edtAnswer = findViewById(R.id.edtAnswer);
        ivAnswer = findViewById(R.id.ivAnswer);

        ivBackHome = findViewById(R.id.ivBackHome);
        ivTipAnswer = findViewById(R.id.ivTipAnswer);
        ivNext = findViewById(R.id.ivNext);
        ivShowAnswer = findViewById(R.id.ivShowAnswer);
        flBanner =findViewById(R.id.flBanner);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicManager.getInstance(this).pauseBackgroundMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the banner views and drops the reference so the layout is not held after the
        // activity is destroyed.
        if (flBanner != null) {
            flBanner.removeAllViews();
            flBanner = null;
        }
    }


}
