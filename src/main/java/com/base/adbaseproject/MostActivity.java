/*
 * Runs a multiple-choice quiz over entries read from an asset JSON file, one entry per level.
 * updateGuanKa moves currentIndex forward and rebinds the option rows. Tapping a row marks it
 * right or wrong and sets isRight, which gates the next-step button, and a wrong pick requests an
 * adTypeInsert ad check. The tip and answer buttons store loadAdScene and request an adTypeJiLi ad
 * check. The result comes back through onAdLoadEvent, which calls afterAdUpdateUI to show the tip
 * or the answer for the current entry.
 */
package com.base.adbaseproject;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.base.adbaseproject.utils.MusicManager;
import com.base.adbaseproject.utils.UIUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MostActivity extends AppCompatActivity {

    private LinearLayout llSelectView;
    /**
     * Starts at -1 so that the first updateGuanKa call, made from initView, moves to entry 0. The
     * level number shown on screen is this value plus one.
     */
    private int currentIndex = -1; //关卡
    private List<LocalBean> dataList;
    /**
     * Holds the option row tapped last. It is kept across levels so that its icon can be reset to
     * the default when the next level is bound.
     */
    private LinearLayout lastView;
    private TextView tvGuanKa; //第几关
    private TextView tvTitle;
    private TextView tvNextStep;
    private ImageView ivTipAnswer;
    private ImageView ivShowAnswer;
    private ImageView ivBack;
    private FrameLayout flBanner;
    private String loadAdScene = ""; //触发广告的场景
    /**
     * True only while the row tapped last is the correct one. Every new level resets it to false.
     */
    private boolean isRight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most);
        // Paired with the unregister call in onDestroy, so that onAdLoadEvent receives events only
        // while this screen exists.
        EventBus.getDefault().register(this);
        UIUtils.hideNavigationBar(this);
        // Must be loaded before initView, because initView calls updateGuanKa, which reads
        // dataList.
        dataList = FileUtils.getAssetsFile(getApplicationContext(), "chengyudiangu.json");
        initView();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(view -> {finish();});
        tvNextStep.setOnClickListener(view -> {
            if (!isRight){
                Toast.makeText(this, "请选择正确答案", Toast.LENGTH_LONG).show();
                return;
            }
            updateGuanKa();
        });

        ivTipAnswer.setOnClickListener(view -> {
            showAd("tip");
        });

        ivShowAnswer.setOnClickListener(view -> {
            showAd("answer");
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent event){
        // Ad events are tagged with a source type. Only events tagged most belong to this screen;
        // all others are dropped.
        if (!"most".equals(event.getFromType())){
            return;
        }
        // On a failed load with a close open-state, the tip or answer is still shown. Any other
        // failure only shows the event's message as a long toast.
        if (event.getAdLoadState() == ConstantConfig.adLoadFailed){
            if (event.getAdOpenState() == ConstantConfig.adStateClose){
                afterAdUpdateUI(loadAdScene);
            }else {
                ToastUtils.showLong(event.getMsg());
            }
            return;
        }
        int adTypeValue = event.getAdTypeValue();
        // adTypeInsert and adTypeBanner results need no UI change. Only adTypeJiLi results lead on
        // to afterAdUpdateUI.
        if (adTypeValue == ConstantConfig.adTypeInsert || adTypeValue == ConstantConfig.adTypeBanner) return;
        if (adTypeValue == ConstantConfig.adTypeJiLi){
            afterAdUpdateUI(loadAdScene);
        }

    }

    private void showAd(String loadAdScene) {
        //触发广告的位置
        this.loadAdScene = loadAdScene;
        AdLoadManager.getInstance().startCheckAd(this, ConstantConfig.adTypeJiLi);
    }


    /**
     * Posts its work to the UI thread and reads the entry at currentIndex. For tip it shows the
     * entry's tips. For answer it shows the correct string, and confirming the dialog advances the
     * level. For select it matches neither branch and shows nothing.
     */
    private void afterAdUpdateUI(String loadAdScene) {
        runOnUiThread(() -> {
            LocalBean bean = dataList.get(currentIndex);
            if("tip".equals(loadAdScene)){
                DialogUtils.showAnswerTipDialog(this,bean.getTips());
            }
            if("answer".equals(loadAdScene)){
                DialogUtils.showAnswerTipDialog(this,bean.getCorrectStr(),new DialogCallBack(){
                    @Override
                    public void confirmClick() {
                        updateGuanKa();
                    }

                    @Override
                    public void cancelClick() {
                    }
                });
            }
        });
    }

    private void initView() {
        tvGuanKa = findViewById(R.id.tvGuanKa);
        llSelectView = findViewById(R.id.llSelect);
        tvTitle = findViewById(R.id.tvTitle);
        tvNextStep = findViewById(R.id.tvNextStep);
        ivTipAnswer = findViewById(R.id.ivTipAnswer);
        ivShowAnswer = findViewById(R.id.ivShowAnswer);
        ivBack = findViewById(R.id.ivBack);
        flBanner = findViewById(R.id.flBanner);
        updateGuanKa();
    }

    /**
     * At the last entry it shows the success dialog and leaves currentIndex as it is. For example,
     * with 10 entries and currentIndex 9, 9+1 >= 10, so no eleventh level is bound. Otherwise it
     * moves to the next entry, clears isRight and resets the previous selection's icon.
     */
    final void updateGuanKa(){
        if (currentIndex+1 >= dataList.size()){
            DialogUtils.showSuccessDialog(this);
            return;
        }
        currentIndex++;
        isRight = false;
        int childCount = llSelectView.getChildCount();
        LocalBean bean = dataList.get(currentIndex);
        tvGuanKa.setText(String.valueOf(currentIndex +1));
        tvTitle.setText(bean.getSubject());
        if (lastView != null){
            ((ImageView)lastView.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.mipmap.default_icon));
        }

        // Each row is a LinearLayout whose child 0 is the status icon and whose child 1 is the
        // option text. Item i fills row i, so every entry needs at least as many items as there
        // are rows.
        for (int i = 0; i < childCount; i++) {
            LinearLayout childView = (LinearLayout) llSelectView.getChildAt(i);
            String itemStr = bean.getItemList().get(i);
            String correctStr = bean.getCorrectStr();
            ((TextView)childView.getChildAt(1)).setText(itemStr);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a different row resets the previous row's icon. Tapping the same row
                    // again only re-checks it.
                    if (lastView != null && view != lastView){
                        ((ImageView)lastView.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.mipmap.default_icon));
                    }
                    lastView = (LinearLayout) view;
                    if (itemStr.equals(correctStr)){
                        isRight = true;
                        ((ImageView)childView.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.mipmap.right_icon));
                    }else {
                        isRight = false;
                        ((ImageView)childView.getChildAt(0)).setImageDrawable(getResources().getDrawable(R.mipmap.error_icon));
                        // Marks the scene as select, so that afterAdUpdateUI shows nothing if this
                        // ad check reports a failed load with a close open-state.
                        loadAdScene = "select";
                        AdLoadManager.getInstance().startCheckAd(MostActivity.this, ConstantConfig.adTypeInsert);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MusicManager.getInstance(this).playBackgroundMusic("detail_bg.mp3",true);
        UIUtils.hideNavigationBar(this);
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
    }
}
