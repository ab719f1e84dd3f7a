/*
 * Settings screen with rows that open the privacy policy, the user agreement and the ad report
 * screen, plus a version label. A version row, when shown, asks for the storage and phone
 * permission groups. Which of the report and version rows is visible depends on the ad switch
 * state read from AdConfigManager.
 */
package com.base.adbaseproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.base.adbaseproject.ad.AdConfigManager;
import com.base.adbaseproject.ad.ConstantConfig;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    private RelativeLayout rlPrivate;
    private RelativeLayout rlUser;
    private RelativeLayout rlDataReport;
    private TextView tvVersion;
    private RelativeLayout rlAdConfig;
    private RelativeLayout rlVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        rlPrivate = findViewById(R.id.rlPrivate);
        rlUser = findViewById(R.id.rlUser);
        tvVersion = findViewById(R.id.tvVersion);
        rlAdConfig = findViewById(R.id.rlAdConfig);
        rlDataReport = findViewById(R.id.rlDataReport);
        rlVersion = findViewById(R.id.rlVersion);

        tvVersion.setText("v1.0");
        rlPrivate.setOnClickListener(view -> {
            startActivity(new Intent(this, PrivacyActivity.class));
        });

        rlUser.setOnClickListener(view -> {
            startActivity(new Intent(this, ProtocolActivity.class));
        });

        rlDataReport.setOnClickListener(view -> {
            startActivity(new Intent(this,AdReportActivity.class));
        });

        // Requests the storage and phone permission groups through PermissionUtils.
        rlVersion.setOnClickListener(view -> requestPermission());

        // When the ad switch is open, the data report row is hidden and the version row is shown.
        // In any other state the layout's default visibility is kept.
        int adSwitchState = AdConfigManager.getInstance().getAdSwitchState();
        if (adSwitchState == ConstantConfig.adStateOpen){
            rlDataReport.setVisibility(View.GONE);
            rlVersion.setVisibility(View.VISIBLE);
        }

    }

    private void requestPermission() {
        // Both callbacks are empty, so granting or denying these permissions changes nothing on
        // this screen.
        PermissionUtils.permissionGroup(PermissionConstants.STORAGE,PermissionConstants.PHONE )
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {

                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    }
                }).request();
    }
}
