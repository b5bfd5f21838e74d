package com.shared.core.preview.handlers;

import android.view.View;

import com.dalbenia.chirec.strategies.defaults.DefaultImagePreviewActivity;

/** A tap on the previewed image shows or hides the controls. */
public class ImageClickListener implements View.OnClickListener {
    private final DefaultImagePreviewActivity activity;

    public ImageClickListener(DefaultImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each tap flips the state, so two quick taps leave the controls as they were.
        DefaultImagePreviewActivity.callToggleControls(activity);
    }
}
