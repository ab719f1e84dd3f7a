/*
 * Shows this device's ad statistics and lets the user choose which ad platform is current.
 * onCreate binds the views, reads the position data and the stored platform from AdConfigManager,
 * marks the matching platform tab selected, and shows or hides two sections based on two further
 * states from the same manager. When the web section is shown, initData sends two HttpManager
 * requests whose callbacks fill the counters on the UI thread. Tapping a platform tab stores that
 * platform through updateAdType and warns when that platform's open state is closed.
 */
package com.base.adbaseproject;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.ad.ConstantConfig;
import com.base.adbaseproject.bean.ResponseDataBean;
import com.base.adbaseproject.http.HttpCallBack;
import com.base.adbaseproject.http.HttpManager;
import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AdReportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fetched once in onCreate; onClick reads each platform's open state from this reference, so
     * it must be assigned before any tab can be tapped.
     */
    private ResponseDataBean adPosData;
    private TextView tvTodayShowCount;
    private TextView tvAllShowCount;
    private TextView tvTodayIncome;
    private TextView tvAllIncome;
    private TextView tvDeviceId;
    private TextView ipDeviceCount;
    private TextView deviceIpCount;
    private TextView deviceAdCount;
    private TextView deviceDayCount;
    private TextView deviceTimeCount;
    private LinearLayout llFkConfig;
    private LinearLayout llWebData;

    /**
     * Platform tabs; their selected state is set only by updateAdType, which selects the tab of
     * the platform passed in.
     */
    private TextView tvCsj;
    private TextView tvGdt;
    private TextView tvKs;
    private TextView tvSig;
    private TextView tvBaidu;
    private TextView tvTopOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_layout);
        tvTodayShowCount = findViewById(R.id.tvTodayShowCount);
        tvAllShowCount = findViewById(R.id.tvAllShowCount);
        tvTodayIncome = findViewById(R.id.tvTodayIncome);
        tvAllIncome = findViewById(R.id.tvAllIncome);
        tvDeviceId = findViewById(R.id.tvDeviceId);
        ipDeviceCount = findViewById(R.id.ipDeviceCount);
        deviceIpCount = findViewById(R.id.deviceIpCount);
        deviceAdCount = findViewById(R.id.deviceAdCount);
        deviceDayCount = findViewById(R.id.deviceDayCount);
        deviceTimeCount = findViewById(R.id.deviceTimeCount);
        llFkConfig = findViewById(R.id.llFkConfig);
        llWebData = findViewById(R.id.llWebData);

        tvCsj = findViewById(R.id.tvCsj);
        tvGdt = findViewById(R.id.tvGdt);
        tvKs = findViewById(R.id.tvKs);
        tvSig = findViewById(R.id.tvSig);
        tvBaidu = findViewById(R.id.tvBaidu);
        tvTopOn = findViewById(R.id.tvTopOn);

        tvCsj.setOnClickListener(this);
        tvGdt.setOnClickListener(this);
        tvKs.setOnClickListener(this);
        tvSig.setOnClickListener(this);
        tvBaidu.setOnClickListener(this);
        tvTopOn.setOnClickListener(this);

        // Assigned before updateAdType and the visibility checks, and before the user can tap,
        // because every onClick case dereferences it.
        adPosData = AdConfigManager.getInstance().getAdPosData();

        // Shows the stored platform in the tabs and also writes it back, so a stored 0 is replaced
        // by adPlatformGm at this point.
        updateAdType(AdConfigManager.getInstance().getCurrentAdPlatform());
        // The section is hidden only when the state equals adFkStateClose; any other value,
        // including one not named in ConstantConfig, shows it.
        if (AdConfigManager.getInstance().getAdFkState() == ConstantConfig.adFkStateClose) {
            llFkConfig.setVisibility(View.GONE);
        } else {
            llFkConfig.setVisibility(View.VISIBLE);
        }

        // initData is called only on the visible branch, so when the web system is closed no
        // device or amount request is sent.
        if (AdConfigManager.getInstance().getWebSystemState() == ConstantConfig.webSystemClose) {
            //隐藏请求设备接口
            llWebData.setVisibility(View.GONE);
        } else {
            llWebData.setVisibility(View.VISIBLE);
            //查询设备数据
            initData();
        }

    }

    /**
     * Maps 0 to adPlatformGm, then runs each matching block to select its tab and clear the
     * others, and finally stores the value. Example: type 0 becomes adPlatformGm, tvCsj is
     * selected, the other five are cleared, and adPlatformGm is saved. A value matching no
     * constant leaves the tabs unchanged but is still stored.
     */
    private void updateAdType(int type) {
        if (type == 0) {
            type = ConstantConfig.adPlatformGm;
        }
        if (ConstantConfig.adPlatformGm == type) {
            tvCsj.setSelected(true);
            tvGdt.setSelected(false);
            tvKs.setSelected(false);
            tvSig.setSelected(false);
            tvBaidu.setSelected(false);
            tvTopOn.setSelected(false);
        }
        if (ConstantConfig.adPlatformGdt == type) {
            tvCsj.setSelected(false);
            tvGdt.setSelected(true);
            tvKs.setSelected(false);
            tvSig.setSelected(false);
            tvBaidu.setSelected(false);
            tvTopOn.setSelected(false);
        }
        if (ConstantConfig.adPlatformKs == type) {
            tvCsj.setSelected(false);
            tvGdt.setSelected(false);
            tvKs.setSelected(true);
            tvSig.setSelected(false);
            tvBaidu.setSelected(false);
            tvTopOn.setSelected(false);
        }
        if (ConstantConfig.adPlatformSig == type) {
            tvCsj.setSelected(false);
            tvGdt.setSelected(false);
            tvKs.setSelected(false);
            tvSig.setSelected(true);
            tvBaidu.setSelected(false);
            tvTopOn.setSelected(false);
        }
        if (ConstantConfig.adPlatformBaidu == type) {
            tvCsj.setSelected(false);
            tvGdt.setSelected(false);
            tvKs.setSelected(false);
            tvSig.setSelected(false);
            tvBaidu.setSelected(true);
            tvTopOn.setSelected(false);
        }
        if (ConstantConfig.adPlatformTopOn == type) {
            tvCsj.setSelected(false);
            tvGdt.setSelected(false);
            tvKs.setSelected(false);
            tvSig.setSelected(false);
            tvBaidu.setSelected(false);
            tvTopOn.setSelected(true);
        }
        AdConfigManager.getInstance().setCurrentAdPlatform(type);
    }

    @Override
    public void onClick(View v) {
        // Each case switches the platform first and checks that platform's open state second, so a
        // closed platform still becomes current; the long toast only warns about it.
        switch (v.getId()) {
            case R.id.tvCsj:
                updateAdType(ConstantConfig.adPlatformGm);
                if (adPosData.getCsjOpenState() == ConstantConfig.closeState) {
                    ToastUtils.showLong("该平台未开启广告");
                }
                break;
            case R.id.tvGdt:
                updateAdType(ConstantConfig.adPlatformGdt);
                if (adPosData.getGdtOpenState() == ConstantConfig.closeState) {
                    ToastUtils.showLong("该平台未开启广告");
                }
                break;
            case R.id.tvKs:
                updateAdType(ConstantConfig.adPlatformKs);
                if (adPosData.getKsOpenState() == ConstantConfig.closeState) {
                    ToastUtils.showLong("该平台未开启广告");
                }
                break;
            case R.id.tvSig:
                updateAdType(ConstantConfig.adPlatformSig);
                if (adPosData.getSigOpenState() == ConstantConfig.closeState) {
                    ToastUtils.showLong("该平台未开启广告");
                }
                break;
            case R.id.tvBaidu:
                updateAdType(ConstantConfig.adPlatformBaidu);
                if (adPosData.getBdOpenState() == ConstantConfig.closeState) {
                    ToastUtils.showLong("该平台未开启广告");
                }
                break;
            case R.id.tvTopOn:
                updateAdType(ConstantConfig.adPlatformTopOn);
                if (adPosData.getTopOpenState() == ConstantConfig.closeState) {
                    ToastUtils.showLong("该平台未开启广告");
                }
                break;
        }
        // Shown after every click, including after the closed-platform warning, so in that case
        // two toasts are shown in turn.
        Toast.makeText(this, "切换成功", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the id from HttpManager at once, then sends two independent requests; they may finish
     * in either order, and each one fills only its own views.
     */
    private void initData() {
        String androidId = HttpManager.getInstance().getAndroidId();
        tvDeviceId.setText(androidId);

        HttpManager.getInstance().getFkConfigInfo(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseDataBean responseDataBean, String androidId) {
                // The view updates are posted with runOnUiThread, so they run on the main thread
                // whichever thread calls onSuccess.
                runOnUiThread(() -> {
                    ipDeviceCount.setText(responseDataBean.getIpDeviceCount() + "个");//所属这个ip段的设备总数
                    deviceIpCount.setText(responseDataBean.getDeviceIpCount() + "个");//这个广告、这个设备总共匹配了这么多次ip
                    deviceAdCount.setText(responseDataBean.getDeviceAdCount() + "条");//今天、这个设备、总共请求这么多次广告
                    deviceDayCount.setText(responseDataBean.getDeviceDayCount() + "天");//这个设备、这个广告、第一次请求第几天
                    //这个设备第一次请求到现在多久,相当于使用时长
                    deviceTimeCount.setText(responseDataBean.getDeviceTimeCount() + "秒");
                });
            }

            // On failure the views keep their layout text; nothing is retried or shown to the
            // user.
            @Override
            public void failed(int errorCode, String errorMsg) {
            }
        });

        HttpManager.getInstance().getAmountByDevice(new HttpCallBack() {
            @Override
            public void onSuccess(ResponseDataBean responseDataBean, String androidId) {
                runOnUiThread(() -> {
                    tvTodayShowCount.setText(responseDataBean.getTodayCount() + "条");
                    // Income is rounded to two decimals, for example 3.456 becomes "3.46元";
                    // String.format uses the default locale, so the decimal separator follows the
                    // device language.
                    tvTodayIncome.setText(String.format("%.2f", responseDataBean.getTodayIncome()) + "元");
                    tvAllShowCount.setText(responseDataBean.getAllCount() + "条");
                    tvAllIncome.setText(String.format("%.2f", responseDataBean.getAllIncome()) + "元");
                });
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
