/*
 * Puts the preview into immersive full screen when run as a posted task, by setting system UI
 * flags on the activity's image view rather than on the window.
 */
package com.shared.core.preview.handlers;

import android.view.View;

import com.dalbenia.chirec.strategies.defaults.DefaultImagePreviewActivity;

/** Hides the status and navigation bars (immersive), once the controls are gone. */
public class HideSystemUiRunnable implements Runnable {
    private final DefaultImagePreviewActivity activity;

    public HideSystemUiRunnable(DefaultImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With IMMERSIVE_STICKY set, an edge swipe brings the bars back only for a moment before
        // they hide again, and LAYOUT_STABLE with LAYOUT_HIDE_NAVIGATION keeps the layout from
        // resizing as the bars come and go.
        DefaultImagePreviewActivity.getImageView(activity).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
