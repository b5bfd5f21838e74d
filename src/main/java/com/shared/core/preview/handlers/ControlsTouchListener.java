package com.shared.core.preview.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.dalbenia.chirec.strategies.defaults.DefaultImagePreviewActivity;

/** Touching a control keeps the controls up: the auto-hide starts again from 3 seconds. */
public class ControlsTouchListener implements View.OnTouchListener {
    private final DefaultImagePreviewActivity activity;

    public ControlsTouchListener(DefaultImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every touch restarts the full 3000 ms delay.
        DefaultImagePreviewActivity.scheduleAutoHide(activity, 3000);
        // Returning false leaves the touch to the control itself, so clicks still work.
        return false;
    }
}
