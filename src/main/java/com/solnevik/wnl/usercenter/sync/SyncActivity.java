/*
 * Shows the sync layout and lets ButterKnife bind its back and close views: back acts like the
 * system back key, and close finishes the screen.
 */
package com.solnevik.wnl.usercenter.sync;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.solnevik.WActivity;
import com.solnevik.wnl.R;

/**
 * The sync screen: its back and close buttons (BackClickListener, CloseClickListener).
 */
public class SyncActivity extends WActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_activity);
        // Comes after setContentView, since the binder looks up the required views in the content.
        ButterKnife.bind(this);
    }

    void onBack() {
        onBackPressed();
    }

    void onClose() {
        finish();
    }
}
