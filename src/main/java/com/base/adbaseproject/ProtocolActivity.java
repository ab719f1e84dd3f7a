/*
 * Shows the user agreement in a WebView from an HTML file bundled in the app assets. JavaScript is
 * left at the WebView default, which is off.
 */
package com.base.adbaseproject;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class ProtocolActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        WebView webView = findViewById(R.id.protocol);

        webView.loadUrl("file:///android_asset/user_agreement.html");
    }
}
