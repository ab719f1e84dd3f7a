/*
 * A fill-in-the-blank quiz screen that loads its levels from the asset shuzhi.json. Each level
 * shows four content cells, one of them "?", and three options. Tapping an option compares its
 * text with correctStr. A match fills the blank, sets isAnswer and opens a dialog whose confirm
 * goes to the next level. A miss marks the option red, shakes it and requests an interstitial ad.
 * The hint button sets loadAdScene to 1 and requests a reward ad. onAdLoadEvent then reveals the
 * answer through showAnswerTip. The subscriber is registered in onCreate and unregistered in
 * onDestroy, so ad results arrive only while the screen exists.
 */
package com.base.adbaseproject;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.base.adbaseproject.utils.MusicManager;
import com.base.adbaseproject.utils.UIUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Level state (currentIndex, correctStr, blankStrIndex, isAnswer) is written by updateUI and the
 * option handlers, all on the main thread.
 */
public class DetailActivity extends AppCompatActivity {

    private ImageView ivBackHome;
    private TextView tvGuanKa;//关卡
    private TextView tvSelectFirst;//选项一
    private TextView tvSelectSecond;//选项二
    private TextView tvSelectThird;//选项三
    private TextView tvContent1;
    private TextView tvContent2;
    private TextView tvContent3;
    private TextView tvContent4;
    private ImageView ivNext;//下一题
    private ImageView ivTipAnswer;//提示答案

    /**
     * Levels parsed in onCreate; updateUI indexes this list with currentIndex, so it must be
     * loaded before the first updateUI call.
     */
    private List<LocalBean> dataList;
    /**
     * Zero-based level index that is shown as currentIndex + 1. When it reaches dataList.size(),
     * updateUI shows the success dialog instead of a level.
     */
    int currentIndex = 0;
    private String correctStr;//正确答案
    /**
     * Gates the next button: it is cleared for each new level and set only by a correct option
     * tap.
     */
    private boolean isAnswer = false;

    /**
     * Starts at -1, so a reward-ad result reveals the answer only after the hint button has set it
     * to 1.
     */
    private int loadAdScene = -1;

    /**
     * Position (0 to 3) of the "?" cell that setBlank fills with the correct option.
     */
    private int blankStrIndex = 0;//空格位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and requestFeature must come before setContentView, because requesting a
        // feature after content is added throws AndroidRuntimeException.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_AppCompat_NoActionBar);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Registration lets onAdLoadEvent receive ad results; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        UIUtils.hideNavigationBar(this);

        ivBackHome = findViewById(R.id.ivBackHome);
        tvGuanKa = findViewById(R.id.tvGuanKa);
        tvSelectFirst = findViewById(R.id.tvSelectFirst);
        tvSelectSecond = findViewById(R.id.tvSelectSecond);
        tvSelectThird = findViewById(R.id.tvSelectThird);

        tvContent1 = findViewById(R.id.tvContent1);
        tvContent2 = findViewById(R.id.tvContent2);
        tvContent3 = findViewById(R.id.tvContent3);
        tvContent4 = findViewById(R.id.tvContent4);

        ivNext = findViewById(R.id.ivNext);
        ivTipAnswer = findViewById(R.id.ivTipAnswer);

        ivBackHome.setOnClickListener(view -> finish());


        dataList = FileUtils.getAssetsFile(getApplicationContext(), "shuzhi.json");

        MusicManager.getInstance(this).playBackgroundMusic("detail_bg.mp3", true);

        // Shows level 0 and sets correctStr, so the option handlers below have an answer to
        // compare against.
        updateUI();



        ivTipAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the coming reward-ad result should reveal the answer rather than be
                // ignored.
                loadAdScene = 1;
                AdLoadManager.getInstance().startCheckAd(DetailActivity.this, ConstantConfig.adTypeJiLi, null);
            }
        });

        // Advances only after a correct answer; before that it only shows a toast and the level is
        // unchanged.
        ivNext.setOnClickListener(view -> {
            if(!isAnswer){
                Toast.makeText(DetailActivity.this, "您还未通过本关！", Toast.LENGTH_SHORT).show();
                return;
            }
            currentIndex++;
            updateUI();

        });
        // Each option handler resets the other two options to their default colors: first
        // color_A57F07, second teal_200, third black. This clears red marks left by earlier wrong
        // taps.
        tvSelectFirst.setOnClickListener(view -> {
            String s = tvSelectFirst.getText().toString();
            if(s.equals(correctStr)){
                setBlank(s);
                isAnswer = true;
                tvSelectSecond.setTextColor(getResources().getColor(R.color.teal_200));
                tvSelectThird.setTextColor(getResources().getColor(R.color.black));
                //回答正确 弹出提示对话框
                DialogUtils.showTipDialog(DetailActivity.this, new DialogCallBack() {
                    @Override
                    public void confirmClick() {
                        currentIndex++;
                        updateUI();
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
            }else{
                tvSelectFirst.setTextColor(getResources().getColor(R.color.red));
                tvSelectSecond.setTextColor(getResources().getColor(R.color.teal_200));
                tvSelectThird.setTextColor(getResources().getColor(R.color.black));
                playAnimation(tvSelectFirst);
                // The interstitial is fire-and-forget here, because onAdLoadEvent returns early
                // for the interstitial ad type.
                AdLoadManager.getInstance().startCheckAd(DetailActivity.this, ConstantConfig.adTypeInsert);
            }
        });
        tvSelectSecond.setOnClickListener(view -> {
            String s = tvSelectSecond.getText().toString();
            if(s.equals(correctStr)){
                setBlank(s);
                isAnswer = true;
                tvSelectFirst.setTextColor(getResources().getColor(R.color.color_A57F07));
                tvSelectThird.setTextColor(getResources().getColor(R.color.black));
                //回答正确 弹出提示对话框
                DialogUtils.showTipDialog(DetailActivity.this, new DialogCallBack() {
                    @Override
                    public void confirmClick() {
                        currentIndex++;
                        updateUI();
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
            }else{
                tvSelectFirst.setTextColor(getResources().getColor(R.color.color_A57F07));
                tvSelectSecond.setTextColor(getResources().getColor(R.color.red));
                tvSelectThird.setTextColor(getResources().getColor(R.color.black));
                playAnimation(tvSelectSecond);
                AdLoadManager.getInstance().startCheckAd(DetailActivity.this, ConstantConfig.adTypeInsert);
            }

        });
        tvSelectThird.setOnClickListener(view -> {
            String s = tvSelectThird.getText().toString();
            if(s.equals(correctStr)){
                setBlank(s);
                isAnswer = true;
                tvSelectFirst.setTextColor(getResources().getColor(R.color.color_A57F07));
                tvSelectSecond.setTextColor(getResources().getColor(R.color.teal_200));
                //回答正确 弹出提示对话框
                DialogUtils.showTipDialog(DetailActivity.this, new DialogCallBack() {
                    @Override
                    public void confirmClick() {
                        currentIndex++;
                        updateUI();
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
            }else{
                tvSelectFirst.setTextColor(getResources().getColor(R.color.color_A57F07));
                tvSelectSecond.setTextColor(getResources().getColor(R.color.teal_200));
                tvSelectThird.setTextColor(getResources().getColor(R.color.red));
                playAnimation(tvSelectThird);
                AdLoadManager.getInstance().startCheckAd(DetailActivity.this, ConstantConfig.adTypeInsert);
            }

        });

    }

    /**
     * Registered in onCreate and unregistered in onDestroy, like the other quiz screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent event) {
        // Events are filtered by fromType so that ad results requested from other screens are
        // ignored here.
        String fromType = event.getFromType();
        if(!"detail".equals(fromType)){
            return;
        }
        // A load failure only shows the event's message; the answer stays hidden.
        if(event.getAdLoadState() == ConstantConfig.adLoadFailed){
            ToastUtils.showLong(event.getMsg());
            return;
        }
        int adTypeValue = event.getAdTypeValue();
        if(adTypeValue == ConstantConfig.adTypeInsert){
            //插屏广告 不处理
            return;
        }
        if(loadAdScene == 1){
            showAnswerTip();
        }
    }


    /**
     * Writes into the content cell at blankStrIndex. A value outside 0 to 3 changes no cell.
     */
    private void setBlank(String content){
        if(blankStrIndex == 0){
            tvContent1.setText(content);
        }
        if(blankStrIndex == 1){
            tvContent2.setText(content);
        }
        if(blankStrIndex == 2){
            tvContent3.setText(content);
        }
        if(blankStrIndex == 3){
            tvContent4.setText(content);
        }
    }

    private void playAnimation(View view){
        UIUtils.playAnimation(view);
    }

    /**
     * Advances display to currentIndex; also clears isAnswer and recomputes correctStr and
     * blankStrIndex for the new level.
     */
    final void updateUI(){
        // Past the last level, the success dialog shows and the previous level's views and state
        // stay as they were.
        if(currentIndex>= dataList.size()){
            DialogUtils.showSuccessDialog(this);
            return;
        }
        isAnswer = false;
        // Shown one-based, so currentIndex 0 displays "1".
        tvGuanKa.setText(""+(currentIndex+1));
        LocalBean bean = dataList.get(currentIndex);
        Log.d("xyc", "initData: "+bean.toString());
        //内容
        List<String> dataList = bean.getDataList();
        //选项
        List<String> itemList = bean.getItemList();
        //正确答案
        correctStr = bean.getCorrectStr();

        // If several cells are "?", the last one wins. If none is, blankStrIndex keeps the
        // previous level's value (0 on the first level).
        for (int i = 0; i < dataList.size(); i++) {
            if(dataList.get(i).equals("?")){
                blankStrIndex = i;
            }
        }

        // Each level needs at least four content entries and three options; fewer throw
        // IndexOutOfBoundsException.
        tvContent1.setText(dataList.get(0));
        tvContent2.setText(dataList.get(1));
        tvContent3.setText(dataList.get(2));
        tvContent4.setText(dataList.get(3));
        tvSelectFirst.setText(itemList.get(0));
        tvSelectSecond.setText(itemList.get(1));
        tvSelectThird.setText(itemList.get(2));
    }

    /**
     * Flashes each option whose text equals correctStr in color_84FE08 for 600 ms, then restores
     * that option's default color. Duplicate matching options all flash.
     */
    private void showAnswerTip(){
        //提示正确答案 加载并展示广告后调用
        String s1 = tvSelectFirst.getText().toString();
        String s2 = tvSelectSecond.getText().toString();
        String s3 = tvSelectThird.getText().toString();
        if(s1.equals(correctStr)){
            playAnimation(tvSelectFirst);
            tvSelectFirst.setTextColor(getResources().getColor(R.color.color_84FE08));
            // new Handler() binds to the calling thread's looper. That thread is the main thread,
            // because the event subscriber uses ThreadMode.MAIN.
            new Handler().postDelayed(() -> tvSelectFirst.setTextColor(getResources().getColor(R.color.color_A57F07)), 600);
        }
        if(s2.equals(correctStr)){
            playAnimation(tvSelectSecond);
            tvSelectSecond.setTextColor(getResources().getColor(R.color.color_84FE08));
            new Handler().postDelayed(() -> tvSelectSecond.setTextColor(getResources().getColor(R.color.teal_200)), 600);
        }
        if(s3.equals(correctStr)){
            playAnimation(tvSelectThird);
            tvSelectThird.setTextColor(getResources().getColor(R.color.color_84FE08));
            new Handler().postDelayed(() -> tvSelectThird.setTextColor(getResources().getColor(R.color.black)), 600);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music follows the screen's visibility: it resumes here and pauses in onPause.
        MusicManager.getInstance(this).resumeBackgroundMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MusicManager.getInstance(this).pauseBackgroundMusic();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after destroy stops EventBus from delivering events to a dead activity and
        // holding a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
