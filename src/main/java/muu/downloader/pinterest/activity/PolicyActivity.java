/*
 * Shows the activity_policy layout and finishes the activity when the backIv view is tapped.
 */
package muu.downloader.pinterest.activity;

import android.os.Bundle;

import app.base.BaseActivity;

import muu.downloader.pinterest.R;

/**
 * Shows the privacy policy text.
 */
public class PolicyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        findViewById(R.id.backIv).setOnClickListener(v -> finish());
    }
}
