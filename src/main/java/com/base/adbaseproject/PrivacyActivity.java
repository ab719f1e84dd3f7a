/*
 * Shows the privacy policy in a WebView that loads a remote page. JavaScript is turned on so that
 * scripts on that page can run.
 */
package com.base.adbaseproject;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        WebView webView = findViewById(R.id.protocol);
        webView.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
        webView.loadUrl("https://docs.example/s/privacy");
    }
}
