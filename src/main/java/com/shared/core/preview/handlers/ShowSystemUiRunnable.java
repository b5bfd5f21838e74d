package com.shared.core.preview.handlers;

import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.dalbenia.chirec.strategies.defaults.DefaultImagePreviewActivity;

/** Shows the action bar and the controls again, once the system bars are back. */
public class ShowSystemUiRunnable implements Runnable {
    private final DefaultImagePreviewActivity activity;

    public ShowSystemUiRunnable(DefaultImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActionBar actionBar = activity.getSupportActionBar();
        // A theme without an action bar returns null. The controls are shown either way.
        if (actionBar != null) {
            actionBar.show();
        }
        DefaultImagePreviewActivity.getControlsView(activity).setVisibility(View.VISIBLE);
    }
}
