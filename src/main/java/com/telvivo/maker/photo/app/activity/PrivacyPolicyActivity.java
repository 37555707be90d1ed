/*
 * Shows a web page in a WebView with JavaScript enabled, and finishes when the close button is
 * tapped.
 */
package com.telvivo.maker.photo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.telvivo.maker.activity.BaseActivity;
import com.telvivo.maker.photo.resources.R;

public final class PrivacyPolicyActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_policy);
        this.webView = findViewById(R.id.webView);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl("http://www.policy-site.example/privacy_policy.html");
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyPolicyActivity.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView's loading is stopped and the view destroyed when the activity is destroyed;
        // any exception is only logged.
        try {
            this.webView.stopLoading();
            this.webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
