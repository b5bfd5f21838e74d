/*
 * Keeps one DefaultImagePreviewActivity and passes it to that class's static callHideControls each
 * time it runs; it does nothing else.
 */
package com.shared.core.preview.handlers;

import com.dalbenia.chirec.strategies.defaults.DefaultImagePreviewActivity;

/** Hides the controls when their delay is up. */
public class AutoHideRunnable implements Runnable {
    private final DefaultImagePreviewActivity activity;

    public AutoHideRunnable(DefaultImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DefaultImagePreviewActivity.callHideControls(activity);
    }
}
