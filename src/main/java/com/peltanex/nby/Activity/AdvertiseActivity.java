/*
 * Loads the URL from the "TargetHref" extra in an embedded WebView, under a title bar that shows
 * the "Title" extra. The back button and the system back key both end in onBackPressed. That
 * method starts MainTabActivity first only when the caller passed "SplashActivity" as
 * "preActivity", and then finishes.
 */
package com.peltanex.nby.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltanex.nby.R;

/**
 * Web page of an ad (extras "TargetHref", "Title", "preActivity"). Opened from the splash, its back
 * goes on to the main tabs.
 */
public class AdvertiseActivity extends BaseActivity implements View.OnClickListener {

    View progressBar;
    WebView webView;
    private String preActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advertise);
        // Only onBackPressed reads this value. A missing extra leaves it null, which onBackPressed
        // treats like any other non-splash caller.
        preActivity = getIntent().getStringExtra("preActivity");
        ((TextView) findViewById(R.id.advertise_title)).setText(getIntent().getStringExtra("Title"));
        findViewById(R.id.advertise_back).setOnClickListener(this);
        progressBar = findViewById(R.id.advertise_progress);
        webView = (WebView) findViewById(R.id.advertise_webview);
        webView.setWebChromeClient(new AdvertiseChromeClient(this));
        webView.setWebViewClient(new AdvertiseWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("TargetHref"));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // equals is called on the literal, so a null preActivity gives false instead of throwing.
        if ("SplashActivity".equals(preActivity)) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        finish();
    }
}
